// Stand-in for the Fabric runtime's logger (Fabric.getLogger()): writes through android.util.Log.
package unnamed;

import android.util.Log;

public final class SdkRuntime {
    private static final SdkLogger logger = new SdkLogger();

    private SdkRuntime() {
    }

    public static SdkLogger getLogger() {
        return logger;
    }

    public static final class SdkLogger {
        public void error(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }
    }
}
