/*
 * Reads a version string from the app's manifest metadata under a fixed key. It returns null when
 * the key is absent or the lookup fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

class UnityVersionReader implements VersionProvider {

    private final Context context;
    private final String packageName;

    public UnityVersionReader(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public String getUnityVersion() {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // GET_META_DATA is required, because without it metaData stays null.
            final ApplicationInfo appInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final Bundle appBundle = appInfo.metaData;
            if (appBundle != null) {
                return appBundle.getString("io.fabric.unity.crashlytics.version");
            }
        } catch (Exception e) {}
        return null;
    }
}
