/*
 * Shows a full-screen native ad looked up by the "id" intent extra, and sends a "baiduexit"
 * broadcast carrying that id when the activity is destroyed. onCreate chooses between a small
 * close icon and a larger close area using AdManager flags, sizes the main ad image to the screen
 * width, and gives three controls listeners that finish the activity. It then calls initData,
 * which fills the title, detail and action texts and loads the icon and main image. The views must
 * be found before initData runs, because initData reads them all.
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

public class LaunchBaiduActivity extends Activity {

	private FotoNativeInfo curAdInfo = null;

	private ImageView adIconView = null;

	private ImageView adView = null;

	private TextView adTitleView = null;

	private TextView adContentView = null;

	private TextView adActionView = null;

	private TextView close = null;
	private ImageView exit = null;

	private RelativeLayout lv_ad_gone = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_baidu);
		exitBig = (RelativeLayout) findViewById(R.id.exitBig);
		exit = (ImageView) findViewById(R.id.exit);
		 id = getIntent().getStringExtra("id");
		// The isEnddata extra picks which AdManager flag decides the close control:
		// baiduCloseBigEnd if it is true, baiduCloseBig otherwise. When the chosen flag is set,
		// the large exitBig area is shown and the exit icon hidden; when it is not, both keep
		// their layout visibility.
		if (getIntent().getBooleanExtra("isEnddata", false)) {
			if (AdManager.getInstance(this).baiduCloseBigEnd) {
				exitBig.setVisibility(View.VISIBLE);
				exit.setVisibility(View.GONE);
			}
		} else if (AdManager.getInstance(this).baiduCloseBig) {
			exitBig.setVisibility(View.VISIBLE);
			exit.setVisibility(View.GONE);
		}
		// Null when no ad is stored for this id, and then initData leaves the views with their
		// layout defaults.
		curAdInfo = AdManager.getInstance(this).getNativeInfo(id);
		lv_ad_gone = (RelativeLayout) findViewById(R.id.lv_ad_gone);

		adIconView = (ImageView) findViewById(R.id.home_fm_ad_icon);
		adView = (ImageView) findViewById(R.id.iv_ad);
		RelativeLayout.LayoutParams adparams = (android.widget.RelativeLayout.LayoutParams) adView
				.getLayoutParams();
		// The image height follows the screen width rather than the layout, e.g. a 1080 px wide
		// screen gives (int) 564.3 = 564 px.
		adparams.height = (int) (DisplayUtil.getScreenWidth(this) * 0.5225);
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
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		exitBig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		initData();
	}

	private RelativeLayout exitBig;
	private String id;

	private void initData() {
		try {
			if (curAdInfo != null) {
				curAdInfo.unregisterView();
				curAdInfo.registerViewForInteraction(lv_ad_gone);

				adTitleView.setText(curAdInfo.title);
				adContentView.setText(curAdInfo.detail);
				adActionView.setText(curAdInfo.action);

				// Both images use the same options: cached on disk but not in memory, with
				// default_ad_image shown while loading and if loading fails.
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
		} catch (Exception e) {
			// Any exception while binding is printed and swallowed, so the activity stays open
			// with whatever views were filled before the failure.
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Sent on every destroy, whichever control or the back key ended the activity; id is null
		// if the intent had no "id" extra.
		sendBroadcast(new Intent("baiduexit").putExtra("back", id));
		super.onDestroy();
	}

}
