/*
 * Shows a rating prompt. It has a top-rounded header image, a rate button that opens the app's
 * market page, and a close button. While it is shown, a looping animation runs: a hand slides in,
 * the five stars light up one at a time, all five hold, and then they reset and the cycle repeats.
 * The loop is driven by animation end callbacks that share the isAnimating flag and the starIndex
 * counter. Both buttons call endAnimation before dismissing, so no further step of the chain
 * starts.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.solitaire.android.R;

import unnamed.AppSettings;
import unnamed.BitmapUtil;
import unnamed.DisplayUtil;

public class FiveFractionDialog extends BaseBannerDialog {

	private Context context;

	private ImageView star1, star2, star3, star4, star5;
	private ImageView imgHand;

	public FiveFractionDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.five_fraction_dialog);
		context = getContext();
		ImageView imageView = (ImageView) findViewById(R.id.color_bg_img);
		// A corner radius of 5 dp becomes 10 px on a density-2 screen. If the helper returns null,
		// the ImageView is given a null bitmap.
		Bitmap bitmap = createUpRoundCornerImage(context,
				R.drawable.five_fracation_bg,
				DisplayUtil.dpToPx(context, 5.0f));
		imageView.setImageBitmap(bitmap);

		final FrameLayout btnRate = (FrameLayout) findViewById(R.id.btn_rate);
		btnRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the flag first makes any pending animation callback return early
				// instead of scheduling the next step.
				endAnimation();
				FiveFractionDialog.this.dismiss();
				// The market scheme is handed to whatever app handles it; if none does, the app
				// is not marked as praised.
				Uri uri = Uri.parse("market://details?id="
						+ getContext().getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getContext().startActivity(intent);
					// Reached only when startActivity did not throw.
					AppSettings.markAppPraised(getContext());
				} catch (ActivityNotFoundException e) {
				}
			}
		});

		// Returning false leaves the event unconsumed, so the click listener still fires. Down and
		// move events show the pressed colour, and every other action, such as up or cancel,
		// restores the normal colour.
		btnRate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					btnRate.setBackgroundColor(context.getResources().getColor(
							R.color.unselected_bg));
				} else
					btnRate.setBackgroundColor(context.getResources().getColor(
							R.color.fivefraction_dialog_ok_bg));
				return false;
			}
		});

		final View btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endAnimation();
				FiveFractionDialog.this.dismiss();
			}
		});

		// Follows the same pressed-colour pattern as the rate button, using the close button's own
		// colours.
		btnClose.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					btnClose.setBackgroundColor(context.getResources().getColor(
							R.color.line_gray));
				} else
					btnClose.setBackgroundColor(context.getResources().getColor(
							R.color.fivefraction_dialog_cancel_bg));
				return false;
			}
		});

		LinearLayout ratingBar = (LinearLayout) findViewById(R.id.ratingbar);
		star1 = (ImageView) findViewById(R.id.img_star1);
		star2 = (ImageView) findViewById(R.id.img_star2);
		star3 = (ImageView) findViewById(R.id.img_star3);
		star4 = (ImageView) findViewById(R.id.img_star4);
		star5 = (ImageView) findViewById(R.id.img_star5);
		imgHand = (ImageView) findViewById(R.id.img_hand);
		// The hand starts invisible and is shown only through its slide animations.
		imgHand.setVisibility(View.INVISIBLE);

		startAnimation(ratingBar);
	}

	/**
	 * Draws a filled shape that has curved top corners and square bottom corners. The source is
	 * then drawn with SRC_IN, so only pixels inside the shape are kept. The left and right edges
	 * sit one pixel outside the bitmap so the sides are never clipped. Any Exception or Error
	 * while decoding or allocating, such as an OutOfMemoryError, makes it return null.
	 */
	private static Bitmap createUpRoundCornerImage(Context context,
			int drawableId, float roundPx) {
		Bitmap bitmap = null;
		try {
			Bitmap source = BitmapUtil.drawableToBitmap(context.getResources()
					.getDrawable(drawableId));
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			bitmap = Bitmap.createBitmap(source.getWidth(),
					source.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			float left = -1, top = 0, right = source.getWidth() + 1, bottom = source
					.getHeight();

			Path path = new Path();
			path.moveTo(left, top + roundPx);
			// The control point equals the current point, so each corner is a curve that ends
			// roundPx in from the edge, at (roundPx, 0).
			path.quadTo(left, top + roundPx, top + roundPx, top);
			path.lineTo(source.getWidth() - roundPx, top);
			path.quadTo(source.getWidth() - roundPx, top, right, top + roundPx);
			path.lineTo(right, bottom);
			path.lineTo(left, bottom);
			path.lineTo(left, top + roundPx);
			path.close();
			canvas.drawPath(path, paint);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, 0, 0, paint);
		} catch (Exception e) {
			return null;
		} catch (Error e) {
			return null;
		}
		return bitmap;
	}

	/**
	 * Lights the first n stars gold and greys the rest. So n = 0 greys all five, n = 3 lights
	 * stars 1 to 3, and any n of 5 or more lights all five.
	 */
	private void setStarsSelected(int n) {
		if (n >= 1) {
			star1.setBackgroundResource(R.drawable.star_gold);
		} else
			star1.setBackgroundResource(R.drawable.star_gray);
		if (n >= 2) {
			star2.setBackgroundResource(R.drawable.star_gold);
		} else
			star2.setBackgroundResource(R.drawable.star_gray);
		if (n >= 3) {
			star3.setBackgroundResource(R.drawable.star_gold);
		} else
			star3.setBackgroundResource(R.drawable.star_gray);
		if (n >= 4) {
			star4.setBackgroundResource(R.drawable.star_gold);
		} else
			star4.setBackgroundResource(R.drawable.star_gray);
		if (n >= 5) {
			star5.setBackgroundResource(R.drawable.star_gold);
		} else
			star5.setBackgroundResource(R.drawable.star_gray);
	}

	/**
	 * Shared by the three animation methods: the flag lets each step stop the chain, and the
	 * counter is the number of stars currently lit.
	 */
	boolean isAnimating = false;
	int starIndex = 0;

	public void startAnimation(View view) {
		isAnimating = true;
		starIndex = 0;
		animationStar(view);
	}

	private void endAnimation() {
		isAnimating = false;
		starIndex = 0;
	}

	/**
	 * One step of the loop. At 0, all stars are grey and the hand slides in. Its end sets the
	 * counter to 1 and calls back here. Each later step lights starIndex stars and waits 200 ms
	 * with a zero-distance translate used only as a timer, then increments. So stars 1, 2, 3, 4
	 * and 5 light up in turn. When the counter reaches 6, control passes to the hold step.
	 */
	private void animationStar(final View view) {
		try {
			if (view == null)
				return;
			if (!isAnimating)
				return;
			if (starIndex > 5) {
				animationHold(view);
				return;
			}
			setStarsSelected(starIndex);
			if (starIndex == 0) {
				animationHand(true, view);
				return;
			}
			Animation animation = new TranslateAnimation(0, 0, 0, 0);
			animation.setDuration(200);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					starIndex++;
					animationStar(view);
				}
			});
			view.startAnimation(animation);
		} catch (Exception e) {
		}
	}

	/**
	 * Holds all five lit stars for 1000 ms with another zero-distance animation, then sets the
	 * counter to 0 so the next step greys the stars and brings the hand back in.
	 */
	private void animationHold(final View view) {
		if (view == null)
			return;
		if (!isAnimating)
			return;
		try {
			Animation animation = new TranslateAnimation(0, 0, 0, 0);
			animation.setDuration(1000);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					starIndex = 0;
					animationStar(view);
				}
			});
			view.startAnimation(animation);
		} catch (Exception e) {
		}
	}

	/**
	 * The slide-in end raises the counter to 1, starts the star steps and starts the slide-out.
	 * The slide-out's own end does nothing, because start is false there, so only the star chain
	 * keeps the loop going.
	 */
	private void animationHand(final boolean start, final View v) {
		try {
			if (imgHand == null)
				return;
			if (!isAnimating)
				return;
			Animation a = AnimationUtils.loadAnimation(getContext(),
					R.anim.hand_slide_in);
			if (!start) {
				a = AnimationUtils.loadAnimation(getContext(),
						R.anim.hand_slide_out);
			}
			// Overrides whatever duration the loaded animation resource sets.
			a.setDuration(300);
			a.setInterpolator(new DecelerateInterpolator());
			a.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (start) {
						starIndex++;
						animationStar(v);
						animationHand(false, v);
					}
				}
			});
			imgHand.startAnimation(a);
		} catch (Exception e) {
		}
	}
}
