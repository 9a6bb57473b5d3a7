// Stand-in for the Fabric analytics event call: one event with one attribute goes to android.util.Log.
package unnamed;

import android.util.Log;

public final class FabricLogger {
    private FabricLogger() {
    }

    public static void logFabricEvent(String eventName, String key, String value) {
        Log.i("FabricLogger", eventName + " " + key + "=" + value);
    }
}
