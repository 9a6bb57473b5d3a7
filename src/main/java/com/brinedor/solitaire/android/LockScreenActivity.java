/*
 * Lets the user drag an image with one finger while keeping it inside the bounds of the rl
 * container. ACTION_DOWN records the raw touch point. Each ACTION_MOVE shifts the view by the
 * finger's movement since the last event, clamps the result to the container, and applies it at
 * once. The container size is read when the window gains focus, because it is not measured yet
 * during onCreate.
 */
package com.brinedor.solitaire.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LockScreenActivity extends Activity {
    RelativeLayout rl;
    private ImageView imageView = null;
	/**
	 * Raw screen coordinates of the previous touch event. They are updated on DOWN and after every
	 * MOVE, so each move applies only the change since the event before it.
	 */
	float lastX, lastY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        rl = (RelativeLayout) findViewById(R.id.rl);
        imageView = (ImageView) findViewById(R.id.image_view_drag);
        imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				  // True only for ACTION_DOWN; consuming the down event is what keeps the
				  // following MOVE events coming to this listener.
				  boolean ret = false;
                  switch (event.getActionMasked()) {
                      case MotionEvent.ACTION_MOVE:
                          float x = event.getRawX();
                          float y = event.getRawY();
                          float dx = lastX - x;
                          float dy = lastY - y;
                          // The new position is the current one plus the finger's movement, e.g.
                          // view x 100, lastX 300, rawX 320 gives dx -20 and tx 120.
                          float ty = v.getY() - dy;
                          float tx = v.getX() - dx;
                          // Keeps the top-left corner between 0 and the container size minus the
                          // view size, so no part of the view leaves the container.
                          if (ty < 0) {
                              ty = 0;
                          } else if (ty > containerHeight- v.getHeight()) {
                              ty = containerHeight- v.getHeight();
                          }
                          if (tx < 0) {
                              tx = 0;
                          } else if (tx > containerWidth - v.getWidth()) {
                              tx = containerWidth - v.getWidth();
                          }

                          // A zero-duration animator set moves x and y to their targets together
                          // in one step.
                          ObjectAnimator tyy = ObjectAnimator.ofFloat(v, "y", new float[]{v.getY(), ty});
                          ObjectAnimator txx = ObjectAnimator.ofFloat(v, "x", new float[]{v.getX(), tx});
                          AnimatorSet as = new AnimatorSet();
                          as.playTogether(txx, tyy);
                          as.setDuration(0);
                          as.start();
                          lastX = event.getRawX();
                          lastY = event.getRawY();
                          break;

                      case MotionEvent.ACTION_DOWN:
                          lastX = event.getRawX();
                          lastY = event.getRawY();
                          ret = true;
                          break;

                      default:
                          break;
                  }

                  return ret;
			}
		});
    }
    /**
     * Zero until onWindowFocusChanged first reports focus, then updated each time focus is
     * regained.
     */
    private int containerHeight;
    private int containerWidth;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
        	containerHeight=rl.getHeight();
        	containerWidth=rl.getWidth();
        }
    }
}
