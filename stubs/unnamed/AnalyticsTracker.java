// Stand-in for the Fabric Answers tracker: events go to android.util.Log.
package unnamed;

import android.util.Log;

public final class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void logEvent(AnalyticsEvent event) {
        Log.i("AnalyticsTracker", String.valueOf(event));
    }
}
