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

import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.ads.wallmode.FotoNativeAd;
import com.brinedor.solitaire.android.LaunchBaiduActivity;
import com.brinedor.solitaire.android.LaunchFullAdActivity;
import com.brinedor.solitaire.android.LaunchKikaActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Each ad slot loads through its SDK stand-in and shows. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The slots use AdManager's singleton, which must neither come from an earlier test's Application nor outlive this one's. */
    @Before
    @After
    public void dropAdManager() throws Exception {
        // Reflection on the private static instance field; getInstance then builds a manager for
        // the current Application.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Facebook native loads run on a looper thread of their own, so the main looper is polled. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unlike a bare polling loop, a timeout after about 3 s (300 × 10 ms) fails the test here.
        assertTrue(done.getAsBoolean());
    }

    private void assertOpens(Class<?> screen, String id) {
        // Takes the next activity from the Application's queue of started activities, so
        // successive calls check the starts in the order they happened.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    @Test
    public void interstitialsShowAndTheirCloseBringsTheNextOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobInterstitial admob = new AdmobInterstitial();
        admob.init("admob-1", null, 1, 60000, app, true, 0, 0, 0);
        FbInterstitialAd fb = new FbInterstitialAd();
        fb.init("fb-1", null, 1, 60000, app, true, 0, 0, 0);
        FacebookBlendInterstitial blend = new FacebookBlendInterstitial();
        blend.init("blend-1", null, 1, 60000, app, true, 0, 0, 0);
        ChartboostInterstitial chartboost = new ChartboostInterstitial();
        chartboost.init("cb-1", null, 1, 60000, app, true, 0, 0, 0);
        chartboost.onCreate(activity);
        // The SDK is set up with zone-7 before the AdColony slot is given that same zone as its
        // id.
        ExternalSdkInit.init(activity, "", "app-1", "zone-7");
        AdColonyInterstitial adColony = new AdColonyInterstitial();
        adColony.init("zone-7", null, 1, 60000, app, true, 0, 0, 0);
        await(() -> admob.isLoaded() && fb.isLoaded() && blend.isInterstitialLoaded()
                && chartboost.isLoaded() && adColony.isLoaded());

        for (AdBase ad : new AdBase[] {admob, fb, blend, chartboost, adColony}) {
            // The tag names the slot whose show returned false.
            assertTrue(ad.getTag(), ad.show());
        }
        // Lets the callbacks from these shows run before the reload checks.
        shadowOf(Looper.getMainLooper()).idle();
        // closed or dismissed: the preloading slots hold a fresh ad
        assertTrue(admob.isLoaded());
        assertTrue(fb.isLoaded());
        assertTrue(blend.isInterstitialLoaded());
        // the video finished, which starts AdColony's hour without ads
        assertFalse(adColony.isReadyToShow());
    }

    @Test
    public void nativeSlotsCarryTheirIdToTheirScreensAndBannersAreAttached() throws Exception {
        FbNativeAd fb = new FbNativeAd();
        fb.init("fb-native", null, 1, 60000, app, true, 0, 0, 1);
        BaiduNativeInterstitial du = new BaiduNativeInterstitial();
        du.init("123", "", 1, 60000, app, true, 0, 0, 0);
        KikaNativeAd kika = new KikaNativeAd();
        kika.init("kika-1", null, 1, 60000, app, true, 0, 0, 0);
        FacebookBanner fbBanner = new FacebookBanner();
        fbBanner.init("fb-banner", null, 1, 60000, app, true, 0, 0, 0);
        AdmobBanner admobBanner = new AdmobBanner();
        admobBanner.init("admob-banner", null, 1, 60000, app, true, 0, 0, 0);
        await(() -> fb.isLoaded() && du.isLoaded() && kika.isLoaded() && fbBanner.isLoaded() && admobBanner.isLoaded());
        assertEquals("fb-native", fb.curAdInfo.title);
        assertEquals("123", du.curAdInfo.title);
        assertEquals("kika-1", kika.curAdInfo.title);

        assertTrue(fb.show());
        assertOpens(LaunchFullAdActivity.class, "fb-native");
        assertTrue(du.show());
        assertOpens(LaunchBaiduActivity.class, "123");
        assertTrue(kika.show());
        assertOpens(LaunchKikaActivity.class, "kika-1");
        // a show at once counts towards the daily limit (1) as a delayed one does
        fb.load();
        await(fb::isLoaded);
        assertFalse(fb.show());

        // AdManager builds the banner views for the app before either banner is shown.
        AdManager.getInstance(app).initBannerViews(app);
        assertTrue(fbBanner.show());
        assertTrue(admobBanner.show());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The AdMob banner's view must be among the views added to the app's window manager.
        assertTrue(windows.getViews().contains(admobBanner.adView));
    }

    @Test
    public void aDelayedNativeShowAskedTwiceOpensOnce() throws Exception {
        FbNativeAd fb = new FbNativeAd();
        // Both slots are set up alike apart from their ids; the one-second idle below is what lets
        // their delayed shows open.
        fb.init("fb-delayed", null, 1, 60000, app, true, 101, 1000, 0);
        FacebookBlendInterstitial blend = new FacebookBlendInterstitial();
        blend.init("blend-delayed", null, 1, 60000, app, true, 101, 1000, 0);
        await(() -> fb.isLoaded() && blend.nativeLoaded);

        // Each slot is asked to show twice, interleaved, before any time passes.
        for (AdBase ad : new AdBase[] {fb, blend, fb, blend}) {
            ad.show();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second, exactly one screen per slot has started, the blend slot's first, and no
        // third one follows.
        assertOpens(LaunchFullAdActivity.class, "blend-delayed");
        assertOpens(LaunchFullAdActivity.class, "fb-delayed");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void facebookNativeLoadsLeaveNoLooperThreadsOnceDestroyed() throws Exception {
        FotoNativeAd ad = new FotoNativeAd(app);
        // A one-element array, so the anonymous listener can count the loads.
        int[] loads = {0};
        ad.setListener(new FotoNativeAd.NativeLoadListener() {
            public void onLoaded(FotoNativeInfo info, FotoNativeAd.NativeType type) { loads[0]++; }
            public void onFailed(int errorCode, FotoNativeAd.NativeType type) {}
            public void onClicked(FotoNativeAd.NativeType type) {}
        });
        Set<Thread> loaders = new HashSet<>();
        for (int i = 1; i <= 3; i++) {
            // Snapshots the live threads before each load, so threads that appear during loadAd
            // are recorded as its loaders.
            Set<Thread> others = new HashSet<>(Thread.getAllStackTraces().keySet());
            ad.loadAd("fb-" + i, FotoNativeAd.NativeType.FACEBOOK);
            Thread.getAllStackTraces().keySet().stream().filter(t -> !others.contains(t)).forEach(loaders::add);
            // A final copy of i for the lambda; each round waits for its own load before the next
            // begins.
            int n = i;
            await(() -> loads[0] == n);
        }
        ad.destoryAd();
        // await asserts this, so a loader thread still alive after about 3 s fails the test.
        await(() -> loaders.stream().noneMatch(Thread::isAlive));
    }
}
