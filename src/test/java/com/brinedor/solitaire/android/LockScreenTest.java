/*
 * Robolectric tests of the lock screen. They cover turning it on from the game's offer, starting
 * it when the screen goes off, the animated clock under a locale with other digits, a picked
 * wallpaper as its background, the wallpaper picker across a recreate, and dropping the lock card
 * on its targets. Most tests pause ShadowChoreographer, so the card's endless animation draws
 * frames only as idle() moves the main looper's clock. Every wait in the class is 30 steps of 20
 * ms. Singletons such as AdManager, GameFlags, AppSettings and WallpaperBitmapSource carry state
 * within a test from the game to the lock screen and to the picker.
 */
package com.brinedor.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.solitaire.Utils.timely.TimelyView;
import com.brinedor.solitaire.android.dialogs.ApplyLockscreenDialog;
import com.brinedor.solitaire.android.dialogs.ApplyLockscreenSuccessDialog;
import com.brinedor.solitaire.wallpaper.WallpaperActivity;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdManager;
import unnamed.AppSettings;
import unnamed.ControlPointsFactory;
import unnamed.GameFlags;
import unnamed.WallpaperBitmapSource;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Advances the main looper by 600 ms in 20 ms steps. With the choreographer paused, animations
     * and posted work move forward as they would over that span.
     */
    private static void idle() {
        // One frame per step: the paused choreographer draws a frame each time the clock passes it.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Returns the bitmap behind the lock screen. It returns null when the image view holds no
     * drawable or one that is not a BitmapDrawable, since instanceof is false for null.
     */
    private static Bitmap background(Activity lockScreen) {
        Drawable d = ((ImageView) lockScreen.findViewById(R.id.image_view_bg)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** Screen off with the lock screen on: the lock screen starts. */
    private static ActivityController<SolitireLockScreenActivity> screenOff(Application app) {
        // The broadcast reaches the app's screen-off handling. The intent it causes is read from
        // the application shadow and must carry FLAG_ACTIVITY_NEW_TASK and an IS_CHARGING extra.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SolitireLockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(started.hasExtra("IS_CHARGING"));
        // The lock screen is built from that same intent so it sees those extras, then given
        // frames to lay out and start its clock.
        ActivityController<SolitireLockScreenActivity> controller =
                Robolectric.buildActivity(SolitireLockScreenActivity.class, started).setup();
        idle();
        return controller;
    }

    @Test
    public void screenOffShowsLockScreenAndPickedWallpaperBecomesItsBackground() throws Exception {
        // The card's idle pulse repeats forever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // A new game after SHOW_LOCK_SCREEN_COUNT games offers the lock screen once.
        ActivityController<AndroidLauncher> game = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Setting showLockScreenCount to 1 and gamesStarted to 1 puts the game count at the offer
        // threshold, so the new game sent through customActionRequestHandler shows the offer.
        AdManager.getInstance(app).showLockScreenCount = 1;
        GameFlags.gamesStarted = 1;
        game.get().customActionRequestHandler(AppSettings.createMessage(0));
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof ApplyLockscreenDialog);
        // Applying turns the lock screen setting on and shows the success dialog.
        offer.findViewById(R.id.lock_dlg_btn_apply).performClick();
        idle();
        assertTrue(AppSettings.isLockscreen(app));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApplyLockscreenSuccessDialog);
        game.pause().stop().destroy(); // its fragments are one per process

        // The time is read before and after the lock screen starts, because the minute may roll
        // over in between; the digit of either minute is accepted.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        ActivityController<SolitireLockScreenActivity> lock = screenOff(app);
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        SolitireLockScreenActivity screen = lock.get();
        assertEquals(DateFormat.getDateInstance().format(new Date()),
                ((TextView) screen.findViewById(R.id.date_text)).getText().toString());
        // TimelyView keeps the drawn digit's shape in the private controlPoints field, read here
        // by reflection from the minute's units view.
        Field points = TimelyView.class.getDeclaredField("controlPoints");
        points.setAccessible(true);
        float[][] shown = (float[][]) points.get(screen.findViewById(R.id.time_minute2));
        // In HH:mm, charAt(4) is the minute's units digit, e.g. '3' in 14:23, and subtracting '0'
        // gives 3. Only the first point's y is compared, within 1e-5.
        float[][] expected = ControlPointsFactory.getPresetControlPoints(time.charAt(4) - '0');
        float[][] expectedBefore = ControlPointsFactory.getPresetControlPoints(before.charAt(4) - '0');
        assertTrue(Math.abs(shown[0][1] - expected[0][1]) < 1e-5f || Math.abs(shown[0][1] - expectedBefore[0][1]) < 1e-5f);
        // No wallpaper has been chosen yet, so the background holds no bitmap.
        assertEquals(null, background(screen));

        // The skin button opens the picker; its first category lists the bundled images.
        screen.findViewById(R.id.screen_lock_skin).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), pick.getComponent().getClassName());
        WallpaperActivity picker = Robolectric.buildActivity(WallpaperActivity.class, pick).setup().get();
        idle();
        // The first fragment is the first category page, and its list view gets its adapter after
        // another idle.
        Fragment page = picker.getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        idle();
        // getView builds the first row directly. Its second child, index 1, is clicked, and that
        // image becomes the current wallpaper.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(1).performClick();
        idle();

        // The chosen wallpaper's path and bitmap are read back from the WallpaperBitmapSource
        // singleton.
        assertEquals("wallpaper/Cool/2.png", WallpaperBitmapSource.getInstance().getCurWallpaper(app).thumb_url);
        Bitmap chosen = WallpaperBitmapSource.getInstance().getCurrentBitmap();
        assertNotNull(chosen);
        // assertSame requires the lock screen that is already open to show the very Bitmap object
        // the source holds, without a restart.
        assertSame(chosen, background(screen));
        lock.destroy();

        // The next lock screen starts with the chosen wallpaper behind.
        ActivityController<SolitireLockScreenActivity> again = screenOff(app);
        assertSame(chosen, background(again.get()));
        again.destroy();
    }

    /** A locale that writes other digits: the clock still shows the time. */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void clockRunsWhereTheLocaleWritesOtherDigits() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Both times are formatted with Locale.US, so charAt(4) is an ASCII digit even though the
        // app runs under ar-rEG.
        String before = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        SolitireLockScreenActivity screen = Robolectric.buildActivity(SolitireLockScreenActivity.class).setup().get();
        idle();
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        Field points = TimelyView.class.getDeclaredField("controlPoints");
        points.setAccessible(true);
        float[][] shown = (float[][]) points.get(screen.findViewById(R.id.time_minute2));
        assertNotNull(shown);
        float[][] expected = ControlPointsFactory.getPresetControlPoints(time.charAt(4) - '0');
        float[][] expectedBefore = ControlPointsFactory.getPresetControlPoints(before.charAt(4) - '0');
        assertTrue(Math.abs(shown[0][1] - expected[0][1]) < 1e-5f || Math.abs(shown[0][1] - expectedBefore[0][1]) < 1e-5f);
    }

    /** After a recreate the picker keeps one page per shown category; a page's new view lists again. */
    @Test
    public void wallpaperPagesSurviveARecreateAndANewView() {
        // Counts the pages added before the recreate and again after it, so the recreate must
        // neither drop nor duplicate category fragments.
        ActivityController<WallpaperActivity> picker = Robolectric.buildActivity(WallpaperActivity.class).setup();
        idle();
        int pages = pages(picker.get().getSupportFragmentManager());
        picker.recreate();
        idle();
        FragmentManager manager = picker.get().getSupportFragmentManager();
        assertEquals(pages, pages(manager));

        Fragment page = manager.getFragments().get(0);
        // Detaching and reattaching the page destroys and rebuilds its view, and the new ListView
        // must get an adapter again.
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        idle();
        assertNotNull(((ListView) page.getView().findViewById(R.id.listview)).getAdapter());
    }

    /**
     * Null entries and fragments that are not added are not counted.
     */
    private static int pages(FragmentManager manager) {
        int n = 0;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.isAdded()) n++;
        }
        return n;
    }

    /** Drags the card so its top-left lies finalDistanceY (60 px) below the target's, where the hit test looks. */
    private static SolitireLockScreenActivity dragCardOnto(int targetId) {
        ActivityController<SolitireLockScreenActivity> lock = Robolectric.buildActivity(SolitireLockScreenActivity.class).setup();
        idle();
        lock.windowFocusChanged(true); // setup gave focus before the paused frame clock laid it out
        SolitireLockScreenActivity screen = lock.get();
        View card = screen.findViewById(R.id.lock_move_card);
        int[] from = new int[2];
        int[] to = new int[2];
        card.getLocationInWindow(from);
        screen.findViewById(targetId).getLocationInWindow(to);
        // Window positions give the drag offset, and dy adds 60. Example: a card at (100, 900) and
        // a target at (40, 200) give dx -60 and dy 200 + 60 - 900 = -640.
        float dx = to[0] - from[0];
        float dy = to[1] + 60 - from[1];
        // Down at (0, 0), then move and up at (dx, dy), all at time 0, so the card is dragged by
        // exactly the computed offset.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, dx, dy, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dx, dy, 0));
        return screen;
    }

    @Test
    public void cardDroppedOnGameOpensLauncherAndOnHomeClosesLockScreen() {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // A drop on the game target finishes the lock screen and starts AndroidLauncher.
        assertTrue(dragCardOnto(R.id.lock_solitaire).isFinishing());
        assertEquals(AndroidLauncher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dragCardOnto(R.id.lock_home).isFinishing());
        // getNextStartedActivity consumed the launcher start above, so null here means the drop on
        // home started nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
