/*
 * Fills the full-ad layout with the headline, body and call to action of the content ad that
 * AdManager holds for the given id. It also sizes the image area to the screen width and finishes
 * from either of two buttons.
 */
package com.brinedor.solitaire.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAd;

import unnamed.AdManager;
import unnamed.DisplayUtil;

/**
 * Full-screen AdMob content ad, looked up by the "id" extra like LaunchFullAdActivity; reports its
 * closing with an "admobexit" broadcast, on which AdmobNative reloads its slot.
 */
public class LaunchAdmobNativeActivity extends Activity {

	private String id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_full_ad);
		// id is kept in a field because onDestroy sends it back as the broadcast's back extra.
		id = getIntent().getStringExtra("id");
		NativeContentAd contentAd = AdManager.getInstance(this).getContentAd(id);

		ImageView adView = (ImageView) findViewById(R.id.iv_ad);
		RelativeLayout.LayoutParams adparams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
		// The image area's height follows the screen width, so a 1080-pixel-wide screen gives 630
		// pixels.
		adparams.height = (int) (DisplayUtil.getScreenWidth(this) * 0.5833333333333334);
		adView.setLayoutParams(adparams);

		View.OnClickListener closeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.close).setOnClickListener(closeListener);
		findViewById(R.id.exit).setOnClickListener(closeListener);

		// With no ad for the id, the texts keep what the layout sets, and the screen still closes
		// normally.
		if (contentAd != null) {
			((TextView) findViewById(R.id.home_fm_ad_title)).setText(contentAd.getHeadline());
			((TextView) findViewById(R.id.home_fm_ad_content)).setText(contentAd.getBody());
			((TextView) findViewById(R.id.home_fm_ad_action)).setText(contentAd.getCallToAction());
		}
	}

	@Override
	protected void onDestroy() {
		// Sent from onDestroy, so it goes out however the screen closes, including by the back
		// key.
		sendBroadcast(new Intent("admobexit").putExtra("back", id));
		super.onDestroy();
	}
}
