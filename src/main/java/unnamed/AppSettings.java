/*
 * Keeps small app-wide settings and flags in the private SharedPreferences file "app_setting"
 * through static getter and setter pairs. It also offers helpers that rate the app in the Play
 * Store, compose feedback mail, build handler messages and debounce clicks. Each setter writes
 * with commit(), which blocks until the write finishes and returns whether it succeeded; each
 * guarded accessor returns false or null for a null Context instead of reading.
 * countStatisticsDays counts the distinct days on which a new user opens a game, and reads the
 * game and challenge stores to skip users who already have records.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;

import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.GameApplication;
import com.brinedor.solitaire.datastore.ChallengeManager;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AppSettings {

	private static AppSettings instance = null;
	
    private static String historyLoadTimeName = "HISTORY_LOAD_TIME_NAME";
    private static String historyLoadTimeKey = "HISTORY_LOAD_TIME_KEY";
    
	/**
	 * Lazy singleton with double-checked creation: the outer test skips locking once the instance
	 * exists, and the inner test stops two threads that both saw null from creating two instances.
	 */
	public static AppSettings getInstance() {
		if (instance == null) {
			synchronized (AppSettings.class) {
				if (instance == null) {
					instance = new AppSettings();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns false both for a null context and for a failed write, so callers can't tell the two
	 * apart.
	 */
	public static boolean setDailyChallengeMode(Context context, boolean isDailyChallenge) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isDailyChallengeMode", isDailyChallenge);
			return editor.commit();
		}
		return false;
	} 
	
	public static boolean isDailyChallengeMode(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.getBoolean("isDailyChallengeMode", false);
		}
		return false;
	} 
	
	/**
	 * The date is stored as text from ChallengeManager.formatDate, and getDailyChallengeTaskDate
	 * reads it back through ChallengeManager.parseDate, so both must agree on one format.
	 */
	public static boolean setDailyChallengeTaskDate(Context context, Date date) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			String val = ChallengeManager.formatDate(date);
			editor.putString("dailyChallengeTaskDate", val);
			return editor.commit();
		}
		return false;
	} 
	
	public static Date getDailyChallengeTaskDate(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			// An absent key yields an empty string, which is still handed to parseDate.
			String val = sp.getString("dailyChallengeTaskDate", "");
			return ChallengeManager.parseDate(val);
		}
		return null;
	} 
	
	/**
	 * Only ever sets the flag to true; no method here clears it.
	 */
	public static boolean markAppPraised(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isAppPraised", true);
			return editor.commit();
		}
		return false;
	} 
	
	public static boolean isAppPraised(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.getBoolean("isAppPraised", false);
		}
		return false;
	} 
	
	private NativeContentAd nativeContentAd = null;

	private long lastSyncTime = 0;
	
	private Map<String, String> extras = new HashMap<String, String>();
	
	/**
	 * Recreates the map if it was set to null, then stores the value; a repeated key replaces its
	 * value.
	 */
	public void putExtra(String key, String val) {
		if (extras == null) {
			extras = new HashMap<String, String>();
		}
		extras.put(key, val);
	}
	
	private static long lastClickTime;
	
    /**
     * Returns true when called less than 500 ms after the last accepted click. The timestamp moves
     * only on accepted clicks, so calls at 0, 300 and 600 ms give false, true, false, because 600
     * is measured from 0. The method is synchronized so concurrent callers read and update one
     * ordered timestamp.
     */
    public static synchronized boolean isRepeatedClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    
    public static boolean isDailyChallengeThree(Context context) {
    	if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.getBoolean("daily_challenge_is_three", false);
		}
		return false;
    }
    
    public static boolean setDailyChallengeThree(Context context, boolean isThree) {
    	if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.edit().putBoolean("daily_challenge_is_three", isThree).commit();
		}
		return false;
    }
    
    /**
     * Defaults to true when the key is absent, but a null context still gives false.
     */
    public static boolean isBackgroundMusicEnable(Context context) {
    	if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.getBoolean("isBackgroundMusicEnable", true);
		}
		return false;
    }
    
    public static boolean setBackgroundMusicEnable(Context context,boolean isBackgroundMusicEnable) {
    	if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.edit().putBoolean("isBackgroundMusicEnable", isBackgroundMusicEnable).commit();
		}
		return false;
    }
    
    public static boolean isLockscreen(Context context) {
    	if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.getBoolean("lockscreen", false);
		}
		return false;
    }
    
    public static boolean setLockscreen(Context context,boolean lock) {
    	if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.edit().putBoolean("lockscreen", lock).commit();
		}
		return false;
    }
            
    public static void countStatisticsDays(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		// -1 marks a key never written. On that first visit, a user who already has game or
		// challenge records gets 1000 and the method returns; since 1000 is not below 7, later
		// calls do nothing. A user without records starts counting at 0. Unlike the setters,
		// context is used here without a null check.
		int statisticsDays = sp.getInt("statisticsDays", -1);
		if (statisticsDays < 0) {
			if (GameRecordStore.getInstance(context).getRecordCount() > 0 || ChallengeManager.getInstance(context).countAllRecords() > 0) {
				sp.edit().putInt("statisticsDays", 1000).commit();
				return;
			} else {
				statisticsDays = 0;
			}
		}
		if (statisticsDays < 7) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Days are compared as GMT calendar dates, so the day boundary falls at midnight GMT
			// whatever the device zone.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String today = sdf.format(new Date());
			String lastDate = sp.getString("lastDate", "");
	    	SharedPreferences.Editor editor = sp.edit();
	    	editor.putString("lastDate", today);
	    	// A missing lastDate writes 0. A different date adds exactly one however many days
	    	// passed, so a stored 2 with an earlier lastDate becomes 3. The same date rewrites
	    	// only lastDate. Counting stops once the stored value reaches 7.
	    	if (lastDate.isEmpty()) {
	    		editor.putInt("statisticsDays", 0);
		    } else if (!lastDate.equals(today)) {
		    	statisticsDays++;
		    	editor.putInt("statisticsDays", statisticsDays);
		    }
			editor.commit();
			// The logged label carries statisticsDays + 1, so a count of 3 logs day 4; repeat
			// calls on the same day log the same value again.
			EventLogUtil.logEvent(String.format("第%d天--新开局", statisticsDays + 1), "userId", GameApplication.userID + "");
		}
    }
    
	public static void rateApp(Context context) {
		Intent googleMarketLink = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		
		boolean launched = false;

		try {
			
			PackageManager manager = context.getPackageManager();
			for (ResolveInfo info : manager.queryIntentActivities(googleMarketLink, 0)) {
				if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
					ActivityInfo activityInfo = info.activityInfo;
					ComponentName componentName = new ComponentName(
							activityInfo.applicationInfo.packageName, activityInfo.name);

					googleMarketLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					googleMarketLink.setComponent(componentName);
					context.startActivity(googleMarketLink);
					launched = true;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Falls back to the https store page for whatever app handles it; this start is outside
		// the try, so a failure here propagates to the caller.
		if (!launched) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}
	
	/**
	 * Opens a mailto: URI with ACTION_VIEW inside a chooser titled "Sending mail..."; strTo is
	 * concatenated unencoded, and subject and body travel as intent extras.
	 */
	public static void sendMail(Context context, String strTo, String strSubject, String strContent) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		String url = "mailto:" + strTo;
		intent.setData(Uri.parse(url));
		intent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
		intent.putExtra(Intent.EXTRA_TEXT, strContent);
		context.startActivity(Intent.createChooser(intent, "Sending mail..."));
	}
	
	public static void sendSuggestion(Context context) {
		sendMail(context, 
				"feedback@mail.example", 
				"[solitaire] suggestion",
				"");
	}
	
	/**
	 * Always sets what to 5 and carries messageId in arg1, so a receiving Handler must dispatch on
	 * what == 5 and read arg1.
	 */
	public static Message createMessage(int messageId){			
		Message msg = new Message();
		msg.what = 5;
		msg.arg1 = messageId;
		return msg;
	}
	
	
	public static boolean setLockScreenTipShowed(Context context, boolean isShowed){
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isLockScreenTipShowed", isShowed);
			return editor.commit();
		}
		return false;
	}
	
	public static boolean isLockScreenTipShowed(Context context){
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.getBoolean("isLockScreenTipShowed", false);
		}
		return false;
	}
	
	public static boolean setStartGameShouldShowTip(Context context, boolean isShowed){
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isStartGameShouldShowTip", isShowed);
			return editor.commit();
		}
		return false;
	}
	
	public static boolean isStartGameShouldShowTip(Context context){
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.getBoolean("isStartGameShouldShowTip",false);
		}
		return false;
	}
	
	public static boolean isChristmasTime() {
		return false;
	}
	
	/**
	 * Writes isConfigChristmas1, the key isChristmasConfigured reads; like markAppPraised, it can
	 * only set true.
	 */
	public static boolean markChristmasConfigured(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isConfigChristmas1", true);
			return editor.commit();
		}
		return false;
	}
	
	public static boolean isChristmasConfigured(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
			return sp.getBoolean("isConfigChristmas1", false);
		}
		return false;
	}
}
