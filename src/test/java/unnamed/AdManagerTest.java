package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinedor.inapppay.IabHelper;
import com.brinedor.solitaire.android.LaunchAdmobNativeActivity;
import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.dialogs.BaseBannerDialog;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.android.theme.GameThemeManager;
import com.google.android.gms.ads.AdView;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The ads GameApplication starts from the server stand-in's config (a native AdMob slot above the
 * built-in blend ad, an interstitial and a banner), and the remove-ads purchase through the
 * billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(0);
        // The first test expects the home ad to open LaunchAdmobNativeActivity, so among these
        // home slots the native one is the one shown.
        server.setAdSlots(new String[] {"ADMOB_INTER_HOME:8", "BANNERA_HOME:5", "NATIVA_HOME:120"},
                new String[] {"ADMOB_INTER_END:5"});
        System.setProperty("solitaire.server", server.url());
        // Clears any manager left by an earlier test class in the same JVM, which would still hold
        // that class's Application.
        dropAdManager();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The singleton outlives a test's Application; the next one must start from its own. */
    @After
    public void tearDown() throws Exception {
        dropAdManager();
    }

    /**
     * Sets the private static field instance to null so the next AdManager.getInstance creates a
     * new manager; the restart at the end of the purchase test depends on this.
     */
    private static void dropAdManager() throws Exception {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The id the native home slot's ad is looked up by; the native screen is expected to show it
     * as its title.
     */
    private final String nativeId = AppUtil.getPackageName(app) + "/nativa_home/" + AppUtil.getCountryCode();

    /**
     * Runs up to 300 rounds of a 10 ms real sleep, which lets loader threads finish, then runs
     * what they posted to the main looper: about 3 s in all. On timeout it returns quietly, and
     * the assertions that follow fail instead.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Advances Robolectric's paused main-looper clock by ms and runs the tasks due in that span,
     * without sleeping.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent showHomeAd(AdManager ads) {
        // Clearing first makes the result the activity started by this show, or null when none
        // was, which the restarted manager's check relies on.
        shadowOf(app).clearNextStartedActivities();
        ads.showHomeAd("start");
        idle(1000);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A banner counts as showing while an AdView is among the views added to the context's window
     * manager.
     */
    private static boolean bannerShowing(Context context) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof AdView) return true;
        }
        return false;
    }

    private static long lockedThemes() {
        return GameThemeManager.getInstance().getGameThemes().stream().filter(GameTheme::isLocked).count();
    }

    @Test
    public void homeAdByPriorityOpensItsScreenWhoseCloseReloadsTheSlot() throws Exception {
        final AdManager ads = AdManager.getInstance(app);
        // Getting the manager makes it load its slots from the server's config; this waits until
        // the native slot holds an ad.
        await(() -> ads.getContentAd(nativeId) != null);

        Intent intent = showHomeAd(ads);
        assertEquals(LaunchAdmobNativeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(nativeId, intent.getStringExtra("id"));

        ActivityController<LaunchAdmobNativeActivity> screen =
                Robolectric.buildActivity(LaunchAdmobNativeActivity.class, intent).setup();
        assertEquals(nativeId, ((TextView) screen.get().findViewById(R.id.home_fm_ad_title)).getText().toString());
        // Shown once, the slot is spent: the next home ad would be another until the screen closes.
        screen.get().findViewById(R.id.close).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        idle(100);
        // Once closing the screen has reloaded the slot, the native screen is chosen again.
        assertEquals(LaunchAdmobNativeActivity.class.getName(), showHomeAd(ads).getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseBannerDialog dialog = new BaseBannerDialog(activity);
        dialog.show();
        assertTrue(bannerShowing(activity));
        dialog.dismiss();
        assertFalse(bannerShowing(activity));
        // a banner still up when its activity ends leaves with it
        dialog.show();
        assertTrue(bannerShowing(activity));
        ads.onDestroy(activity);
        assertFalse(bannerShowing(activity));
    }

    @Test
    public void noAdsPurchaseEndsUnpaidUnlessTheStoreApprovesThenNoAdLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.getInstance(app);
        // Hands the activity to the manager before its payHelper is used, then lets posted work
        // run.
        ads.onCreate(activity);
        idle(100);

        ads.payHelper.onPayClicked(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.pro_dlg_btn_pay).performClick();
        idle(100);
        assertEquals(app.getString(R.string.ad_transacte_failed_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(ads.checkRemoveAds());
        assertTrue(lockedThemes() > 0);

        IabHelper.approvePurchaseForTest(app, "remove_ads");
        ads.payHelper.onPayClicked(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.pro_dlg_btn_pay).performClick();
        idle(100);
        assertTrue(ads.checkRemoveAds());
        assertEquals(0, lockedThemes());

        // After a restart the process has a new AdManager, which loads nothing.
        dropAdManager();
        // The fresh manager, after init, loads nothing: no blend ad, no home-ad screen even after
        // a real 200 ms for background loads, and no native ad.
        ads = AdManager.getInstance(app);
        ads.init();
        assertNull(ads.fbBlendAd);
        Thread.sleep(200);
        assertNull(showHomeAd(ads));
        assertNull(ads.getContentAd(nativeId));
    }
}
