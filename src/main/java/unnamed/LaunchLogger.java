/*
 * Writes launch-timing messages to the Android log at info level.
 */
package unnamed;

import android.util.Log;

public class LaunchLogger {
    public static void log(String message) {
        Log.i("LaunchTime", message);
    }
}
