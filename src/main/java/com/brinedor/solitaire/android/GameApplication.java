package com.brinedor.solitaire.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.brinedor.solitaire.android.theme.GameThemeManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

import unnamed.AdManager;
import unnamed.AppSettings;
import unnamed.BatteryMonitor;
import unnamed.ImageLoader;
import unnamed.UserPrefs;

/**
 * The app's Application: keeps the one instance for the classes that have no Context at hand and the
 * user id the server calls send, and starts the app-wide services.
 */
public class GameApplication extends Application {
	private static GameApplication instance;
	/** The id the game's server knows this user by: the advertising id, else one kept in UserPrefs. */
	public static String userID;
	/** Whether userID is the advertising id. */
	public static boolean adIDValid;

	public static GameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so anything that calls getInstance during the rest of onCreate finds it.
		instance = this;
		// What a push notification shows and opens.
		com.brinedor.push.PushHelpr.s_appIcon = R.drawable.logo;
		com.brinedor.push.PushHelpr.s_pushIcon = R.drawable.small_icon;
		com.brinedor.push.PushHelpr.s_defaultTitle = getString(R.string.app_name);
		com.brinedor.push.PushHelpr.s_mainClass = AndroidLauncher.class;
		ImageLoader.getInstance().init(this);
		// A kept or new id is set here synchronously, so userID is never empty after onCreate; the
		// advertising id may replace it later.
		initUserID();
		// The theme manager must be ready before the game's data reads the current theme.
		GameThemeManager.getInstance().init(this);
		AdManager.getInstance(this).init();
		if (AppSettings.isLockscreen(this)) {
			// The receiver is registered only when the lock screen setting is on, and it lasts as
			// long as the process.
			registerLockScreenReceiver();
		}
	}

	private void initUserID() {
		UserPrefs userPrefs = UserPrefs.getInstance(this);
		userID = userPrefs.getUserId();
		if (TextUtils.isEmpty(userID)) {
			// A new random id is kept in UserPrefs, so it stays the same across starts.
			userID = UUID.randomUUID().toString();
			userPrefs.setUserId(userID);
		}
		// The advertising id lookup blocks, so it runs off the main thread; it replaces the kept id.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(GameApplication.this);
					if (info != null && !TextUtils.isEmpty(info.getId())) {
						userID = info.getId();
						adIDValid = true;
						// Kept too, so the next start begins with the advertising id.
						UserPrefs.getInstance(GameApplication.this).setUserId(userID);
					}
				} catch (Exception e) {
					// On failure, the id already set stays in use.
					adIDValid = false;
				}
			}
		}).start();
	}

	private BroadcastReceiver lockScreenReceiver;
	private BatteryMonitor batteryMonitor;

	/** Shows the lock screen each time the screen goes off, until unRegisterLockScreenReceiver. */
	public void registerLockScreenReceiver() {
		// A second call does nothing, so at most one receiver is registered.
		if (lockScreenReceiver != null) {
			return;
		}
		batteryMonitor = new BatteryMonitor(this);
		lockScreenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent lockIntent = new Intent(context, SolitireLockScreenActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The charging state is read at the moment the screen goes off.
				lockIntent.putExtra("IS_CHARGING", batteryMonitor.isCharging());
				context.startActivity(lockIntent);
			}
		};
		// SCREEN_OFF reaches only receivers registered in code, which is why this one is
		// registered here rather than in the manifest.
		registerReceiver(lockScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	public void unRegisterLockScreenReceiver() {
		if (lockScreenReceiver != null) {
			// Guarded, because unregisterReceiver throws for a receiver that is not registered.
			unregisterReceiver(lockScreenReceiver);
			lockScreenReceiver = null;
			batteryMonitor.unregister();
			batteryMonitor = null;
		}
	}
}
