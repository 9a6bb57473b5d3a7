/*
 * Chooses, loads and shows ads through one shared manager. init builds the home list and asks a
 * server for ad settings. The reply is parsed into three lists sorted by priority (home, end and
 * banner); built-in defaults fill a list when the request fails or its array is empty. showHomeAd,
 * showEndAd and showBannerOnce walk a list from the highest priority and stop at the first ad
 * whose show() returns true. Banner ads are drawn into one window overlay held in shared fields,
 * which onDestroy and reloadBanners take down; a recorded remove-ads purchase skips the setup in
 * init and onCreate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.duapps.ad.base.DuAdNetwork;
import com.fgames.ui.solitaire.R;
import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.solitaire.adUtils.AppPayHelpr;
import com.brinedor.solitaire.android.BuildConfig;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.GameApplication;
import com.brinedor.solitaire.http.RequestParams;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.zalrara.pluto.ad.KoalaADAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {

    /**
     * Single shared manager; it keeps the Context passed on the first getInstance call, and
     * contexts passed later are ignored.
     */
    private static AdManager instance = null;
    private Context context;

    /**
     * Home interstitial created in init with priority 110. parseConfig retunes this same object
     * instead of adding a second one when a BLEND_FACEBOOK entry carries the id from the
     * BLEND_FACEBOOK_ONE_HOME_AD build setting.
     */
    public FacebookBlendInterstitial fbBlendAd;
    /**
     * These flags are switched on only by the exact value "true" in the server's data list, and
     * nothing in this class switches them back off.
     */
    public boolean baiduCloseBig = false;
    public boolean baiduCloseBigEnd = false;
    public boolean destroyEndShowStart = false;
    public int showLockScreenCount = 0;
    /**
     * Same rule as the flags above: only a FORCE_SHOW_AD value of "true" sets it, and this class
     * never clears it.
     */
    private boolean forceShowAd = false;

    /**
     * Chance of trying a native end ad, compared against randomInt(0, 100), which has 101
     * outcomes. With 10, draws 0 through 9 qualify, about 9.9% of calls. The server can replace it
     * through the priority field of PROBABILITY_END_DELAY.
     */
    public int endProbability = 10;
    /**
     * Milliseconds to wait before showing the native end ad. mostDelay is the wait before each
     * home ad attempt and can be set by MOST_DELAY.
     */
    public int endDelay = 0;
    public int mostDelay = 400;
    public int mostEndDelay = 0;

    /**
     * Ad cache lifetimes in milliseconds: 7200 * 1000 = 7,200,000 (two hours) for most defaults,
     * and 3,600,000 (one hour) for the default end video ad. Ad entries from the server supply
     * their own lifetime instead.
     */
    private int cacheTime = 7200 * 1000;
    private int endCacheTime = 3600 * 1000;

    /**
     * Each list is sorted by descending priority after it is filled, so the show loops try the
     * highest priority first.
     */
    private ArrayList<AdBase> homeAds = new ArrayList<AdBase>();
    private ArrayList<AdBase> endAds = new ArrayList<AdBase>();

    /**
     * One instance serves every path: init adds it to homeAds, loadDefaultAds adds it again after
     * clearing, and parseConfig only changes its settings.
     */
    private ChartboostInterstitial chartboostAd = new ChartboostInterstitial();

    public AppPayHelpr payHelper;

    /**
     * Stays true until the first showHomeAd attempt finishes, so the first-ad event is logged at
     * most once for this manager.
     */
    private boolean firstAdPending = true;

    /**
     * Native ads stored under keys chosen by the caller; the put methods destroy whatever ad they
     * replace.
     */
    Map<String, FotoNativeInfo> nativeInfos = new HashMap<String, FotoNativeInfo>();
    Map<String, NativeContentAd> contentAds = new HashMap<String, NativeContentAd>();

    private ArrayList<AdBase> bannerAds = new ArrayList<AdBase>();

    /**
     * Field initializers, including removeAds = false further down, run before this body, so the
     * purchase check made here is the value that stays.
     */
    private AdManager(Context context) {
        this.context = context;

        removeAds = checkRemoveAds();
    }


    public boolean isForceShowAd() {
        return forceShowAd;
    }

    /**
     * Creates the instance once under the class lock, with double-checked creation; only the first
     * caller's context is stored.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        // Returns at once when the remove-ads purchase is recorded, so no SDK, list or request is
        // set up.
        if (checkRemoveAds()) {
            return;
        }
        // Each SDK start sits in its own try, so a failure in one does not stop the other or the
        // list setup that follows.
        try {
            KoalaADAgent.init(context);
            KoalaADAgent.setRefer(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The SDK is given the text of the json.txt asset, which readAssetJson reads.
            DuAdNetwork.init(context, readAssetJson(context));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }

        // The lists are emptied before requestConfig, whose reply fills them again.
        if (homeAds != null) {
            homeAds.clear();
        }
        if (endAds != null) {
            endAds.clear();
        }

        if (bannerAds != null) {
            bannerAds.clear();
        }

        requestConfig();

        // fbBlendAd (priority 110) and chartboostAd (priority 5) go into homeAds here. parseConfig
        // and loadDefaultAds then work on these same two objects.
        fbBlendAd = new FacebookBlendInterstitial();
        fbBlendAd.init(getConfigValue("BLEND_FACEBOOK_ONE_HOME_AD"), null, 110, cacheTime, context, true, 7, 1000, 0);
        homeAds.add(fbBlendAd);
        chartboostAd.init(getConfigValue("CHARTBOOST_SIGNATURE"), null, 5, cacheTime, context, true, 0, 0, 0);
        homeAds.add(chartboostAd);
    }

    public void onCreate(Activity activity) {
        // Per-activity setup, skipped entirely after a remove-ads purchase. In that case
        // initBannerViews never runs and the banner fields stay null.
        if (checkRemoveAds()) {
            return;
        }

        try {
            // Purchase helper for the "remove_ads" product, the same id that checkRemoveAds looks
            // up.
            payHelper = new AppPayHelpr(activity, "remove_ads");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ExternalSdkInit.init(
                    activity,
                    "version:" + AppUtil.getVersionName(this.context) + ",store:google",
                    "YOUR_APP_ID", "YOUR_ZONE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdAnalytics.getInstance(activity).start("YOUR_APP_ID", "YOUR_APP_SIGNATURE");

        chartboostAd.onCreate(activity);

        try {
            // Builds the overlay view and the window parameters that showBanner and showAdView
            // need, so it must run before either of them.
            this.initBannerViews(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle calls reach Chartboost whether or not ads are removed, because they do not
     * check removeAds.
     */
    public void onStart(Activity activity) {
        Chartboost.onStart(activity);
    }

    public void onResume(Activity activity) {
        Chartboost.onResume(activity);
    }

    public void onPause(Activity activity) {
        Chartboost.onPause(activity);
    }

    public void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Chartboost.onDestroy(activity);

        // The banner overlay leaves the window with the activity.
        if (bannerShowing) {
            mWindowManager.removeView(adView);
            bannerShowing = false;
        }
        // Only AdmobBanner entries are destroyed here; banners of other types are left as they
        // are.
        if (bannerAds != null) {
            for (AdBase adBase : bannerAds) {
                if (adBase != null) {
                    if (adBase instanceof AdmobBanner) {
                        adBase.destroy();
                    }
                }
            }
        }
    }

    /**
     * Passes back Chartboost's own result unchanged.
     */
    public boolean onBackPressed(Activity activity) {
        return Chartboost.onBackPressed();
    }

    /**
     * Sends country, language, app version and package name to the ad-list endpoint. A JSON
     * success parses the "data" array into homeAds with allowRequests true, and "enddata" into
     * endAds with it false. A failure fills both lists with defaults. A plain-text success only
     * reaches the parent handler, so it triggers neither parsing nor defaults.
     */
    private void requestConfig() {
        RequestParams params = new RequestParams();
        String country = AppUtil.getCountryCode();
        params.put("country", country);
        String language = AppUtil.getLanguage();
        params.put("language", language);
        final String curVersion = AppUtil.getVersionName(context);
        params.put("appver", curVersion);
        String packageName = AppUtil.getPackageName(context);
        params.put("appid", packageName);

        ApiClient apiClient = new ApiClient();
        apiClient.send(ApiUrls.fetchAdsListsUrl, params,
                new ConfigResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                                     Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers,
                                response);

                        parseConfig(statusCode, headers,
                                response, "data", homeAds, true);
                        parseConfig(statusCode, headers,
                                response, "enddata", endAds, false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                     String response) {
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                     Throwable throwable,
                                     JSONObject errorResponse) {
                        loadDefaultAds("data", true);
                        loadDefaultAds("enddata", false);
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }
                });
    }

    public void showHomeAd(String reason/* 原因 */) {
        // Runs after mostDelay milliseconds (400 unless MOST_DELAY changes it) on the Looper of
        // the calling thread, since new Handler() binds to it. The reason argument is not read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Walks homeAds in priority order and stops at the first ad whose show() returns
                // true.
                for (int i = 0; i < homeAds.size(); i++) {
                    if (homeAds.get(i).show()) {
                        if (firstAdPending) {
                            EventLogUtil.logEvent("启动App -- 显示的第一个广告类型:  " + homeAds.get(i).getTag());
                            firstAdPending = false;
                        }
                        return;
                    }
                }


                // When nothing was shown and ads are not removed, an analytics event records the
                // network state and whether the advertising id was valid.
                if (!removeAds) {
                    boolean netWorkConnected = SolitaireApi.isNetworkAvailable(context);
                    Map<String, String> map = new HashMap<>();
                    map.put("网络状态", "" + netWorkConnected);
                    map.put("广告ID是否可用", "" + GameApplication.adIDValid);
                    EventLogUtil.logEvent("facebook和google广告都未展示", map);

                }
                // Cleared even when nothing showed, so the first-ad event records a success only
                // if the very first attempt showed an ad.
                firstAdPending = false;
            }
        }, mostDelay);
    }

    public void showEndAd(String reason/* 原因 */) {
        // With endProbability 10, the delayed native path is taken only for draws 0 to 9, and only
        // if some FbNativeAd in endAds is already loaded. Otherwise the whole end list is walked
        // at once, with no delay.
        if (randomInt(0, 100) < endProbability && hasReadyEndNative()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEndNative();
                    EventLogUtil.logEvent("广告 -- 游戏结束成功展示了一次FbNative");
                }
            }, this.endDelay);

        } else {
            for (int i = 0; i < endAds.size(); i++) {
                if (endAds.get(i).show()) {
                    return;
                }
            }

            if (!removeAds) {
                boolean netWorkConnected = SolitaireApi.isNetworkAvailable(context);
                Map<String, String> map = new HashMap<>();
                map.put("网络状态", "" + netWorkConnected);
                map.put("广告ID是否可用", "" + GameApplication.adIDValid);
                EventLogUtil.logEvent("facebook和google广告都未展示", map);
            }
        }
    }

    /**
     * True when any end ad is an FbNativeAd that reports isLoaded; ads of other types are ignored.
     */
    public boolean hasReadyEndNative() {
        for (int i = 0; i < endAds.size(); i++) {

            if (endAds.get(i) instanceof FbNativeAd && endAds.get(i).isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the loaded FbNativeAd entries in list order and returns true at the first that shows;
     * it returns false when none does.
     */
    public boolean showEndNative() {
        for (int i = 0; i < endAds.size(); i++) {
            if (endAds.get(i) instanceof FbNativeAd && endAds.get(i).isLoaded()) {
                if (endAds.get(i).show()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uniform integer in [min, max], both ends included. With 0 and 100, Math.random() * 101 is
     * floored to 0..100; for example 0.5 * 101 = 50.5 gives 50.
     */
    private int randomInt(int min, int max) {
        return (int) Math.floor(Math.random() * (max - min + 1) + min);
    }

    /**
     * Sorts in place by descending priority, because the comparator negates lhs - rhs.
     * Collections.sort is stable, so equal priorities keep their insertion order. The home
     * defaults 7, 8, 5 and 9, plus fbBlendAd 110 and chartboostAd 5, become 110, 9, 8, 7, 5
     * (BaiduNativeInterstitial), 5 (chartboostAd).
     */
    public void sortByPriority(ArrayList<AdBase> adBases) {
        Collections.sort(adBases, new Comparator<AdBase>() {
            @Override
            public int compare(AdBase lhs, AdBase rhs) {
                return compareByPriority(lhs, rhs);
            }

            public int compareByPriority(AdBase lhs, AdBase rhs) {
                int ret = lhs.getPriority() - rhs.getPriority();
                return -ret;
            }

        });
    }

    /**
     * Rebuilds one list from the build settings that getConfigValue reads. "data" rebuilds homeAds
     * and bannerAds and adds the shared fbBlendAd and chartboostAd again. "enddata" rebuilds only
     * endAds. Any other key changes nothing.
     */
    private void loadDefaultAds(String dataKey, boolean allowRequests) {
        if ("data".equals(dataKey)) {
            homeAds.clear();
            bannerAds.clear();

            AdmobInterstitial adAdmobInterstitialOne = new AdmobInterstitial();
            adAdmobInterstitialOne.init(getConfigValue("ADMOB_INTER_ONE_HOME"), null, 7, cacheTime, context, allowRequests, 0, 0, 0);
            homeAds.add(adAdmobInterstitialOne);

            AdmobInterstitial adAdmobInterstitialTwo = new AdmobInterstitial();
            adAdmobInterstitialTwo.init(getConfigValue("ADMOB_INTER_TWO_HOME"), null, 8, cacheTime, context, allowRequests, 0, 0, 0);
            homeAds.add(adAdmobInterstitialTwo);

            BaiduNativeInterstitial adBaiduOne = new BaiduNativeInterstitial();
            adBaiduOne.init(getConfigValue("NATIVB_ONE_HOME_AD"), "", 5, cacheTime, context, allowRequests, 0, 0, 0);
            homeAds.add(adBaiduOne);
            FbNativeAd adNativeFBOne = new FbNativeAd();
            adNativeFBOne.init(getConfigValue("BLEND_FACEBOOK_TWO_HOME_AD"), null, 9, cacheTime, context, allowRequests, 10, 1000, 0);
            homeAds.add(adNativeFBOne);
            homeAds.add(fbBlendAd);
            homeAds.add(chartboostAd);
            sortByPriority(homeAds);

            AdmobBanner admobBanner = new AdmobBanner();
            admobBanner.init(getConfigValue("BANNERA_HOME_AD"), null, 5, cacheTime, context, allowRequests, 0, 0, 0);
            bannerAds.add(admobBanner);
            sortByPriority(bannerAds);
        } else if ("enddata".equals(dataKey)) {
            endAds.clear();

            AdmobInterstitial adAdmobInterstitialOne = new AdmobInterstitial();
            adAdmobInterstitialOne.init(getConfigValue("ADMOB_INTER_ONE_END"), null, 5, cacheTime, context, allowRequests, 0, 0, 0);
            endAds.add(adAdmobInterstitialOne);
            AdmobInterstitial adAdmobInterstitialTwo = new AdmobInterstitial();
            adAdmobInterstitialTwo.init(getConfigValue("ADMOB_INTER_TWO_END"), null, 4, cacheTime, context, allowRequests, 0, 0, 0);
            endAds.add(adAdmobInterstitialTwo);


            AdColonyInterstitial adColonyInterstitial = new AdColonyInterstitial();
            // The only default here that uses the one-hour endCacheTime.
            adColonyInterstitial.init(getConfigValue("ADCOLONY_ZONE_ID"), null, 1, endCacheTime, context, allowRequests, 0, 0, 0);
            endAds.add(adColonyInterstitial);

            BaiduNativeInterstitial adBaiduOne = new BaiduNativeInterstitial();
            adBaiduOne.init(getConfigValue("NATIVB_END_ONE_HOME_AD"), "", 3, cacheTime, context, allowRequests, 0, 0, 0);
            endAds.add(adBaiduOne);

            FacebookBlendInterstitial fbBlend2Ad = new FacebookBlendInterstitial();
            fbBlend2Ad.init(getConfigValue("BLEND_FACEBOOK_ONE_END_HOME_AD"), null, 7, cacheTime, context, allowRequests, 10, 1000, 0);
            endAds.add(fbBlend2Ad);

            sortByPriority(endAds);
        }
    }


    /**
     * Static helper that returns true only when an active network exists and is both connected and
     * in the CONNECTED state. A missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    // 解析配置信息
    private void parseConfig(int statusCode, Header[] headers,
                             JSONObject response, String listKey,
                             ArrayList<AdBase> adList, boolean allowRequests) {
        // Only a 200 response with a body is parsed. Any other status, or a missing or empty array
        // under listKey, falls back to loadDefaultAds for that list. Each element is an object
        // with key, value, priority, time, count and similar fields, and missing numbers default
        // to -1 or 0.
        if (statusCode == 200 && response != null) {
            try {
                JSONArray arrays = JsonUtil.optJSONArray(response,
                        listKey, (JSONArray) null);
                if (arrays != null && arrays.length() > 0) {
                    for (int i = 0; i < arrays.length(); i++) {
                        JSONObject resObj = JsonUtil
                                .optJSONObjectAt(arrays, i);
                        String key = JsonUtil.optString(resObj,
                                "key", "");
                        String value = JsonUtil.optString(resObj,
                                "value", "");
                        int priority = JsonUtil.optInt(resObj,
                                "priority", -1);
                        // This local cacheTime hides the field. time is given in minutes, so 30
                        // becomes 30 * 60 * 1000 = 1,800,000 ms, and a missing time gives -60,000.
                        int cacheTime = JsonUtil.optInt(resObj
                                , "time", -1) * 60 * 1000;
                        int blendRate = JsonUtil.optInt(resObj,
                                "probability ", 0);
                        int delay = JsonUtil.optInt(resObj, "delay  ",
                                0);
                        int showLimit = JsonUtil.optInt(resObj,
                                "count", 0);
                        // Setting keys in the home list change manager fields. Integer.valueOf
                        // throws on text that is not a number, and the outer catch then ends the
                        // whole parse: entries added so far stay in the list but are not sorted.
                        if ("data".equals(listKey)) {
                            if (key != null && key.equals("MOST_DELAY")) {
                                if (!TextUtils.isEmpty(value))
                                    mostDelay = Integer.valueOf(value);
                            }

                            // Seconds are turned into milliseconds, so "8" gives newGameLoadTime
                            // 8000.
                            if (key != null && key.equals("NEWGAME_LOAD_STILLE_TIME")) {
                                if (!TextUtils.isEmpty(value))
                                    newGameLoadTime = Integer.valueOf(value) * 1000;
                            }

                            if (key != null && key.equals("SETTING_DAILY_THEME")) {
                                if (!TextUtils.isEmpty(value))
                                    dailyThemeInterval = Integer.valueOf(value) * 1000;
                            }

                            if (key != null && key.equals("FORCE_SHOW_AD")) {
                                if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                                    forceShowAd = true;
                                }
                            }

                            if (key != null && key.equals("BAIDU_CLOSE_BIG")) {
                                if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                                    baiduCloseBig = true;
                                }
                            }

                            if (key != null && key.equals("BAIDU_CLOSE_BIG_END")) {
                                if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                                    baiduCloseBigEnd = true;
                                }
                            }

                            if (key != null && key.equals("DESTROY_END_SHOW_START")) {
                                if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                                    destroyEndShowStart = true;
                                }
                            }

                            if (key != null && key.equals("SHOW_LOCK_SCREEN_COUNT")) {
                                if (!TextUtils.isEmpty(value))
                                    showLockScreenCount = Integer.valueOf(value);
                            }
                        }

                        if ("enddata".equals(listKey)) {

                            if (key != null && key.equals("MOST_END_DELAY")) {
                                if (!TextUtils.isEmpty(value))
                                    mostEndDelay = Integer.valueOf(value);
                            }

                            // One entry carries two settings. value is the delay in milliseconds,
                            // and priority, when present, becomes endProbability, so priority 30
                            // means about 30 draws in 101.
                            if (key != null && key.equals("PROBABILITY_END_DELAY")) {
                                if (!TextUtils.isEmpty(value))
                                    endDelay = Integer.valueOf(value);
                                if (priority != -1) {
                                    endProbability = priority;
                                }
                            }
                        }

                        // Every entry, whether a setting or an ad unit, is also stored in
                        // AppSettings under its key.
                        AppSettings.getInstance().putExtra(key, value);

                        // The ad checks below are separate ifs that match substrings, so a key
                        // containing several markers produces one ad per marker. Each new ad takes
                        // the entry's value as its id and goes into adList, except banners.
                        if (!TextUtils.isEmpty(key) && key.contains("ADMOB")) {
                            AdmobInterstitial adAdmobInterstitial = new AdmobInterstitial();
                            adAdmobInterstitial.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            adList.add(adAdmobInterstitial);
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("BLEND_FACEBOOK")) {
                            // When the value equals the build's home blend id, the existing
                            // fbBlendAd, already in homeAds, is retuned rather than added a second
                            // time.
                            if (getConfigValue("BLEND_FACEBOOK_ONE_HOME_AD").equals(value)) {
                                fbBlendAd.setPriority(priority);
                                fbBlendAd.setBlendRate(blendRate);
                                fbBlendAd.setDelay(delay);
                                fbBlendAd.setShowLimit(showLimit);
                            } else {
                                FacebookBlendInterstitial adFacebookBlend = new FacebookBlendInterstitial();
                                adFacebookBlend.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                                adList.add(adFacebookBlend);
                            }
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("FNEWB")) {
                            FbInterstitialAd adFbInterstitialAd = new FbInterstitialAd();
                            adFbInterstitialAd.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            adList.add(adFbInterstitialAd);
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("NATIVNEW")) {
                            FbNativeAd adFbAd = new FbNativeAd();
                            adFbAd.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            adList.add(adFbAd);
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("NATIVA")) {
                            AdmobNative adAdmobAd = new AdmobNative();
                            adAdmobAd.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            adList.add(adAdmobAd);
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("BAIDUNATI")) {
                            BaiduNativeInterstitial adBaiduAd = new BaiduNativeInterstitial();
                            adBaiduAd.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            adList.add(adBaiduAd);
                            // BaiduNativeInterstitial entries that come from the end list are
                            // marked as end ads.
                            if ("enddata".equals(listKey)) {
                                adBaiduAd.setEndData(true);
                            }
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("NATIVB")) {
                            BaiduNativeInterstitial adBaiduAd = new BaiduNativeInterstitial();
                            adBaiduAd.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            adList.add(adBaiduAd);
                            if ("enddata".equals(listKey)) {
                                adBaiduAd.setEndData(true);
                            }
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("NATIVK")) {
                            KikaNativeAd adKikaAd = new KikaNativeAd();
                            adKikaAd.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            adList.add(adKikaAd);
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("ADCOLO")) {
                            AdColonyInterstitial adColonyInterstitial = new AdColonyInterstitial();
                            adColonyInterstitial.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            adList.add(adColonyInterstitial);
                        }

                        // chartboostAd is never added here; its one shared instance is only
                        // reconfigured, with cacheTime passed in as its timeout.
                        if (!TextUtils.isEmpty(key) && key.contains("CHARTBOOST")) {
                            chartboostAd.setPriority(priority);
                            chartboostAd.setTimeout(cacheTime);
                            chartboostAd.setShowLimit(showLimit);
                        }

                        // Banner entries from either list go to bannerAds, which is sorted after
                        // the loop together with adList.
                        if (!TextUtils.isEmpty(key) && key.contains("BANNERF")) {
                            FacebookBanner adFbBanner = new FacebookBanner();
                            adFbBanner.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            bannerAds.add(adFbBanner);
                        }

                        if (!TextUtils.isEmpty(key) && key.contains("BANNERA")) {
                            AdmobBanner admobBanner = new AdmobBanner();
                            admobBanner.init(value, null, priority, cacheTime, context, allowRequests, blendRate, delay, showLimit);
                            bannerAds.add(admobBanner);
                        }
                    }
                    sortByPriority(adList);
                    sortByPriority(bannerAds);

                } else {
                    loadDefaultAds(listKey, allowRequests);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadDefaultAds(listKey, allowRequests);
        }
    }

    /**
     * Reads the whole json.txt asset in 4 KB chunks. On an IOException it logs and returns
     * whatever was read, which may be an empty string. toString decodes the bytes with the
     * platform default charset.
     */
    private String readAssetJson(Context context) {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open("json.txt"));
            int len;
            byte[] buf = new byte[4096];
            while ((len = bis.read(buf)) > 0) {
                outstream.write(buf, 0, len);
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            closeQuietly(bis);
        }
        return outstream.toString();
    }

    /**
     * Close failures are ignored, because the data has already been copied out.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public FotoNativeInfo getNativeInfo(String key) {
        if (nativeInfos == null || key == null) return null;
        return nativeInfos.get(key);
    }

    /**
     * Replacing a key unregisters and destroys the previous ad first. Putting the same object
     * again under its own key destroys it before it is stored back.
     */
    public void putNativeInfo(String key, FotoNativeInfo info) {
        FotoNativeInfo oldInfo = nativeInfos.get(key);
        if (oldInfo != null) {
            oldInfo.unregisterView();
            oldInfo.destoryAd();
        }
        nativeInfos.put(key, info);
    }


    public NativeContentAd getContentAd(String key) {
        if (contentAds == null || key == null) return null;
        return contentAds.get(key);
    }

    /**
     * Same replace-and-destroy rule as putNativeInfo, here for content ads.
     */
    public void putContentAd(String key, NativeContentAd ad) {
        NativeContentAd contentAd = contentAds.get(key);
        if (contentAd != null) {
            contentAd.destroy();
        }
        contentAds.put(key, ad);
    }


    // 小横幅(banner)模式的展示
    public WindowManager mWindowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * True exactly while adView is attached to mWindowManager; every add or remove in this class
     * updates both together.
     */
    private boolean bannerShowing = false;
    /**
     * The inflated banner layout, built once and reused for every native banner.
     */
    View view = null;
    private View adView;

    private ImageView adIconView = null;
    private TextView adTitleView = null;
    private TextView adContentView = null;
    private TextView adActionView = null;

    /**
     * Prepares an overlay 50 dp high and one screen wide, anchored at the bottom centre and not
     * focusable, so it never takes key focus from the activity.
     */
    public void initBannerViews(Context context) {
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height = DisplayUtil.dpToPx(context, 50.0F);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = height;
        layoutParams.width = DisplayUtil.getScreenWidth(context);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        view = LayoutInflater.from(context).inflate(R.layout.banner,
                null);
        // The child views are looked up once here and filled again by each showBanner call.
        adIconView = (ImageView) view.findViewById(R.id.home_fm_ad_icon);
        adTitleView = (TextView) view.findViewById(R.id.home_fm_ad_title);
        adContentView = (TextView) view
                .findViewById(R.id.home_fm_ad_content);
        adActionView = (TextView) view.findViewById(R.id.home_fm_ad_action);
    }

    public void showBanner(AdBase adBase) {
        // Does nothing when the ad has no current native info. Otherwise the shared view is bound
        // to this ad, its text and icon are replaced, and the window holding the previous banner
        // is swapped out.
        FotoNativeInfo info = adBase.curAdInfo;
        if (info != null) {
            // Drops any earlier view registration of this info before binding it to the shared
            // banner view.
            info.unregisterView();
            info.registerViewForInteraction(view);

            adTitleView.setText(info.title);
            adContentView.setText(info.detail);
            adActionView.setText(info.action);
            ImageLoader.getInstance().displayImage(info.iconUrl, adIconView,
                    new ImageOptions.Builder().cacheInMemory(true).showImageOnLoading(
                            R.drawable.default_ad_image).cacheOnDisk(false)
                            .showImageOnFail(R.drawable.default_ad_image)
                            .build());

            // WindowManager rejects adding a view that is already attached, so the old view is
            // removed first; this also covers showing the same view twice.
            if (bannerShowing) {
                mWindowManager.removeView(adView);
            }
            adView = view;
            mWindowManager.addView(view, layoutParams);
            bannerShowing = true;
        }
    }

    /**
     * Same swap as showBanner, for a ready-made AdView. The parameter hides the field, so the old
     * view is reached through this.adView.
     */
    public void showAdView(AdView adView) {
        if (bannerShowing) {
            mWindowManager.removeView(this.adView);
        }
        this.adView = adView;
        mWindowManager.addView(adView, layoutParams);
        bannerShowing = true;
    }

    /**
     * Shows the first banner, in priority order, whose show() returns true.
     */
    public void showBannerOnce() {
        for (int i = 0; i < bannerAds.size(); i++) {
            if (bannerAds.get(i).show()) {
                return;
            }
        }
    }

    /**
     * Takes the current banner off screen, then reloads only banners whose loaded flag is false.
     * Errors are logged and swallowed.
     */
    public void reloadBanners() {
        try {
            if (bannerShowing) {
                mWindowManager.removeView(adView);
                bannerShowing = false;
            }
            for (int i = 0; i < bannerAds.size(); i++) {
                if (bannerAds.get(i) != null && !bannerAds.get(i).loaded) {
                    bannerAds.get(i).reload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 新游开始的等待时间
    private int newGameLoadTime = 10000;//ms
    private long unusedTime = 0;

    public FotoNativeInfo nativeInfo = null;
    public FotoNativeInfo currentNativeInfo = null;

    /**
     * Wall-clock time in milliseconds since the epoch.
     */
    long currentTime() {
        return new Date().getTime();
    }


    /**
     * Refreshed on every checkRemoveAds call; showHomeAd and showEndAd read the stored value
     * without checking again.
     */
    private boolean removeAds = false;

    public boolean checkRemoveAds() {
        removeAds = AdPurchaseStore.isPurchased(context, "remove_ads");
        return removeAds;
    }

    public void handlePayResult(Activity context) {
        // Shows the restart dialog once after the static unlock flag is set, then clears the flag
        // so later calls do nothing.
        if (payHelper != null && AppPayHelpr.allThemesUnlocked) {
            payHelper.showRestartDialog(context);
            AppPayHelpr.allThemesUnlocked = false;
        }
    }

    /**
     * Minimum milliseconds between daily-theme ads. SETTING_DAILY_THEME gives it in seconds, so
     * 120 equals this default.
     */
    private long dailyThemeInterval = 120000;
    private long lastDailyThemeTime = 0l;

    public void showDailyThemeAd() {
        // The first call only sets the timer to -1 and shows nothing. The second call computes now
        // - (-1), which is always past the interval, so it shows an ad and stores the time. After
        // that an ad shows only once dailyThemeInterval has passed, two minutes by default.
        if (lastDailyThemeTime == 0l) {
            lastDailyThemeTime = -1;
        } else {
            long diff = currentTime() - lastDailyThemeTime;
            if (diff >= dailyThemeInterval) {
                showHomeAd("");
                lastDailyThemeTime = currentTime();
                EventLogUtil.logEvent("广告 -- 设置每日主题显示一次广告");
            }
        }
    }

    /**
     * Reads a public static field of BuildConfig by name and returns its text. A missing field or
     * a null value is caught and gives null.
     */
    public String getConfigValue(String fieldName) {
        String fieldValue = null;
        try {
            Field field = BuildConfig.class.getField(fieldName);
            fieldValue = field.get(null).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldValue;
    }

    /**
     * Asks every end ad to load. End ads are built with allowRequests false, and this is where
     * their loading is started.
     */
    public void loadEndAds() {
        if (endAds != null) {
            for (AdBase endAdBean : endAds) {
                endAdBean.load();
            }
        }
    }

    /**
     * Unless destroyEndShowStart is set, an already loaded FacebookBlendInterstitial in homeAds
     * means the end ads are not loaded, because showEndAdIfNeeded shows that interstitial at game
     * end instead.
     */
    public void loadEndAdsIfNeeded() {
        try {
            if (!destroyEndShowStart) {
                for (AdBase adBase : homeAds) {
                    if (adBase instanceof FacebookBlendInterstitial) {
                        if (((FacebookBlendInterstitial) adBase).isInterstitialLoaded()) {
                            Log.d("FbBlend", "游戏开始插屏已经准备好，无需加载游戏结束的广告");
                            return;
                        }
                    }
                }
            }
            loadEndAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with loadEndAdsIfNeeded. It first tries a loaded FacebookBlendInterstitial from the
     * home list, and only when none shows does it fall back to the end list through showEndAd.
     * Errors are logged and swallowed.
     */
    public void showEndAdIfNeeded() {
        try {
            if (!destroyEndShowStart) {
                for (AdBase adBase : homeAds) {
                    if (adBase instanceof FacebookBlendInterstitial) {
                        if (((FacebookBlendInterstitial) adBase).isInterstitialLoaded()
                                && ((FacebookBlendInterstitial) adBase).showInterstitial()) {
                            Log.d("FbBlend", "游戏开始的FbBlend插屏显示一次");
                            EventLogUtil.logEvent("FbBlend:" + ((FacebookBlendInterstitial) adBase).adId + " --  游戏开始的FbInterstitial -- 在游戏结束的时候--show()成功一次");
                            return;
                        }
                    }
                }
            }
            showEndAd("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
