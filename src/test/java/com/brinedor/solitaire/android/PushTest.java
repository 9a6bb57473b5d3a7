/*
 * Robolectric tests of push notifications. A Firebase messaging intent delivered to the service
 * the manifest registers must post one notification, with its title and text, that opens
 * AndroidLauncher, unless the message asks for Firebase's own display. NotificationMaker's builder
 * for API 11 to 15 must keep both texts and must not mark the notification ongoing.
 */
package com.brinedor.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NotificationMaker;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void aDeliveredMessagePostsOneNotificationThatOpensTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest routes Firebase's messaging event to the app's service
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // The service class comes from the manifest lookup rather than being named, so the test
        // follows whichever service handles the action.
        Class<? extends Service> service = Class.forName(info.serviceInfo.name).asSubclass(Service.class);

        // The c2dm RECEIVE action with gcm.notification extras is the form in which Firebase hands
        // a message to its messaging service.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.title", "Daily challenge")
                .putExtra("gcm.notification.body", "A new deal is waiting");
        // create and then startCommand deliver the message as a single start with id 1.
        Robolectric.buildService(service, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Daily challenge", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new deal is waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent of the content PendingIntent shows where tapping the notification
        // leads.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), opens.getComponent().getClassName());

        // a message marked for Firebase's own display is left to it
        manager.cancelAll();
        // cancelAll above empties the manager, so the zero below concerns only this second start,
        // which reuses the intent with notifiStyle set to FCM.
        Robolectric.buildService(service, message.putExtra("notifiStyle", "FCM")).create().startCommand(0, 2);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void theBuilderForApi11To15KeepsTheTextsAndLetsTheNotificationBeDismissed() {
        // the host is SDK 35, so that builder is called directly (a subclass may)
        Notification notification = new NotificationMaker() {
            // The anonymous subclass calls the builder from a field initializer and hands the
            // result out through built.
            final Notification built = buildNotificationApi11(RuntimeEnvironment.getApplication(), null,
                    "Daily challenge", "A new deal is waiting", R.drawable.small_icon, null, null);
        }.built;
        assertEquals("Daily challenge", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new deal is waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_ONGOING_EVENT must be clear so the user can dismiss the notification.
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
    }
}
