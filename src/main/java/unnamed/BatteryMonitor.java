/*
 * Tracks whether the device is charging. The constructor seeds the flag from the last
 * battery-status broadcast. Two receivers then flip the flag on power connect and disconnect
 * events. isCharging reads the flag, and unregister detaches both receivers once, after which the
 * flag stops changing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class BatteryMonitor {

    private static final IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    private static final IntentFilter powerConnectedFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);

    private static final IntentFilter powerDisconnectedFilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);

    private final Context context;
    private final BroadcastReceiver powerConnectedReceiver;
    private final BroadcastReceiver powerDisconnectedReceiver;
    private final AtomicBoolean registered;

    private boolean charging;

    public BatteryMonitor(Context context) {
        this.context = context;

        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing, and that intent may be null.
        Intent batteryChangedIntent = context.registerReceiver(null, batteryChangedFilter);
        // A missing intent yields -1, which matches neither status below, so charging starts
        // false.
        int status = (batteryChangedIntent != null) ? batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        // Status FULL counts as charging, the same as CHARGING.
        charging =
                (status == BatteryManager.BATTERY_STATUS_CHARGING)
                        || (status == BatteryManager.BATTERY_STATUS_FULL);

        powerConnectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                charging = true;
            }
        };

        powerDisconnectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                charging = false;
            }
        };

        context.registerReceiver(powerConnectedReceiver, powerConnectedFilter);
        context.registerReceiver(powerDisconnectedReceiver, powerDisconnectedFilter);

        registered = new AtomicBoolean(true);
    }

    public boolean isCharging() {
        return charging;
    }

    public void unregister() {
        // Only the first call unregisters because getAndSet flips the flag, and unregistering a
        // receiver twice makes Android throw IllegalArgumentException.
        if (registered.getAndSet(false)) {
            context.unregisterReceiver(powerConnectedReceiver);
            context.unregisterReceiver(powerDisconnectedReceiver);
        }
    }
}
