/*
 * Robolectric tests of two device helpers: MarkerFile flags by whether its named file exists in
 * the app's files directory, and BatteryMonitor takes its charging state from the sticky battery
 * broadcast when built, then follows power connect and disconnect broadcasts until unregistered.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application: GameApplication's ad-config request could answer in the next test.
@Config(application = android.app.Application.class)
public class MarkerAndBatteryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void markerFileFlagsByItsExistenceInTheFilesDir() {
        // AppContext.files is static, so it is pointed at the files directory for this test and
        // put back in finally even when an assertion fails.
        AssetFiles saved = AppContext.files;
        AppContext.files = new AssetFiles(context.getAssets(), context.getFilesDir().getAbsolutePath());
        try {
            MarkerFile marker = new MarkerFile("crash_marker", new AppContext());
            assertFalse(marker.isPresent());
            assertTrue(marker.createMarkerFile());
            assertFalse(marker.createMarkerFile());
            assertTrue(new File(context.getFilesDir(), "crash_marker").exists());
            assertTrue(marker.deleteMarkerFile());
            assertFalse(marker.isPresent());
        } finally {
            AppContext.files = saved;
        }
    }

    @Test
    public void batteryMonitorStartsFromTheStickyStatusAndFollowsPowerEvents() {
        // Sent before the monitor exists, so its constructor can read the sticky FULL status,
        // which counts as charging.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        BatteryMonitor monitor = new BatteryMonitor(context);
        assertTrue(monitor.isCharging());
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Receivers run on the main looper, which Robolectric holds until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isCharging());
        monitor.unregister();
        // A second unregister must not throw; afterwards a connect event leaves the state
        // unchanged.
        monitor.unregister();
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isCharging());
    }
}
