/*
 * Shows a full-screen native ad chosen by the "id" intent extra, with a close text and an exit
 * icon that both finish the activity. onCreate finds the views, sizes the main image from the
 * screen width, and then calls initData to fill the texts and load the images. An "adexit"
 * broadcast carrying the id is sent from onDestroy.
 */
package com.brinedor.solitaire.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.ads.FotoNativeInfo;

import unnamed.AdManager;
import unnamed.DisplayUtil;
import unnamed.ImageLoader;
import unnamed.ImageOptions;

public class LaunchFullAdActivity extends Activity {

	private FotoNativeInfo curAdInfo = null;

	private ImageView adIconView = null;

	private ImageView adView = null;

	private TextView adTitleView = null;

	private TextView adContentView = null;

	private TextView adActionView = null;

	private TextView close = null;

	private ImageView exit = null;

	private RelativeLayout lv_ad_gone = null;

	
	
	/**
	 * The empty initial value never survives onCreate, because getStringExtra replaces it and
	 * returns null when the extra is absent.
	 */
	private String id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_full_ad);
		id = getIntent().getStringExtra("id");
		// Null when no ad is stored for this id; initData then leaves every view with its layout
		// content.
		curAdInfo = AdManager.getInstance(this).getNativeInfo(id);
		lv_ad_gone = (RelativeLayout) findViewById(R.id.lv_ad_gone);

		adIconView = (ImageView) findViewById(R.id.home_fm_ad_icon);
		adView = (ImageView) findViewById(R.id.iv_ad);
		
		RelativeLayout.LayoutParams adparams = (android.widget.RelativeLayout.LayoutParams) adView.getLayoutParams();
		
		// For example, a 1080 px wide screen gives (int) 630.0000000000001 = 630 px of image
		// height.
		adparams.height=(int)(DisplayUtil.getScreenWidth(this)*0.5833333333333334);
		adView.setLayoutParams(adparams);
		

		adTitleView = (TextView) findViewById(R.id.home_fm_ad_title);
		adContentView = (TextView) findViewById(R.id.home_fm_ad_content);
		adActionView = (TextView) findViewById(R.id.home_fm_ad_action);
		close = (TextView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		exit = (ImageView) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
			}
		});

		initData();
	}

	private void initData() {

		// No exception is caught here, so a failure while registering or binding the ad propagates
		// out of onCreate.
		if (curAdInfo != null) {
			curAdInfo.unregisterView();
			curAdInfo.registerViewForInteraction(lv_ad_gone);

			adTitleView.setText(curAdInfo.title);
			adContentView.setText(curAdInfo.detail);
			adActionView.setText(curAdInfo.action);

			ImageLoader.getInstance().displayImage(
					curAdInfo.iconUrl,
					adIconView,
					new ImageOptions.Builder().cacheOnDisk(true)
							.showImageOnLoading(R.drawable.default_ad_image)
							.cacheInMemory(false)
							.showImageOnFail(R.drawable.default_ad_image)
							.build());
			ImageLoader.getInstance().displayImage(
					curAdInfo.imageUrl,
					adView,
					new ImageOptions.Builder().cacheOnDisk(true)
							.showImageOnLoading(R.drawable.default_ad_image)
							.cacheInMemory(false)
							.showImageOnFail(R.drawable.default_ad_image)
							.build());

		}

	}

	@Override
	protected void onDestroy() {
		// Sent on every destroy, whichever path closed the screen, so a receiver can tell which ad
		// id was shown.
		sendBroadcast(new Intent(
				"adexit").putExtra("back", id));
		super.onDestroy();
	}


}
