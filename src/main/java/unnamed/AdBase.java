/*
 * Holds the shared state and rules for one ad source. init stores the configuration and stamps
 * loadTime, and load and reload only set the loading flags. Subclasses set loaded, loadTime and
 * curAdInfo from their SDK callbacks. A subclass show checks canShow and isTimedOut first and
 * calls recordShow once an ad is displayed. Times are wall-clock milliseconds from Date, so
 * timeout is in milliseconds too.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.brinedor.ads.FotoNativeInfo;

import java.util.Calendar;
import java.util.Date;

public abstract class AdBase {
    /**
     * Native ad data stored by subclass listeners; stays null until a native load succeeds.
     */
    public FotoNativeInfo curAdInfo;

    protected boolean preload = false;
    public boolean loadStarted = false;
    protected boolean loading = false;
    protected int mPriority = 0;
    protected Context mContext = null;
    protected String adTag = "";
    protected String adId = "";
    protected String adType = "";
    protected volatile boolean loaded = false;
    protected long timeout = 0L;
    public long loadTime = 0L;

    protected int blendRate = 0;
    protected int delay = 0;
    protected int showLimit = 0;
    protected int showCount = 0;
    /**
     * Day of year of the last recorded show; canShow compares it to today to reset the daily
     * count.
     */
    public long lastShowDay = 0;

    /**
     * 初始化
     * @param adId 广告id
     * @param adType 广告类型
     * @param priority 优先级
     * @param timeout 超时时长
     * @param context 上下文
     * @param preload 是否预加载
     * @param blendRate 混合比率
     */
    public void init(String adId, String adType, int priority, int timeout,Context context, boolean preload, int blendRate, int delay, int showLimit) {
        this.adId = adId;
        this.adType = adType;
        this.mPriority = priority;
        this.timeout = timeout;
        this.mContext = context;
        this.preload = preload;
        this.blendRate = blendRate;
        this.delay = delay;
        // Stamping now means an ad that never loads counts as timed out once timeout ms have
        // passed since init.
        this.loadTime = currentTime();
        this.showLimit = showLimit;
        this.lastShowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 加载广告
     */
    public void load(){
        loading = true;
        loadStarted = true;
    }

    /**
     * 展示广告
     * @return 是否成功展示
     */
    public abstract boolean show();

    /**
     * 该广告优先级
     * @return 优先级
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * 设置优先级
     * @param priority 优先级
     */
    public void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * 广告是否缓存完成
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 重新加载一个广告
     */
    public void reload(){
        loaded = false;
        loading = true;
    }

    public void destroy() {

    }

    public void handleException(Exception e){
        e.printStackTrace();
        CrashReporter.logException(e);
    }

    /**
     * onFailed handlers set loadTime to 0, so a failed load reads as timed out and the next show
     * reloads. With timeout 60000, an ad loaded at 1,000,000 expires after 1,060,000.
     */
    public boolean isTimedOut(){
        return currentTime() - loadTime > timeout;
    }

    public void setTimeout(long time){
        this.timeout = time;
    }

    long currentTime(){
        return (new Date()).getTime();
    }

    public void log(String msg){
        Log.d(adTag,"\n---- id: " + adId + " | priority: " + mPriority + " -----" + "\n" + msg);
    }

    /**
     * Both ends are inclusive: randomInt(0, 100) returns 0..100, so a test "< 30" passes for 30 of
     * 101 values.
     */
    public int randomInt(int min, int max) {
        return (int)Math.floor(Math.random()*(max-min+1) + min);
    }

    public String getTag(){
        return adTag;
    }

    /**
     * A showLimit of 0 means unlimited. The count resets when the day of year differs from
     * lastShowDay, and only recordShow moves lastShowDay forward. For example, with limit 3 and 3
     * shows yesterday, the count is 0 today.
     */
    public boolean canShow(){
        if (showLimit != 0){
            int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (curDay != lastShowDay){
                showCount = 0;
            }
            if (showCount >= showLimit){
                return false;
            }
        }
        return true;
    }

    public void recordShow(){
        lastShowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        showCount ++;
    }
}
