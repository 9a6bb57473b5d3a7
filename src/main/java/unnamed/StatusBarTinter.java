package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity's window.
 */
public class StatusBarTinter {

    /**
     * colorResId is a colour resource; below Lollipop the status bar cannot be tinted and is left
     * as it is.
     */
    public static void setColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window draws its own system bar backgrounds only with this flag; without it the
            // colour has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }
}
