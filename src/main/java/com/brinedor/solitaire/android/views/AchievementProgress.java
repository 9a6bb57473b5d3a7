/*
 * Shows achievement progress as four level icons joined by three AchieveProgressBar segments, with
 * a count label under each level. setProgress folds a running total into a 30-step cycle, lights
 * icons at thresholds of 1, 10 and 20 steps and at the cap, fills the segments ten steps each, and
 * writes a count for each level. Taps on the icons become level numbers 1 to 4 and go to an
 * optional AchievementClickListener.
 */
package com.brinedor.solitaire.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.solitaire.android.R;

import unnamed.AppSettings;

public class AchievementProgress extends FrameLayout implements OnClickListener {

	private static final int ACHIEVEMENT_1_GET_RESID = R.drawable.achievement_level_1_reach;
	private static final int ACHIEVEMENT_2_GET_RESID = R.drawable.achievement_level_2_reach;
	private static final int ACHIEVEMENT_3_GET_RESID = R.drawable.achievement_level_3_reach;
	private static final int ACHIEVEMENT_4_GET_RESID = R.drawable.achievement_level_4_reach;

	private static final int ACHIEVEMENT_1_NO_RESID = R.drawable.achievement_level_1;
	private static final int ACHIEVEMENT_2_NO_RESID = R.drawable.achievement_level_2;
	private static final int ACHIEVEMENT_3_NO_RESID = R.drawable.achievement_level_3;
	private static final int ACHIEVEMENT_4_NO_RESID = R.drawable.achievement_level_4;

	private ImageView imageViewLevel1 = null;
	private ImageView imageViewLevel2 = null;
	private ImageView imageViewLevel3 = null;
	private ImageView imageViewLevel4 = null;

	/**
	 * Receives the level number, 1 to 4, of the icon that was tapped.
	 */
	public interface AchievementClickListener {
		public void onClick(int level);
	}

	private AchievementClickListener listener;
	private AchieveProgressBar progressBar1 = null;
	private AchieveProgressBar progressBar2 = null;
	private AchieveProgressBar progressBar3 = null;

	private TextView level1TextView = null;
	private TextView level2TextView = null;
	private TextView level3TextView = null;
	private TextView level4TextView = null;

	/**
	 * Cap for one cycle; setProgress compares the folded value against it to decide whether to
	 * light the fourth icon.
	 */
	private int max = 100;
	private int progress = 0;

	public AchievementProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AchievementProgress(Context context) {
		super(context);
	}

	public AchievementProgress(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.achievement_progress,
				this, true);
		imageViewLevel1 = (ImageView) findViewById(R.id.progress_bar_image_level1);
		imageViewLevel2 = (ImageView) findViewById(R.id.progress_bar_image_level2);
		imageViewLevel3 = (ImageView) findViewById(R.id.progress_bar_image_level3);
		imageViewLevel4 = (ImageView) findViewById(R.id.progress_bar_image_level4);

		progressBar1 = (AchieveProgressBar) findViewById(R.id.progress_bar_1);
		progressBar2 = (AchieveProgressBar) findViewById(R.id.progress_bar_2);
		progressBar3 = (AchieveProgressBar) findViewById(R.id.progress_bar_3);

		level1TextView = (TextView) findViewById(R.id.level_1_text);
		level2TextView = (TextView) findViewById(R.id.level_2_text);
		level3TextView = (TextView) findViewById(R.id.level_3_text);
		level4TextView = (TextView) findViewById(R.id.level_4_text);

		imageViewLevel1.setOnClickListener(this);
		imageViewLevel2.setOnClickListener(this);
		imageViewLevel3.setOnClickListener(this);
		imageViewLevel4.setOnClickListener(this);
	}

	public void setAchievementClickListener(AchievementClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Uses a 30-step cycle with each segment capped at 10, which matches the arithmetic in
	 * setProgress.
	 */
	public void setMax(int max) {
		this.max = 30;
		progressBar1.setMax(10);
		progressBar2.setMax(10);
		progressBar3.setMax(10);
	}

	public void setProgress(int progress) {
		// level_times counts completed 30-step cycles and left is the remainder, so a total of 45
		// gives 1 and 15.
		int level_times = progress / 30;
		int left = progress % 30;

		if (level_times == 0) {
			this.progress = left;
		} else {
			// A nonzero exact multiple of 30 shows a full cycle rather than an empty one: 60 is
			// shown as 30, while 0 stays 0.
			if (left == 0)
				this.progress = 30;
			else
				this.progress = left;
		}

		// Icons light when the folded value reaches 1, 10 and 20, and the fourth lights only at
		// the cap.
		imageViewLevel1
				.setImageResource(this.progress > 0 ? ACHIEVEMENT_1_GET_RESID
						: ACHIEVEMENT_1_NO_RESID);
		imageViewLevel2
				.setImageResource(this.progress >= 10 ? ACHIEVEMENT_2_GET_RESID
						: ACHIEVEMENT_2_NO_RESID);
		imageViewLevel3
				.setImageResource((this.progress >= 20 ? ACHIEVEMENT_3_GET_RESID
						: ACHIEVEMENT_3_NO_RESID));
		imageViewLevel4
				.setImageResource((this.progress == max ? ACHIEVEMENT_4_GET_RESID
						: ACHIEVEMENT_4_NO_RESID));

		// Spreads the folded value over the segments; 15 gives 10, 5 and 0, and 25 gives 10, 10
		// and 5.
		if (this.progress <= 10) {
			progressBar1.setProgress(this.progress);
			progressBar2.setProgress(0);
			progressBar3.setProgress(0);
		} else {
			if (this.progress <= 20) {
				progressBar1.setProgress(10);
				progressBar2.setProgress(this.progress - 10);
				progressBar3.setProgress(0);
			} else {
				progressBar1.setProgress(10);
				progressBar2.setProgress(10);
				progressBar3.setProgress(this.progress - 20);
			}
		}

		// The level 1 label shows the raw total. The others show completed cycles, plus one if the
		// remainder has passed that level's threshold, so 45 gives x45, x2, x1, x1.
		level1TextView.setText("x" + progress);
		level2TextView.setText("x"
				+ (level_times + (left >= 10 ? 1 : 0)));
		level3TextView.setText("x"
				+ (level_times + (left >= 20 ? 1 : 0)));
		level4TextView.setText("x" + (level_times + (left == 30 ? 1 : 0)));
	}

	@Override
	public void onClick(View v) {
		// Ignores the tap when AppSettings.isRepeatedClick() returns true.
		if (AppSettings.isRepeatedClick()) {
			return;
		}

		int whichLevel = -1;

		switch (v.getId()) {
		case R.id.progress_bar_image_level1:
			whichLevel = 1;
			break;

		case R.id.progress_bar_image_level2:
			whichLevel = 2;
			break;

		case R.id.progress_bar_image_level3:
			whichLevel = 3;
			break;

		case R.id.progress_bar_image_level4:
			whichLevel = 4;
			break;
		}

		// Views with any other id leave whichLevel at -1, and nothing is sent when no listener is
		// set.
		if (listener != null && whichLevel > -1)
			listener.onClick(whichLevel);

	}

}
