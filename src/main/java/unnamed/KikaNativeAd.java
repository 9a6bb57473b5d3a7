/*
 * Loads a KIKA-type native ad through the FotoNativeAd wrapper, hands the loaded FotoNativeInfo to
 * AdManager under its adId and shows it by starting LaunchKikaActivity. It follows the same load,
 * show and reload cycle as the Facebook native class, but shows without any delay and logs clicks
 * through a listener bound on each load. A receiver for the "baiduexit" broadcast reloads the ad
 * when the broadcast's "back" extra matches this adId, nothing is loaded and preload is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.ads.wallmode.FotoNativeAd;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.LaunchKikaActivity;

public class KikaNativeAd extends AdBase {
	private FotoNativeAd nativeAd;

	@Override
	public void init(String adId, String adType, int priority, int timeout, Context context, boolean preload, int blendRate, int delay, int showLimit) {
		super.init(adId, adType, priority, timeout, context, preload, blendRate, delay, showLimit);
		adTag = "kika";
		
		log("kika -- init()" );

		IntentFilter filter = new IntentFilter("baiduexit");
		BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				String backId = intent.getStringExtra("back");
				if (KikaNativeAd.this.adId != null && KikaNativeAd.this.adId.equals(backId)) {
					if (!loaded && KikaNativeAd.this.preload) {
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
		
		// Only the first call builds the wrapper and listener; later calls re-request on it
		// through reload when no ad is held.
		if(loadStarted) {
			if(!loaded) reload();
			return;
		}
		
		log("kika -- load()" );	
		super.load();
		
		nativeAd = new FotoNativeAd(mContext);
		
		nativeAd.setListener(new FotoNativeAd.NativeLoadListener() {
			
			@Override
			public void onLoaded(FotoNativeInfo curAdInfo, FotoNativeAd.NativeType type) {
                EventLogUtil.logEvent("广告 -- kika广告onLoaded()--"+adId);
				log("kika -- onLoaded()" );
				loaded = true;
				KikaNativeAd.this.curAdInfo = curAdInfo;
				// Bound on every successful load, because each load can deliver a different
				// FotoNativeInfo.
				bindClickListener();
				
				loadTime = currentTime();
				loading = false;
				
				AdManager.getInstance(mContext).putNativeInfo(adId, KikaNativeAd.this.curAdInfo);

			}
			
			@Override
			public void onFailed(int i, FotoNativeAd.NativeType type) {
				EventLogUtil.logEvent("广告 -- kika onFailed的errcode==" +i+"--"+adId);

				log("kika -- onFailed()" );
				loadTime = 0;
				loading = false;
				loaded = false;
			}
			
			@Override
			public void onClicked(FotoNativeAd.NativeType type) {
			}
		
		
		});
		nativeAd.loadAd(adId, FotoNativeAd.NativeType.KIKA);
        EventLogUtil.logEvent("广告 -- kika广告Load()--"+adId);
	}
	
	public boolean show() {
		

		
		if(canShow()) {
			try {
				// On timeout the stale ad is re-requested and this call returns false instead of
				// showing it.
				if(isTimedOut()) {
					log("kika -- isOutTime()");
					reload();
					return false;
				}
			if(curAdInfo != null && loaded) {
				// loaded is cleared before the launch, so a second show() fails until onLoaded
				// fires again.
				loaded = false;
				recordShow();
				log("kika -- show()成功" );
				
				Intent intent = new Intent(mContext , LaunchKikaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id",adId);
				mContext.startActivity(intent);

				EventLogUtil.logEvent("广告 -- kika广告成功展示一次");
                EventLogUtil.logEvent("广告 -- kika广告成功展示一次--"+adId);
				return true;
			}
			} catch (Exception e) {
				super.handleException(e);
			}
			log("kika -- show()失败" );
		}
		
		return false;
	}
	
	public void reload() {
		super.reload();
		if(nativeAd != null) {
			log("kika -- reload()" );
			nativeAd.loadAd(adId, FotoNativeAd.NativeType.KIKA);
            EventLogUtil.logEvent("广告 -- kika广告Load()--"+adId);
		}
	}

	private void bindClickListener() {
		if(curAdInfo != null) {
			curAdInfo.setOnKiKaClickLisener(null);
			curAdInfo.setOnKiKaClickLisener(new FotoNativeInfo.ClickListener() {
				@Override
				public void onClick(String pkg){
                    EventLogUtil.logEvent("广告 -- kika广告click()--"+adId);
					log("kika -- click()" );
				}
			});
		}
	}
}
