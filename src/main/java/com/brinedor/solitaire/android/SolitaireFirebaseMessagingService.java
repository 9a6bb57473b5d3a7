/*
 * Intercepts incoming Firebase push intents before the base service dispatches them. For a message
 * intent, it wakes the local push helper. It then either passes the intent to the base class, when
 * the style extra asks for that, or posts its own notification built from the title and body
 * extras. Tapping that notification opens the launcher activity. Intents with any other action go
 * straight to the base class.
 */
package com.brinedor.solitaire.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brinedor.push.PushHelpr;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.CrashReporter;

public class SolitaireFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

    }

    /**
     * Any Throwable is logged and reported instead of rethrown, so that intent is dropped without
     * a notification. This includes a NullPointerException from an intent with no action or no
     * extras.
     */
    @Override
    public void zzm(Intent intent) {
        try {
            Log.i(TAG, "onMessageReceived: " + intent.getAction());
            if (intent.getAction().equalsIgnoreCase("com.google.android.c2dm.intent.RECEIVE")) {
                PushHelpr.wakeUpLocal(getApplicationContext());
                Bundle data = intent.getExtras();
                String style = data.getString("notifiStyle");
                // The match ignores case, so "fcm" also selects the base-class path and skips the
                // custom notification.
                if (style != null && style.equalsIgnoreCase("FCM")) {
                    super.zzm(intent);
                    return;
                }
                String title = data.getString("gcm.notification.title");
                String body = data.getString("gcm.notification.body");
                sendNotification(title, body);
                // This service has shown it, so the base class must not show it again.
                return;
            }
            // Other intents still go to the base class.
            super.zzm(intent);
        } catch (Throwable e) {
            Log.i(TAG, "onMessageReceived: Exception" + e);
            CrashReporter.logException(e);
        }
    }

    /**
     * Every notification here uses id 1, so a new message replaces one still on screen instead of
     * stacking.
     */
    private void sendNotification(String title, String messageBody) {
        // fall back to the app name when no title was sent
        if (TextUtils.isEmpty(title))
            title = getString(R.string.app_name);

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        Intent intent = new Intent(this, AndroidLauncher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all these
        // notifications, refreshing its intent each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The logo drawable must be a BitmapDrawable. Any other type throws ClassCastException,
        // which ends in the catch in zzm.
        builder.setSmallIcon(R.drawable.small_icon)
                .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap())
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            notificationManager.notify(1, builder.getNotification());
        } else {
            notificationManager.notify(1, builder.build());
        }
    }
}
