/*
 * Draws a horizontal bar from two inflated child views, a filled left part and an empty right
 * part, whose layout weights come from progress measured against max. setMax must be called before
 * setProgress, because setProgress reads max both to pick its case and to size the right part.
 */
package com.brinedor.solitaire.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinedor.solitaire.android.R;

public class AchieveProgressBar extends LinearLayout {

	private View leftView = null;
	private View rightView = null;

	private int max = 100;
	private int progress = 0;

	public AchieveProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AchieveProgressBar(Context context) {
		super(context);
	}

	public AchieveProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.achieve_progress_bar,
				this, true);
		leftView = findViewById(R.id.progress_part_left);
		rightView = findViewById(R.id.progress_part_right);
		// Starts with the filled part hidden, so a new bar shows as empty.
		leftView.setVisibility(View.GONE);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// A progress of exactly 0 or exactly max hides one part entirely instead of giving it a
		// weight of zero.
		if (progress == 0) {
			leftView.setVisibility(View.GONE);
			rightView.setVisibility(View.VISIBLE);
		} else if (progress == max) {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.GONE);
		} else {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			LayoutParams left = (LayoutParams) leftView.getLayoutParams();
			LayoutParams right = (LayoutParams) rightView.getLayoutParams();
			// For example, max 10 and progress 3 give weights 3 and 7, splitting the row 3:7.
			left.weight = progress;
			right.weight = max - progress;

			leftView.setLayoutParams(left);
			rightView.setLayoutParams(right);
		}
	}
}
