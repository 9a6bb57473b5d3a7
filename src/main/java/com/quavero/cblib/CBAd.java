/*
 * Wraps the Chartboost SDK in static calls keyed by location strings. initChartboost starts the
 * SDK with the app id and signature, installs a delegate whose callbacks only write to the log,
 * and turns on full SDK logging. cacheAd and showAd route an ImpressionType to the matching SDK
 * call, except that showAd for in-play only reports whether an ad is ready. createExitView builds
 * an exit prompt that can show a ready in-play ad's icon, open more apps, dismiss itself or finish
 * the app, reporting the last two through an ExitListener.
 */
package com.quavero.cblib;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.InPlay.CBInPlay;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class CBAd {

    public static String defaultLocation = "Default";

    public static void onCreate(Activity activity) {
        Chartboost.onCreate(activity);
    }

    public static void initChartboost(
            Activity activity,
            String appId,
            String appSignature) {
        // Starts the SDK with the given credentials; the delegate and the logging level are
        // applied right after, on the same thread.
        Chartboost.startWithAppId(activity, appId, appSignature);
        Chartboost.setDelegate(chartboostDelegate);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
    }

    /**
     * Each constant has its own branch and there is no default, so a constant added to
     * ImpressionType without a branch caches nothing, and a null type throws NullPointerException
     * from the switch.
     */
    public static void cacheAd(ImpressionType type, String location) {
        switch (type) {
            case INTERSTITIAL:
                Chartboost.cacheInterstitial(location);
                break;
            case REWARDED:
                Chartboost.cacheRewardedVideo(location);
                break;
            case MORE_APPS:
                Chartboost.cacheMoreApps(location);
                break;
            case IN_PLAY:
                CBInPlay.cacheInPlay(location);
                break;
        }
    }

    /**
     * The interstitial, rewarded and more-apps branches ask the SDK to display the ad cached at
     * location; a null type throws from the switch as in cacheAd.
     */
    public static void showAd(ImpressionType type, String location) {
        switch (type) {
            case INTERSTITIAL:
                Chartboost.showInterstitial(location);
                break;
            case REWARDED:
                Chartboost.showRewardedVideo(location);
                break;
            case MORE_APPS:
                Chartboost.showMoreApps(location);
                break;
            case IN_PLAY:
                // getInPlay may return null, so it is checked before hasInPlay and getAppName; for
                // example a ready ad named Foo at location Exit logs "In Play shown at Exit, name
                // Foo", otherwise the not-ready message is logged, and in both cases nothing is
                // displayed.
                final CBInPlay inPlay = CBInPlay.getInPlay(location);
                if (inPlay != null && CBInPlay.hasInPlay(location)) {
                    logMessage("In Play shown at " + location + ", name " + inPlay.getAppName());
                } else {
                    logMessage("In Play was not ready at " + location);
                }
                break;
        }
    }

    /**
     * Callbacks from the exit view: onCancel runs before the view removes itself, and onExit runs
     * before the activity is finished and the process ends.
     */
    public interface ExitListener {
        void onCancel();
        void onExit();
    }

    /**
     * Returns an unattached view that the caller must add to a ViewGroup, because tapping exit_no
     * removes it through getParent and would throw if it had no parent. The in-play icon gets a
     * click handler only when an ad at inPlayLocation is ready while this runs; the view does not
     * update if one becomes ready later.
     */
    public static View createExitView(final Activity activity, final String inPlayLocation, final String moreAppsLocation, final ExitListener exitListener) {
        // With a null root, layout_ attributes on the layout's top element are ignored, so its
        // size comes from whatever the caller's container gives it when adding the view.
        final View view = activity.getLayoutInflater().inflate(R.layout.cbad_exit, null, false);
        final View inPlayView = view.findViewById(R.id.exit_inpay_layout);
        final CBInPlay inPlay = CBInPlay.getInPlay(inPlayLocation);
        if (inPlay != null && CBInPlay.hasInPlay(inPlayLocation)) {
            inPlayView.setVisibility(View.VISIBLE);
            logMessage("In Play shown at " + inPlayLocation + ", name " + inPlay.getAppName());
            ImageView icon = view.findViewById(R.id.exit_inpay_icon);
            icon.setImageBitmap(inPlay.getAppIcon());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // click() goes to the instance captured while the view was built, even if the
                    // cache at inPlayLocation has changed since.
                    inPlay.click();
                    logMessage("In Play clicked at " + inPlayLocation);
                }
            });
        } else {
            logMessage("In Play was not ready at " + inPlayLocation);
        }

        // One listener serves the four buttons and dispatches on the clicked view's id; an id not
        // listed falls through and does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.exit_inpay_close) {
                    // GONE rather than INVISIBLE, so the rest of the prompt closes up the space
                    // the in-play section used.
                    inPlayView.setVisibility(View.GONE);
                } else if (id == R.id.exit_more_apps) {
                    showAd(ImpressionType.MORE_APPS, moreAppsLocation);
                } else if (id == R.id.exit_no) {
                    if (exitListener != null) {
                        exitListener.onCancel();
                    }
                    // Here view is the inflated root captured from createExitView, not the clicked
                    // button v; the cast assumes its parent is a ViewGroup.
                    ViewGroup vg = (ViewGroup)view.getParent();
                    vg.removeView(view);
                } else if (id == R.id.exit_yes) {
                    if (exitListener != null) {
                        exitListener.onExit();
                    }
                    // finish() is followed by System.exit(0), which ends the whole process at
                    // once, so onExit must complete its work synchronously before returning.
                    activity.finish();
                    System.exit(0);
                }
            }
        };

        view.findViewById(R.id.exit_inpay_close).setOnClickListener(listener);
        view.findViewById(R.id.exit_yes).setOnClickListener(listener);
        view.findViewById(R.id.exit_no).setOnClickListener(listener);
        view.findViewById(R.id.exit_more_apps).setOnClickListener(listener);
        // Setting even a null listener marks the root clickable, so taps on its background are
        // consumed here instead of reaching views underneath.
        view.setOnClickListener(null);

        return view;
    }

    /**
     * Initialised when the class is loaded, before any of its static methods runs, so
     * initChartboost always installs a non-null delegate. Every should callback returns true, so
     * no request or display is vetoed.
     */
    private static ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        /**
         * Called before requesting an interstitial.
         */
        @Override
        public boolean shouldRequestInterstitial(String location) {
            logMessage("Should request interstitial at " + location + "?");
            return true;
        }

        /**
         * Called before displaying an interstitial.
         */
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            logMessage("Should display interstitial at " + location + "?");
            return true;
        }

        /**
         * Called after an interstitial has been cached.
         */
        @Override
        public void didCacheInterstitial(String location) {
            logMessage("Interstitial cached at " + location);
        }

        /**
         * Called after an interstitial has failed to load.
         */
        @Override
        public void didFailToLoadInterstitial(String location,
                                              CBError.CBImpressionError error) {
            // name() is called on error, so this callback needs a non-null error; the same holds
            // for the other failure callbacks that call name().
            logMessage("Interstitial failed to load at " + location
                    + " with error: " + error.name());
        }

        /**
         * Called after an interstitial has been dismissed.
         */
        @Override
        public void didDismissInterstitial(String location) {
            logMessage("Interstitial dismissed at " + location);
        }

        /**
         * Called after an interstitial has been closed.
         */
        @Override
        public void didCloseInterstitial(String location) {
            logMessage("Interstitial closed at " + location);
        }

        /**
         * Called after an interstitial has been clicked.
         */
        @Override
        public void didClickInterstitial(String location) {
            logMessage("Interstitial clicked at " + location);
        }

        /**
         * Called after an interstitial has been displayed on the screen.
         */
        @Override
        public void didDisplayInterstitial(String location) {
            logMessage("Interstitial displayed at " + location);
        }

        /**
         * Called before requesting more apps.
         */
        @Override
        public boolean shouldRequestMoreApps(String location) {
            logMessage("Should request More Apps at " + location + "?");
            return true;
        }

        /**
         * Called before displaying more apps on the screen.
         */
        @Override
        public boolean shouldDisplayMoreApps(String location) {
            logMessage("Should display More Apps at " + location + "?");
            return true;
        }

        /**
         * Called after more apps has failed to load.
         */
        @Override
        public void didFailToLoadMoreApps(String location,
                                          CBError.CBImpressionError error) {
            logMessage("More Apps failed to load at " + location
                    + " with error: " + error.name());
        }

        /**
         * Called after more apps have been cached.
         */
        @Override
        public void didCacheMoreApps(String location) {
            logMessage("More Apps cached at " + location);
        }

        /**
         * Called after more apps have been dismissed.
         */
        @Override
        public void didDismissMoreApps(String location) {
            logMessage("More Apps dismissed at " + location);
        }

        /**
         * Called after more apps have been closed.
         */
        @Override
        public void didCloseMoreApps(String location) {
            logMessage("More Apps closed at " + location);
        }

        /**
         * Called after more apps page has been clicked.
         */
        @Override
        public void didClickMoreApps(String location) {
            logMessage("More Apps clicked at " + location);
        }

        /**
         * Called after an more apps page has been displayed on the screen.
         */
        @Override
        public void didDisplayMoreApps(String location) {
            logMessage("More Apps displayed at " + location);
        }

        /**
         * Called when a click could not be recorded.
         */
        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError cbClickError) {
            // A null location is logged as the word null; cbClickError still has to be non-null
            // for name().
            String loc = "null";
            if (location != null) {
                loc = location;
            }
            logMessage("Failed to record click " + loc + ", error: " + cbClickError.name());
        }

        /**
         * Called before a rewarded video is displayed on the screen.
         */
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            logMessage("Should display rewarded video at " + location + "?");
            return true;
        }

        /**
         * Called after a rewarded video has been cached.
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            logMessage("Did cache rewarded video " + location);
        }

        /**
         * Called after a rewarded video has failed to load.
         */
        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError cbImpressionError) {
            logMessage("Rewarded Video failed to load at " + location + " with error: " + cbImpressionError.name());
        }

        /**
         * Called after a rewarded video has been dismissed.
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            logMessage("Rewarded video dismissed at " + location);
        }

        /**
         * Called after a rewarded video has been closed.
         */
        @Override
        public void didCloseRewardedVideo(String location) {
            logMessage("Rewarded video closed at " + location);
        }

        /**
         * Called after a rewarded video has been clicked.
         */
        @Override
        public void didClickRewardedVideo(String location) {
            logMessage("Rewarded video clicked at " + location);
        }

        /**
         * Called after a rewarded video has been watched to the end.
         */
        @Override
        public void didCompleteRewardedVideo(String cbLocation, int reward) {
            logMessage("Rewarded video completed at " + cbLocation + "for reward: " + reward);
        }

        /**
         * Called after a rewarded video has been displayed on the screen.
         */
        @Override
        public void didDisplayRewardedVideo(String location) {
            logMessage("Rewarded video displayed at " + location);
        }

        /**
         * Called just before a video is displayed.
         */
        @Override
        public void willDisplayVideo(String location) {
            logMessage("Will display rewarded video at " + location);
        }

        /**
         * Called when in-play has been cached.
         */
        @Override
        public void didCacheInPlay(String location) {
            logMessage("In Play loaded at " + location);
        }

        /**
         * Called when in-play has failed to load.
         */
        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
            // Here error is concatenated directly instead of through name(), so a null error is
            // logged as null rather than throwing.
            logMessage("In play failed to load at " + location + ", with error: " + error);
        }

        /**
         * Called after the Chartboost SDK has been initialized.
         */
        @Override
        public void didInitialize() {
            logMessage("Chartboost SDK is initialized and ready!");
        }
    };

    public enum ImpressionType {
        INTERSTITIAL,
        REWARDED,
        MORE_APPS,
        IN_PLAY,
    }

    /**
     * Every message goes to the Android log at info level under the fixed tag CBAd, so filtering
     * by that tag shows all of them.
     */
    private static void logMessage(String msg) {
        Log.i("CBAd", msg);
    }
}
