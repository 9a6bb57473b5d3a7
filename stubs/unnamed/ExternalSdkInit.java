// Stand-in for the AdColony SDK's entry point (AdColony.configure / addAdAvailabilityListener,
// renamed in this tree): no network; a configured zone has ads at once, and the availability
// listener hears so on the main looper, whichever of the two calls comes first.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class ExternalSdkInit {
    private static final Set<String> zones = new HashSet<String>();
    private static AdColonyCallback listener;

    private ExternalSdkInit() {
    }

    public static void init(Activity activity, String clientOptions, String appId, String zoneId) {
        zones.add(zoneId);
        notifyAvailable(zoneId);
    }

    public static void setListener(AdColonyCallback callback) {
        listener = callback;
        for (String zone : zones) {
            notifyAvailable(zone);
        }
    }

    private static void notifyAvailable(final String zoneId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAvailabilityChange(true, zoneId);
        });
    }
}
