package unnamed;

import android.app.Activity;

import com.quavero.cblib.CBAd;

/**
 * The game's Chartboost entry, written over com.quavero.cblib.CBAd: start brings the SDK up with
 * the app's id and signature, showMoreGames shows the more-apps page at a location.
 */
public class AdAnalytics {

    private static AdAnalytics instance;
    private Activity activity;

    private AdAnalytics(Activity activity) {
        this.activity = activity;
    }

    /** One instance; each call points it at the activity that asks. */
    public static AdAnalytics getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdAnalytics(activity);
        }
        // Each call repoints the one instance, so start uses the activity that asked last. The
        // instance keeps that activity until the next call.
        instance.activity = activity;
        return instance;
    }

    public void start(String appId, String appSignature) {
        CBAd.initChartboost(activity, appId, appSignature);
    }

    public void showMoreGames(String location) {
        // location names the placement; no activity is passed here.
        CBAd.showAd(CBAd.ImpressionType.MORE_APPS, location);
    }
}
