/*
 * Reads the default locale's country and language and this app's package name and version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Facts about the device locale and this app that requests send along.
 */
public class AppUtil {

    public static String getCountryCode() {
        // Returns the two-letter region, or an empty string when the locale has none.
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a version that cannot be read.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
