package com.brinedor.push;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.PowerManager;

import unnamed.CrashReporter;

/**
 * The push side's settings and helpers: the app sets the icons, the default title and the
 * activity a notification opens at start (GameApplication.onCreate); NotificationMaker builds its
 * local notification from them.
 */
public class PushHelpr {
    /** Drawable of the notification's large icon; NotificationMaker casts it to a bitmap. */
    public static int s_appIcon;
    /** Drawable of the notification's small (status bar) icon. */
    public static int s_pushIcon;
    /** Title of a notification that comes without one. */
    public static String s_defaultTitle;
    /** Activity a tapped notification opens. */
    public static Class<?> s_mainClass;

    /**
     * Every failure in the push helpers is reported through here to CrashReporter.
     */
    public static void logException(Throwable e) {
        CrashReporter.logException(e);
    }

    /**
     * A push has arrived: turns the screen on for a few seconds if it is off, so the notification
     * that follows is seen.
     */
    public static void wakeUpLocal(Context context) {
        // Throwable is caught so that a failure here is only logged and the notification still
        // follows.
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A screen that is already on is left alone, and no lock is taken.
            if (!powerManager.isScreenOn()) {
                // The lock turns the screen on as it is taken. The 3000 ms timeout releases it by
                // itself, so no release call follows.
                powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "PushHelpr:wakeUp").acquire(3000);
            }
        } catch (Throwable e) {
            logException(e);
        }
    }

    /**
     * The app's own notification design for a push, or null for the default one NotificationMaker
     * builds; this app has no design of its own.
     */
    public static Notification getCustomNotification(Context context, String title, String content, int logo, Bitmap largeIcon) {
        // Always null, so every push uses NotificationMaker's default design.
        return null;
    }
}
