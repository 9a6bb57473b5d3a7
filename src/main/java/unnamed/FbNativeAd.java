/*
 * Loads a Facebook-type native ad through the FotoNativeAd wrapper and shows it by starting
 * LaunchFullAdActivity for this adId. The loaded FotoNativeInfo is published to AdManager under
 * the same id. init creates a main-looper Handler for delayed shows and registers a receiver for
 * the "adexit" broadcast, which reloads this ad when preloading is on. load builds the wrapper
 * once; later calls and reload reuse it, requesting again while nothing is loaded.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.ads.wallmode.FotoNativeAd;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.LaunchFullAdActivity;

public class FbNativeAd extends AdBase {
	private FotoNativeAd nativeAd;
    private Handler mHandler = null;

	@Override
	public void init(String adId, String adType, int priority, int timeout, Context context, boolean preload, int blendRate, int delay, int showLimit) {
		super.init(adId, adType, priority, timeout, context, preload, blendRate, delay, showLimit);
		adTag = "FbNative";
		
		log("FbNative -- init()" );
		try {
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {

            e.printStackTrace();
		}
        IntentFilter filter = new IntentFilter("adexit");
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Only a broadcast whose "back" extra equals this adId triggers the reload, so
                // several instances can share the action without reloading each other.
                String backId = intent.getStringExtra("back");
                if (FbNativeAd.this.adId != null && FbNativeAd.this.adId.equals(backId)) {
                    if (!loaded && FbNativeAd.this.preload) {
                         reload();
				}
			}
		}
	};
		this.mContext.registerReceiver(mBroadcastReceiver, filter);
        if(preload) {
			load();
		} 
	}
	
	public void load(){
		
		// After the first load, calling load again only re-requests through reload when no ad is
		// held.
		if(loadStarted) {
			if(!loaded) reload();
			return;
		}
		
		log("FbNative -- load()" );	
		super.load();
		
		nativeAd = new FotoNativeAd(mContext);
		
		nativeAd.setListener(new FotoNativeAd.NativeLoadListener() {
			
			@Override
			public void onLoaded(FotoNativeInfo curAdInfo, FotoNativeAd.NativeType type) {
				log("FbNative -- onLoaded()" );
				loaded = true;
				FbNativeAd.this.curAdInfo = curAdInfo;
				
				loadTime = currentTime();
				loading = false;
				
				// Stored under adId, the same value sent as the "id" extra when the ad activity is
				// launched.
				AdManager.getInstance(mContext).putNativeInfo(adId, FbNativeAd.this.curAdInfo);
				

			}
			
			@Override
			public void onFailed(int i, FotoNativeAd.NativeType type) {
				EventLogUtil.logEvent("广告 -- FbNative onFailed的errcode==" +i);

				log("FbNative -- onFailed()" );
				loadTime = 0;
				loading = false;
				loaded = false;
			}
			
			@Override
			public void onClicked(FotoNativeAd.NativeType type) {
			}
		
		
		});
		
		nativeAd.loadAd(adId, FotoNativeAd.NativeType.FACEBOOK);
	}
	
	public boolean show() {
		

		
		if(canShow()) {
			try {
				if(isTimedOut()) {
					log("FbNative -- isOutTime()");

					reload();
					return false;
				}
			if(curAdInfo != null && loaded) {
				// part of the shows are opened after a delay
				int randValue = randomInt(0, 100);
				// A random value below blendRate sends this show down the delayed path, so a
				// larger blendRate delays more shows; on either path show() returns true at once.
				if (randValue < blendRate) {
					// The ad is taken now, so a second show() inside the delay schedules no
					// second launch.
					loaded = false;
					// The launch runs on the main looper after delay milliseconds; exceptions
					// there are only printed, not passed to handleException.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							try {
								recordShow();
								log("FbNative -- show()成功" );
								
								Intent intent = new Intent(mContext , LaunchFullAdActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("id",adId);
								mContext.startActivity(intent);
								EventLogUtil.logEvent("FbNative广告成功展示一次");
							} catch ( Exception e) {
								e.printStackTrace();
							}

						}
					}, delay);
				} else {
					loaded = false;
					recordShow();
					log("FbNative -- show()成功" );
					Intent intent = new Intent(mContext , LaunchFullAdActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is required because mContext is a plain Context, not
					// necessarily an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id",adId);
					mContext.startActivity(intent);
					EventLogUtil.logEvent("FbNative广告成功展示一次");
				}
				return true;
			}
			} catch (Exception e) {
				super.handleException(e);
			}
			log("FbNative -- show()失败" );
		}
		
		return false;
	}
	
	public void reload() {
		super.reload();
		// Before load() has built nativeAd, this only runs the parent reload.
		if(nativeAd != null) {
			log("FbNative -- reload()" );
			nativeAd.loadAd(adId, FotoNativeAd.NativeType.FACEBOOK);
		}
	}
}
