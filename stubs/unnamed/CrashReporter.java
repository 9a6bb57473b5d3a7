// Stand-in for the crash-reporting SDK (Crashlytics' logException): caught exceptions go to
// android.util.Log.
package unnamed;

import android.util.Log;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static void logException(Throwable t) {
        // Only logs locally, unlike Crashlytics, which records a non-fatal report.
        Log.e("CrashReporter", "caught exception", t);
    }
}
