/*
 * Shows the list of game themes and lets the user pick one, open the custom-theme editor, or leave
 * for the daily challenge or the normal game. initView fills a ThemeAdapter from
 * GameThemeManager's local list and marks the current theme, then asks the server for a fresh list
 * and swaps it in on the UI thread. A chosen theme, whether picked in a row or returned from the
 * custom editor, is applied by posting a task to the game thread. onActivityResult branches on
 * request code 9 (custom theme) and 1 (daily challenge).
 */
package com.brinedor.solitaire.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinedor.solitaire.android.AndroidLauncher;
import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.CustomGameThemeActivity;
import com.brinedor.solitaire.android.DailyChallengeActivity;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.dialogs.NetFaultDialog;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.android.theme.GameThemeManager;
import com.brinedor.solitaire.android.theme.ThemeAdapter;

import java.util.List;

import unnamed.AdManager;
import unnamed.AppSettings;
import unnamed.SolitaireApi;
import unnamed.SolitaireGame;

public class GameThemeSettingFragment extends BaseFragment implements View.OnClickListener, ThemeAdapter.OperateListener {

	/**
	 * One shared object handed out by getInstance, so flags such as isDailyMode keep their values
	 * between openings until the setters change them.
	 */
	private static GameThemeSettingFragment instance = null;
	private List<GameTheme> items;
	private ListView mListView;
	private ThemeAdapter listAdapter;
	private boolean isDailyMode = false;
    private boolean isFromSetting = false;

	public static GameThemeSettingFragment getInstance(){
		if (instance == null)
			instance = new GameThemeSettingFragment();
		return instance;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_theme_lists, container, false);
		initView(v);
		// Runs on every view creation, so the ad request repeats each time the screen is opened.
		AdManager.getInstance(getActivity()).showDailyThemeAd();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so the offline dialog appears again each time the fragment
		// returns while there is no network.
		if (!SolitaireApi.isNetworkAvailable(getActivity())) {
			NetFaultDialog dialog = new NetFaultDialog(getActivity());
			dialog.show();
		}
	}

	private void initView(View v) {
		v.findViewById(R.id.theme_btn_back).setOnClickListener(this);
		v.findViewById(R.id.theme_btn_custom).setOnClickListener(this);
		mListView = (ListView) v.findViewById(R.id.list_view);
		items = GameThemeManager.getInstance().getGameThemes();
		listAdapter = new ThemeAdapter(getActivity(), this);
		mListView.setAdapter(listAdapter);
		listAdapter.setList(items);
		// Marks the theme currently in use so the adapter can highlight its row.
		GameTheme nowTheme = GameThemeManager.getInstance().getNowGameTheme();
		listAdapter.notifyCurGameThemeChanged(nowTheme);
		// The server's list adds or updates the online themes; the rows are redrawn from it.
		GameThemeManager.getInstance().requestGameThemes(new GameThemeManager.RequestGameThemesListener() {
			@Override
			public void onRequestResult(final List<GameTheme> gameThemes) {
				// The adapter and list are only changed inside runOnUIThread, because views must
				// be updated on the UI thread.
				runOnUIThread(new Runnable() {
					@Override
					public void run() {
						items = gameThemes;
						listAdapter.setList(items);
						listAdapter.notifyDataSetChanged();
					}
				});
			}

			// Failures are ignored, leaving the local list built above on screen.
			@Override
			public void onRequestFailed(String message) {
			}
		});
	}


	@Override
	public void onClick(View view) {
		// Repeated clicks are dropped before the click sound plays.
		if (AppSettings.isRepeatedClick()) {
			return;
		}
		ClickSoundUtil.getInstance().playSound(0);
		switch (view.getId()) {
			case R.id.theme_btn_back:
				getParentActivity().onFragmentBack(this);
				break;
			case R.id.theme_btn_custom:
				EventLogUtil.logEvent("Theme--进入主题自定义");
				Intent intent = new Intent(getActivity(), CustomGameThemeActivity.class);
				// Request code 9 matches the custom-theme branch in onActivityResult.
				startActivityForResult(intent, 9);
				getParentActivity().overridePendingTransition(R.anim.activity_leftin, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 9){
			if (resultCode == Activity.RESULT_OK) {
				// The custom theme is applied on the game thread, but the fragment closes right
				// away without waiting for that task.
				runOnGameThread(new AndroidLauncher.PostTask() {
					@Override
					public void doPostTask(SolitaireGame game) {
						GameTheme theme = GameThemeManager.getInstance().getCustomGameTheme();
						game.gameData.applyTheme(theme);
					}
				});

				EventLogUtil.logEvent("Theme--应用自定义主题");
				getParentActivity().onFragmentBack(this);
			}
		}else if (requestCode == 1) {
			// Only result code 12 is acted on; its data intent is passed on to showDailyGame.
			switch (resultCode) {
				case 12:
					getParentActivity().showDailyGame(data);
					break;
				default:
					break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onChangeGameTheme(final GameTheme theme) {
		runOnGameThread(new AndroidLauncher.PostTask() {
			@Override
			public void doPostTask(SolitaireGame game) {
				game.gameData.applyTheme(theme);
			}
		});
	}

	@Override
	public void gotoChallenge() {
        if(getParentActivity() != null){
            // In daily mode the fragment just closes; otherwise DailyChallengeActivity is opened
            // with canQuit false and request code 1, whose result is handled in onActivityResult.
            if(isDailyMode){
                getParentActivity().onFragmentBack(this);
            }else {
                Intent intent = new Intent(getParentActivity(), DailyChallengeActivity.class);
                intent.putExtra("canQuit", false);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.activity_zoomin, 0);
            }
        }
	}

	@Override
	public void gotoNormalGame() {
        if(getParentActivity() != null){
            getParentActivity().onFragmentBack(this);
        }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Uses listAdapter, which exists only after initView has run from onCreateView.
		listAdapter.changeScreenOrientation(isLandscape);
	}

	public void setInDailyMode(boolean flag){
		isDailyMode = flag;
	}

    /**
     * isFromSetting is only stored here and read back through isFromSetting().
     */
    public void setIsFromSetting(boolean flag){
        isFromSetting = flag;
    }

    public boolean isFromSetting(){
        return isFromSetting;
    }
}
