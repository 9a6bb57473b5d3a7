/*
 * Shows a popup of share choices through five buttons that all report to one click listener
 * supplied by the caller. The popup is as wide as its parent and as tall as its content, and it
 * slides in with the AnimBottom style. It closes itself when the user lifts a finger in the part
 * of its content above the button panel.
 */
package com.brinedor.solitaire.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brinedor.solitaire.android.R;

public class SharePopupWindow extends PopupWindow {
	private View contentView;
	private Activity context;
	private View facebookBtn, messageBtn, twitterBtn, moreBtn, cancelBtn;

	@SuppressWarnings("deprecation")
	public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.popupwindow_share, null);

		facebookBtn = contentView.findViewById(R.id.jy_sharepopup_facebook);
		messageBtn = contentView.findViewById(R.id.jy_sharepopup_message);
		twitterBtn = contentView.findViewById(R.id.jy_sharepopup_twitter);
		moreBtn = contentView.findViewById(R.id.jy_sharepopup_more);
		cancelBtn = contentView.findViewById(R.id.jy_sharepopup_cancel);
		
		facebookBtn.setOnClickListener(itemsOnClick);
		messageBtn.setOnClickListener(itemsOnClick);
		twitterBtn.setOnClickListener(itemsOnClick);
		moreBtn.setOnClickListener(itemsOnClick);
		cancelBtn.setOnClickListener(itemsOnClick);

		setContentView(contentView);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("info", "landscape");
			// In landscape, 400 pixels of side padding narrow the visible content inside the
			// full-width window.
			contentView.setPadding(400, 0, 400, 0);

		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.e("info", "portrait");

		}
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xF7FFFFFF);
		setBackgroundDrawable(dw);

		// 点击弹出区域上方时关闭
		contentView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of the button panel, in contentView coordinates, separates the area that
				// dismisses from the buttons.
				int height = contentView.findViewById(
						R.id.jy_sharepopup_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches contentView itself.
				return true;
			}
		});

	}
}
