/*
 * Lock screen that shows the time, the date and the current wallpaper, and lets the user drag a
 * card onto one of three targets: camera, game or home. Pressing the card fades the targets in.
 * While it moves, onTouch keeps it inside the container and cardStayChangeAlpha dims the target it
 * is near. On release, cardStayFinal snaps it onto that target and starts the matching action, or
 * sends it back. Target positions and container size come from onWindowFocusChanged, so dragging
 * relies on that having run. A timer refreshes the clock, and two receivers reload the wallpaper
 * or close the screen.
 */
package com.brinedor.solitaire.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.solitaire.Utils.timely.TimelyView;
import com.brinedor.solitaire.wallpaper.WallpaperActivity;

import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DisplayUtil;
import unnamed.StatusBarTinter;
import unnamed.WallpaperBitmapSource;

public class SolitireLockScreenActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    private HomeClickReceiver homeClickReceiver = null;
    private Timer timer = null;
    private Handler handler = null;
    private ImageView lock_camera = null;
    private ImageView lock_solitaire = null;
    private ImageView lock_home = null;
    private ImageButton lock_move_card = null;
    private ImageButton screen_lock_setting = null;
    private ImageButton screen_lock_skin = null;

    private TimelyView timeHour1 = null;
    private TimelyView timeHour2 = null;
    private TimelyView timeMinute1 = null;
    private TimelyView timeMinute2 = null;
    private String lastShowTimeString = "00:00:00";
    private TextView dateTextView = null;

    private ImageView imageViewBg = null;
    /**
     * Reloads the background whenever the wallpaper-change broadcast arrives. A receiver
     * registered this way is called on the main thread, so handler, assigned just after
     * registration in onCreate, is set before the first delivery.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap imageBg = WallpaperBitmapSource.getInstance().getCurrentBitmap();
                    // A null bitmap leaves the current background as it is.
                    if (imageBg != null) {
                        imageViewBg.setImageBitmap(imageBg);
                        EventLogUtil.logEvent("锁屏 -- 成功换肤一次");
                    }
                }
            });
        }
    };

    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;

    /**
     * Window coordinates of each target's top-left corner, taken in onWindowFocusChanged and
     * compared with the card's own window coordinates during a drag. They stay 0 until the window
     * first gains focus.
     */
    private float lock_camera_rawX;
    private float lock_camera_rawY;
    private float lock_solitaire_rawX;
    private float lock_solitaire_rawY;
    private float lock_home_rawX;
    private float lock_home_rawY;

    /**
     * Y of the target row's parent. cardStay adds finalDistanceY to it to get the card's resting
     * height.
     */
    private float linearLayoutY;
    private int containerHeight;
    private int containerWidth;

    /**
     * Resting offset of the card below a target's top, set to 60 raw pixels in onCreate. gapX and
     * gapY are converted from dp there and serve as the match tolerances.
     */
    private float finalDistanceY = 0;
    private float gapY = 0;
    private float gapX = 0;
    private ScaleAnimation scaleAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets this window dismiss a non-secure keyguard when it is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_solitire_lock_screen);
        StatusBarTinter.setColor(this, R.color.transparent);
        homeClickReceiver = new HomeClickReceiver();
        // This broadcast is sent when system dialogs are asked to close, for example on a Home
        // press, and HomeClickReceiver then finishes the activity.
        registerReceiver(homeClickReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(receiver, new IntentFilter("NOTICE_WALLPAPER_CHANGE_SUCCESS"));
        handler = new Handler();
        initView();
        // The TimerTask runs on the timer's own thread, which is why updateTimeView posts its view
        // changes with runOnUiThread. The first run has no delay and later ones follow every 5000
        // ms, so the shown minute can lag by up to five seconds.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                updateTimeView();
            }
        };
        timer.schedule(timerTask, 0, 5000);

        finalDistanceY = 60;
        gapY = DisplayUtil.dpToPx(this, 45);
        gapX = DisplayUtil.dpToPx(this, 30);
        updateByIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateByIntent(intent);
    }

    private void initView() {
        timeHour1 = (TimelyView) findViewById(R.id.time_hour1);
        timeHour2 = (TimelyView) findViewById(R.id.time_hour2);
        timeMinute1 = (TimelyView) findViewById(R.id.time_minute1);
        timeMinute2 = (TimelyView) findViewById(R.id.time_minute2);
        dateTextView = (TextView) findViewById(R.id.date_text);
        relativeLayout = (RelativeLayout) findViewById(R.id.image_view_drag);
        imageViewBg = (ImageView) findViewById(R.id.image_view_bg);
        linearLayout = (LinearLayout) findViewById(R.id.lockcreen_stay_view_parent);
        screen_lock_setting = (ImageButton) findViewById(R.id.screen_lock_setting);
        screen_lock_skin = (ImageButton) findViewById(R.id.screen_lock_skin);
        lock_camera = (ImageView) findViewById(R.id.lock_camera);
        lock_home = (ImageView) findViewById(R.id.lock_home);
        lock_solitaire = (ImageView) findViewById(R.id.lock_solitaire);
        lock_move_card = (ImageButton) findViewById(R.id.lock_move_card);

        // Idle pulse from 90% to full size around the card's centre, reversing each second with a
        // bounce. ACTION_DOWN clears it and cardStayOrigin restarts it.
        scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
        lock_move_card.startAnimation(scaleAnimation);

        screen_lock_setting.setOnClickListener(this);
        screen_lock_skin.setOnClickListener(this);

        lock_move_card.setOnTouchListener(this);
        // Consumes every touch on the container, so the card brightens to 0.8 while a finger is
        // down and drops back to 0.5 when the gesture ends or is cancelled. Returning true keeps
        // the rest of the gesture coming here.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        lock_move_card.setAlpha(0.8f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        lock_move_card.setAlpha(0.5f);
                        break;
                }
                return true;
            }
        });

        Bitmap imageBg = WallpaperBitmapSource.getInstance().getCurrentBitmap();
        if (imageBg != null) {
            imageViewBg.setImageBitmap(imageBg);
        }

        updateTimeView();
    }

    private void updateByIntent(Intent intent) {
        if (intent != null) {
            boolean isCharging = intent.getBooleanExtra("IS_CHARGING", false);
            if (isCharging) {
            }
        }
    }

    /**
     * Raw screen position of the previous touch event, so each move shifts the card only by the
     * distance since the last event.
     */
    float lastX;
    float lastY;

    /**
     * Card position at ACTION_DOWN, where cardStayOrigin returns it when no target matches.
     */
    float originX;
    float originY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lock_move_card.setImageResource(R.drawable.lockscreen_move_card_press);
                lock_move_card.setAlpha(1f);
                // Stops the idle pulse so its scaling does not run while the card is dragged.
                lock_move_card.clearAnimation();
                // One fade-in instance is shared by all three targets, so they appear together
                // over 300 ms. They are made visible first so the fade is drawn and they stay
                // shown afterwards.
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(300);
                lock_camera.setVisibility(View.VISIBLE);
                lock_home.setVisibility(View.VISIBLE);
                lock_solitaire.setVisibility(View.VISIBLE);
                lock_camera.startAnimation(animation);
                lock_home.startAnimation(animation);
                lock_solitaire.startAnimation(animation);

                // Raw coordinates are used because the card moves under the finger, and
                // coordinates relative to the card would shift with it.
                lastX = event.getRawX();
                lastY = event.getRawY();

                originX = view.getX();
                originY = view.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are previous minus current. With lastX 200 and a new raw x of 230, dX is
                // -30 and targetX is the card's x plus 30, so the card follows the finger 30 px to
                // the right.
                float dX = lastX - event.getRawX();
                float dY = lastY - event.getRawY();
                float targetY = view.getY() - dY;
                float targetX = view.getX() - dX;
                // Keeps the card's top-left within 0 and the container size minus the card size on
                // each axis, so the whole card stays inside the container.
                if (targetY < 0) {
                    targetY = 0;
                } else if (targetY > containerHeight - view.getHeight()) {
                    targetY = containerHeight - view.getHeight();
                }

                if (targetX < 0) {
                    targetX = 0;
                } else if (targetX > containerWidth - view.getWidth()) {
                    targetX = containerWidth - view.getWidth();
                }

                cardStayChangeAlpha(view);

                // A zero-length animator set moves the card straight to the clamped position.
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "y", view.getY(), targetY);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "x", view.getX(), targetX);
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(anim2, anim1);
                animSet.setDuration(0);
                animSet.start();

                lastX = event.getRawX();
                lastY = event.getRawY();

                break;
            // On release, the pressed image is replaced and the target highlight refreshed before
            // deciding where the card ends up.
            case MotionEvent.ACTION_UP:
                lock_move_card.setImageResource(R.drawable.lockscreen_move_card);
                cardStayChangeAlpha(view);
                cardStayFinal(view);
                break;
        }
        return true;
    }

    /**
     * Compares the card's top-left in window coordinates with each target's top-left shifted down
     * by finalDistanceY, within gapX horizontally and gapY vertically. It checks camera, then
     * game, then home. The first match is dimmed to 0.6 and the rest are kept at full opacity. For
     * example, with gapX 90, gapY 135 and the camera at (40, 480), a card at (100, 560) matches:
     * |100 - 40| = 60 < 90 and |560 - 480 - 60| = 20 < 135.
     */
    private void cardStayChangeAlpha(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，含虚拟按键的.(左上角)
        float viewRawX = location[0];
        float viewRawY = location[1];

        if (Math.abs(viewRawX - lock_camera_rawX) < gapX && Math.abs(viewRawY - lock_camera_rawY - finalDistanceY) < gapY) {
            lock_camera.setAlpha(0.6f);
            lock_home.setAlpha(1f);
            lock_solitaire.setAlpha(1f);
        } else if (Math.abs(viewRawX - lock_solitaire_rawX) < gapX && Math.abs(viewRawY - lock_solitaire_rawY - finalDistanceY) < gapY) {
            lock_camera.setAlpha(1f);
            lock_home.setAlpha(1f);
            lock_solitaire.setAlpha(0.6f);
        } else if (Math.abs(viewRawX - lock_home_rawX) < gapX && Math.abs(viewRawY - lock_home_rawY - finalDistanceY) < gapY) {
            lock_camera.setAlpha(1f);
            lock_home.setAlpha(0.6f);
            lock_solitaire.setAlpha(1f);
        } else {
            lock_camera.setAlpha(1f);
            lock_home.setAlpha(1f);
            lock_solitaire.setAlpha(1f);
        }
    }

    //最后处理动画及对应操作
    private void cardStayFinal(View view) {
        // Uses the same tests in the same order as cardStayChangeAlpha, so the target shown dimmed
        // is the one acted on. Camera and game start an activity and close the lock screen. Home
        // only closes it. No match sends the card back.
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，含虚拟按键的.(左上角)
        float viewRawX = location[0];
        float viewRawY = location[1];

        if (Math.abs(viewRawX - lock_camera_rawX) < gapX && Math.abs(viewRawY - lock_camera_rawY - finalDistanceY) < gapY) {
            cardStay(lock_camera);
            EventLogUtil.logEvent("锁屏 -- 跳转到相机一次");

            startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
            overridePendingTransition(R.anim.fade_in, R.anim.hold);

            // Finishing after the start keeps the lock screen out of the back stack behind the
            // launched activity.
            finish();
        } else if (Math.abs(viewRawX - lock_solitaire_rawX) < gapX && Math.abs(viewRawY - lock_solitaire_rawY - finalDistanceY) < gapY) {
            cardStay(lock_solitaire);
            EventLogUtil.logEvent("锁屏 -- 跳转到游戏一次");

            startActivity(new Intent(this, AndroidLauncher.class));
            overridePendingTransition(R.anim.fade_in, R.anim.hold);

            finish();
        } else if (Math.abs(viewRawX - lock_home_rawX) < gapX && Math.abs(viewRawY - lock_home_rawY - finalDistanceY) < gapY) {
            cardStay(lock_home);
            EventLogUtil.logEvent("锁屏 -- 跳转到手机桌面一次");

            finish();

            // Called after finish so the fade applies to the lock screen's closing.
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        } else {
            cardStayOrigin(view);
        }
    }

    /**
     * Moves lock_move_card, not the passed view. The target supplies only x, and y is the target
     * row's y plus finalDistanceY.
     */
    private void cardStay(View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(lock_move_card, "y", lock_move_card.getY(), linearLayoutY + finalDistanceY);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(lock_move_card, "x", lock_move_card.getX(), view.getX());
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim2, anim1);
        animSet.setDuration(0);
        animSet.start();
    }

    /**
     * Undoes a drag: snaps the view back to originX and originY, fades the targets out and
     * restarts the idle pulse at half opacity. The targets are set INVISIBLE before the fade
     * starts. A view with a running animation is still drawn, so the fade is seen and they stay
     * hidden afterwards.
     */
    private void cardStayOrigin(View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "y", view.getY(), originY);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "x", view.getX(), originX);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim2, anim1);
        animSet.setDuration(0);
        animSet.start();

        lock_camera.setVisibility(View.INVISIBLE);
        lock_home.setVisibility(View.INVISIBLE);
        lock_solitaire.setVisibility(View.INVISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        lock_camera.startAnimation(animation);
        lock_home.startAnimation(animation);
        lock_solitaire.startAnimation(animation);

        lock_move_card.setAlpha(0.5f);
        lock_move_card.startAnimation(scaleAnimation);
    }

    @Override
    public void onClick(View view) {
        // Settings opens the launcher with the "setting" extra and closes the lock screen. Skin
        // opens the wallpaper screen without finishing, so this activity stays behind it and its
        // receiver can pick up the new wallpaper.
        switch (view.getId()) {
            case R.id.screen_lock_setting:
                EventLogUtil.logEvent("锁屏 -- 设置被点击一次");

                Intent intent = new Intent(this, AndroidLauncher.class);
                intent.putExtra("setting", true);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.hold);

                finish();
                break;
            case R.id.screen_lock_skin:
                EventLogUtil.logEvent("锁屏 -- 皮肤被点击一次");

                startActivity(new Intent(this, WallpaperActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.hold);
                break;
        }
    }

    /**
     * Called from the timer thread and from initView. Formatting happens on the caller's thread,
     * and only the view changes are posted to the UI thread.
     */
    private void updateTimeView() {
        // Only characters 0, 1, 3 and 4 (hours and minutes) are read below, so the third field
        // only decides how often the string differs. ASCII digits in any locale, as the digit
        // views take 0 to 9.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:SS", Locale.US);
        Calendar cal = Calendar.getInstance();
        final String time = timeFormat.format(cal.getTime());

        // Default date style in the device's default locale.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        final String dateStr = dateFormat.format(cal.getTime());

        // Animates only when the string changed. lastShowTimeString starts at "00:00:00", so a
        // first update at 14:37 animates the digits 0 to 1, 0 to 4, 0 to 3 and 0 to 7.
        if (!lastShowTimeString.equals(time)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeDigit(timeHour1, lastShowTimeString.charAt(0) - '0', time.charAt(0) - '0');
                    changeDigit(timeHour2, lastShowTimeString.charAt(1) - '0', time.charAt(1) - '0');
                    changeDigit(timeMinute1, lastShowTimeString.charAt(3) - '0', time.charAt(3) - '0');
                    changeDigit(timeMinute2, lastShowTimeString.charAt(4) - '0', time.charAt(4) - '0');
                    dateTextView.setText(dateStr);
                    Log.e("TAGTAG", dateStr);
                    // Stored after the animations start, so the next change animates from the
                    // digits now shown.
                    lastShowTimeString = time;
                }
            });
        }
    }

    /**
     * An InvalidParameterException from TimelyView.animate is printed, and that digit is left
     * unanimated.
     */
    public void changeDigit(TimelyView view, int d1, int d2) {
        try {
            ObjectAnimator anim = view.animate(d1, d2);
            anim.setDuration(400);
            anim.start();
        } catch (InvalidParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters both receivers from onCreate and cancels the timer, so no more broadcasts or
     * clock updates reach the destroyed views.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(homeClickReceiver);
        unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Layout is complete once the window has focus, so sizes and target positions are read here.
     * They are re-read each time focus returns, for example after coming back from the wallpaper
     * screen. One array is reused for all three reads, since each value is copied out before the
     * next call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            linearLayoutY = linearLayout.getY();
            containerHeight = relativeLayout.getHeight();
            containerWidth = relativeLayout.getWidth();

            int[] location = new int[2];
            lock_camera.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，含虚拟按键的.(左上角)
            lock_camera_rawX = location[0];
            lock_camera_rawY = location[1];

            lock_home.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，含虚拟按键的.(左上角)
            lock_home_rawX = location[0];
            lock_home_rawY = location[1];

            lock_solitaire.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，含虚拟按键的.(左上角)
            lock_solitaire_rawX = location[0];
            lock_solitaire_rawY = location[1];
        }
    }

    class HomeClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SolitireLockScreenActivity.this.finish();
        }
    }

    /**
     * Back is ignored, so the screen is left through a card target, the settings button or the
     * close-system-dialogs broadcast.
     */
    @Override
    public void onBackPressed() {
    }
}
