/*
 * Builds a local-push Notification, filling each missing piece with a fallback. With no icon path
 * the app icon from PushHelpr is used, and with no title its default title. A custom notification
 * from PushHelpr is preferred. Only when that returns null is a standard one built, using the
 * builder call the device's API level supports and adding the default sound when no sound is
 * given. Any error is logged through PushHelpr and gives a null result instead of an exception.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.brinedor.push.PushHelpr;

public class NotificationMaker {

	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		// BitmapFactory.decodeFile returns null for a missing or undecodable file, so callers can
		// get null from that as well as from the catch.
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Throwable exception) {
			PushHelpr.logException(exception);
		}

		return bitmap;
	}

	/**
	 * 创建本地通知的Notification对象
	 */
	public static Notification createNotification(Context context, String largeIconPath, String title, String content, String sound) {
		Notification notification = null;

		try {
			/* Create notification */
			Bitmap largeIcon;
			String notificationTitle;
			int logo;

			if (largeIconPath == null) {
				// The cast assumes the app icon is a BitmapDrawable; any other drawable type
				// throws here, and the method returns null.
				BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(PushHelpr.s_appIcon);
				largeIcon = drawable.getBitmap();
			} else {
				largeIcon = loadBitmap(largeIconPath);
			}

			if (title == null) {
				notificationTitle = PushHelpr.s_defaultTitle;
			} else {
				notificationTitle = title;
			}

			logo = PushHelpr.s_pushIcon;

			notification = PushHelpr.getCustomNotification(context, notificationTitle, content, logo, largeIcon);
			// Check API version before using new Notification Builder
			if (notification == null) {
				Intent notificationIntent = new Intent(context, PushHelpr.s_mainClass);
				// The LocalPush extra marks launches that come from this notification. CLEAR_TOP
				// with SINGLE_TOP reuses a running main activity instead of stacking a new one.
				notificationIntent.putExtra("LocalPush", true);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 with FLAG_UPDATE_CURRENT makes these notifications share one
				// PendingIntent, whose extras are replaced by the latest.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Uri uri = null;
				if (sound != null) {
					uri = Uri.parse(sound);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					/* Use new API */
					notification = buildNotificationApi16(context, contentIntent, notificationTitle, content, logo, largeIcon, uri);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					/* Use older API */
					notification = buildNotificationApi11(context, contentIntent, notificationTitle, content, logo, largeIcon, uri);
				}

				// FLAG_AUTO_CANCEL removes the notification when the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				if (uri == null) notification.defaults |= Notification.DEFAULT_SOUND;
			}

		} catch (Throwable e) {
			Log.e("NotificationMaker", e.toString());
			PushHelpr.logException(e);
			return null;
		}
		return notification;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected static Notification buildNotificationApi16(Context context, PendingIntent contentIntent, String title, String content, int logo, Bitmap largeIcon, Uri sound) {
		Notification notification;
		// The builder chain is split so that setSound is called only with a non-null sound.
		if (sound == null) {
			notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(content)
					.setContentIntent(contentIntent)
					.setSmallIcon(logo)
					.setLargeIcon(largeIcon).build();
		} else {
			notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(content)
					.setContentIntent(contentIntent)
					.setSmallIcon(logo)
					.setLargeIcon(largeIcon)
					.setSound(sound).build();
		}

		return notification;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected static Notification buildNotificationApi11(Context context, PendingIntent contentIntent, String title, String content, int logo, Bitmap largeIcon, Uri sound) {

		// getNotification is the older builder call that build later replaced. This path also sets
		// auto-cancel, the current time and a non-ongoing state itself.
		Notification notification = new Notification.Builder(context)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(contentIntent)
				.setSmallIcon(logo)
				.setLargeIcon(largeIcon)
				.setSound(sound)
				.setWhen(System.currentTimeMillis())
				.setOngoing(false).getNotification();
		return notification;
	}
}
