/*
 * Game screen for a daily challenge. It adds the challenge menu bar to the GameFragment view,
 * labels the mode, and records results through ChallengeManager keyed by taskDate and winningId,
 * which callers set before showing it. A handleMessage code of 3 starts the win flow: stats are
 * gathered on the game thread, then the win dialog is shown, the winning record is saved and a
 * theme unlock is checked. Leaving mid-game, by the back press or through the challenge calendar,
 * saves a not-won record. The win dialog's data is kept in a field so the dialog can be shown
 * again when the view is rebuilt.
 */
package com.brinedor.solitaire.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;
import com.brinedor.solitaire.android.AndroidLauncher;
import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.DailyChallengeActivity;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.RankActivity;
import com.brinedor.solitaire.android.dialogs.ChallengeExitDialog;
import com.brinedor.solitaire.android.dialogs.ChallengeWinDialog;
import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;
import com.brinedor.solitaire.android.dialogs.UnlockOneThemeDialog;
import com.brinedor.solitaire.android.theme.GameThemeManager;
import com.brinedor.solitaire.datastore.ChallengeManager;

import java.util.Date;

import unnamed.AppSettings;
import unnamed.ChallengeResult;
import unnamed.SolitaireGame;

public class ChallengeGameFragment extends GameFragment implements DlgBtnClickListener {
	/**
	 * Request codes for the challenge calendar: REQUEST_CODE while a challenge is in progress (the
	 * ranking list also uses it) and REQUEST_CODE2 after a win, so onActivityResult knows whether
	 * a not-won record must be saved.
	 */
	private static final int REQUEST_CODE = 8;
	private static final int REQUEST_CODE2 = 9;
	/**
	 * Lazily created shared instance; its fields, gameWinData included, outlive view recreation.
	 */
	private static ChallengeGameFragment instance = null;
	private int winningId = 0;
	private Date taskDate = null;
	private ChallengeManager challengeManager = null;
	/**
	 * Stats shown in the win dialog; a non-null value means initView shows the dialog again.
	 */
	private Bundle gameWinData = null;
	private ChallengeWinDialog challengeWinDialog = null;
	
	public static ChallengeGameFragment instance(){
		if(instance == null){
			instance = new ChallengeGameFragment();
		}
		return instance;
	}
	
	public String getFragmentTag(){
		return "ChallengeGameFragment";
	}
	
	public void setTaskDate(Date date) {
		taskDate = date;
	}
	
	public void setWinningId(int winningId) {
		this.winningId = winningId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		ViewGroup res = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
		// The challenge buttons are inflated into menuBar, which the superclass view creation must
		// already have set up, before initView looks them up in res.
		inflater.inflate(R.layout.fragment_challenge_game_menu_bar, menuBar, true);
		initView(res);
		
		challengeManager = ChallengeManager.getInstance(getActivity());
		
	    return res;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (challengeWinDialog != null && challengeWinDialog.isShowing()) {
			challengeWinDialog.dismiss();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("winningId", winningId);
		// taskDate is stored as its formatted string and read back through
		// ChallengeManager.parseDate.
		outState.putString("taskDate", ChallengeManager.formatDate(taskDate));
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		
		if (savedInstanceState != null) {
			String dateString = savedInstanceState.getString("taskDate", null);
			// Restores only when this object has no date yet, so a date set through setTaskDate is
			// never overwritten; winningId is restored together with the date.
			if (taskDate == null && dateString != null) {
				winningId = savedInstanceState.getInt("winningId", winningId);
				taskDate = ChallengeManager.parseDate(dateString);
			}
		}
	}
	
	private void initView(View res) {
	
		View setting = res.findViewById(R.id.main_btn_setting);
		View quit = res.findViewById(R.id.main_btn_quit);
		View tip = res.findViewById(R.id.main_btn_tip);
		View play = res.findViewById(R.id.main_btn_play);
		View undo = res.findViewById(R.id.main_btn_undo);
		
		setting.setOnClickListener(this);
		quit.setOnClickListener(this);
		tip.setOnClickListener(this);
		play.setOnClickListener(this);
		undo.setOnClickListener(this);
		
		ClickSoundUtil.bindClickSound(setting);
		ClickSoundUtil.bindClickSound(quit);
		ClickSoundUtil.bindClickSound(tip);
		ClickSoundUtil.bindClickSound(play);
		// The undo button uses sound 3; the other buttons use the default click sound.
		ClickSoundUtil.bindClickSound(undo, 3);
		
		recoveryViewStateWhenNeed();
		
		updateCurMode();
	}

	@Override
	public void onClick(View v) {
		// Clicks that AppSettings flags as repeated are ignored entirely, including those meant
		// for the superclass.
		if (!AppSettings.isRepeatedClick()) {
			switch(v.getId()) {
			case R.id.main_btn_quit:
				EventLogUtil.logEvent("Daily--要退出挑战", "位置", "点击菜单栏退出按钮");
				onBackPressed();
				break;
				
			case R.id.main_btn_play:
				EventLogUtil.logEvent("点击每日挑战（挑战中）");
				startDailyChallenge(REQUEST_CODE);
				break;
			default:
				super.onClick(v);
			}
		}
	}
	/**
	 * Indices come from ChallengeWinDialog: 0 shares, 1 opens the challenge calendar, 2 replays
	 * the same deal and 3 opens the ranking list.
	 */
	@Override
	public void onClick(int which) {
		switch(which) {
		case 0:
			share();
			break;
		case 1:
			hideGameWinView();
			// Uses REQUEST_CODE2, so returning from the calendar after a win saves no not-won
			// record.
			startDailyChallenge(REQUEST_CODE2);
			break;
		case 2:
			hideGameWinView();
			startGame(NewGameType.replay);
			break;
		case 3:
			showRankingList();
			break;
		}
	}

	private void startDailyChallenge(int requestCode) {
		if (getActivity() != null) {
			Intent newIntent = new Intent(getActivity(), DailyChallengeActivity.class);
			newIntent.putExtra("canQuit", true);
			newIntent.putExtra("taskDate", ChallengeManager.formatDate(taskDate));
			startActivityForResult(newIntent, requestCode);
			getActivity().overridePendingTransition(R.anim.activity_zoomin, 0);
		}
	}
	
	@Override
	protected void updateCurMode() {
		if(curModeTextView != null){
			curModeTextView.setText(R.string.mode_daily);
		}
	}
	
    /**
     * Splits whole seconds into minutes and zero-padded seconds; for example, 125 becomes "2:05".
     */
    private String formatSeconds(int seconds) {
    	int minute = seconds / 60;
    	seconds = seconds % 60;
    	return String.format("%d:%02d", minute, seconds);
    }
    
	private void showGameWinView() {
		// Prevents a second win dialog from opening while one is already showing.
		if (!isGameWinViewVisible()) {
			if (menuBar.getVisibility() == View.VISIBLE) {
				showOrHideMenubar();
			}
			
			EventLogUtil.logEvent("Daily--挑战胜利", "牌局", winningId + "");
			EventLogUtil.logEvent("游戏完成", "类型", "每日挑战");
			runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {

				@Override
				public Bundle doPostTask(SolitaireGame solitaireGame) {
					Bundle result = new Bundle();
					final GameWorld gameWorld = solitaireGame.getGameScreen().getGameWorld();
					
					result.putBoolean("is_draw_three", solitaireGame.gameData.drawThree);
					result.putBoolean("is_vegas", solitaireGame.gameData.vegasScoring);
					result.putInt("score", gameWorld.getScore());
					// Elapsed time in seconds; for example, 3 minutes and 7 seconds gives 187,
					// which is shown as "3:07".
					result.putInt("seconds", gameWorld.getMinutes() * 60 + gameWorld.getSeconds());
					result.putInt("moves", gameWorld.getMoveCount());
					
					int best_score = 0;
					int best_moves = 0;
					int best_seconds = 0;
					
					
					// With no stored record for this date the best values stay 0, and a best time
					// of 0 is shown as "-:-".
					ChallengeResult best_result = challengeManager.getTopRecordOn(taskDate);
					if (best_result != null) {
						best_score = best_result.getScore();
						// The best record's getMoves() feeds best_moves and getTime() feeds
						// best_seconds; this mapping must match how saveRecord stores the fields.
						best_moves = best_result.getMoves();
						best_seconds = best_result.getTime();
						
					}
					result.putString("time", formatSeconds(gameWorld.getMinutes() * 60 + gameWorld.getSeconds()));
					result.putString("best_time", best_seconds > 0 ? formatSeconds(best_seconds) : "-:-");
					
					result.putInt("best_score", best_score);
					result.putInt("best_moves", best_moves);
					
					return result;
				}
				
				@Override
				public void onHandleResult(Bundle result) {
					// Stored before the dialog is shown so that recoveryViewStateWhenNeed can
					// rebuild it if the view is recreated.
					gameWinData = result;
					autoCompleteBtn.setVisibility(View.GONE);
					ClickSoundUtil.getInstance().playSound(2);
					
					challengeWinDialog = new ChallengeWinDialog(getActivity(), gameWinData);
					challengeWinDialog.setListener(ChallengeGameFragment.this);
					challengeWinDialog.show();
					
					int score = result.getInt("score");
					int moves = result.getInt("moves");
					int seconds = result.getInt("seconds");
					
					// Saved as won (true), with the elapsed seconds, score and moves taken from
					// the game-thread bundle.
					ChallengeResult saveResult = new ChallengeResult(winningId, taskDate, System.currentTimeMillis(), seconds, score, moves, true, 
							result.getBoolean("is_draw_three"), false);
					challengeManager.saveRecord(saveResult);
					
					//判断是否解锁了新主题
					if(GameThemeManager.getInstance().checkToUnlock() != null) {
						UnlockOneThemeDialog unlockDialog = new UnlockOneThemeDialog(getActivity());
						unlockDialog.setListener(new DlgBtnClickListener() {
							
							@Override
							public void onClick(int which) {
								
								// Button 1 of the unlock dialog closes the win dialog and opens
								// the theme settings.
								if(which == 1) {
									challengeWinDialog.dismiss();
									getParentActivity().showGameThemeSetting();
								}
							}
						});
						unlockDialog.show();
					}
				}
			});
		}
	}
	
	/**
	 * Only drops the references; a dialog still on screen is not dismissed here, and onDestroyView
	 * is where a showing dialog gets dismissed.
	 */
	private void hideGameWinView() {
		gameWinData = null;
		challengeWinDialog = null;
	}
	
	private void recoveryViewStateWhenNeed() {
		// isMenuBarVisible and menuBar belong to the superclass; the bar is shown again if it was
		// visible before the view was rebuilt.
		if (isMenuBarVisible) {
			menuBar.setVisibility(View.VISIBLE);
		}
		
		if (gameWinData != null) {
			challengeWinDialog = new ChallengeWinDialog(getActivity(), gameWinData);
			challengeWinDialog.setListener(this);
			challengeWinDialog.show();
		} else {
			hideGameWinView();
		}
	}
	
	private void share() {
		EventLogUtil.logEvent("Daily--用户分享胜利结果");
		
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_SEND);  
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));  
		intent.setType("text/plain"); 
		startActivity(Intent.createChooser(intent, getString(R.string.share_to)));  
		
	}
	
	private void showRankingList() {
		if (getActivity() != null) {
			Intent newIntent = new Intent(getActivity(), RankActivity.class);
			// A DefeatRate of -1 is passed along with the date. The result arrives under
			// REQUEST_CODE, so it takes the in-challenge branch of onActivityResult.
			newIntent.putExtra("rankDate", ChallengeManager.formatDate(taskDate));
			newIntent.putExtra("DefeatRate", -1);
			startActivityForResult(newIntent, REQUEST_CODE);
			getActivity().overridePendingTransition(R.anim.activity_zoomin, 0);
			EventLogUtil.logEvent("Daily--查看排行榜", "位置", "挑战成功后");
		}
	}

	/**
	 * Reads draw mode, score, elapsed seconds and moves on the game thread, then saves them as a
	 * not-won result on the result side.
	 */
	private void saveNotWinRecord() {
		runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {
			@Override
			public Bundle doPostTask(SolitaireGame parentGame) {
				Bundle result = new Bundle();
				
				final GameWorld gameWorld = parentGame.getGameScreen().getGameWorld();
				
				result.putBoolean("is_draw_three", parentGame.gameData.drawThree);
				result.putInt("score", gameWorld.getScore());
				result.putInt("seconds", gameWorld.getMinutes() * 60 + gameWorld.getSeconds());
				result.putInt("moves", gameWorld.getMoveCount());
				return result;
			}

			@Override
			public void onHandleResult(Bundle result) {
				int score = result.getInt("score");
				int moves = result.getInt("moves");
				int seconds = result.getInt("seconds");
				
				if (moves >= 1) {		//至少需要移动一步才保存挑战记录
					ChallengeResult challengeResult = new ChallengeResult(winningId, taskDate, System.currentTimeMillis(), seconds, score, moves, false, 
							result.getBoolean("is_draw_three"), false);
					challengeManager.saveRecord(challengeResult);
				}
			}
		});
	}

	/**
	 * Pauses the game while the exit dialog is up. The dismiss listener resumes it whichever way
	 * the dialog closes, including after a choice to leave.
	 */
	public void onBackPressed() {
		if (getActivity() != null) {
			pauseGame();
			ChallengeExitDialog dlg = new ChallengeExitDialog(getActivity(), new ChallengeExitDialog.ButtonClickListener() {
				@Override
				public void onClick(int which) {
					if (getParentActivity() != null) {
						// 0 saves a not-won record and switches to a normal game; 1 exits the app
						// through exitAndSaveData.
						if (which == 0) {
							saveNotWinRecord();
							getParentActivity().showNormalGame(true);
							EventLogUtil.logEvent("Daily--退出挑战", "位置", "退出提示对话框");
						} else if (which == 1) {
							EventLogUtil.logEvent("Daily--退出游戏");
							getParentActivity().exitAndSaveData();
						}
					}
				}
			});
			
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					resumeGame();
				}
			});
			dlg.show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 11, 12 and 13 mean a normal game, another daily game and a replay. Under
		// REQUEST_CODE the challenge was not won, so a not-won record is saved first; under
		// REQUEST_CODE2 the win was already saved.
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case 11:
				saveNotWinRecord();
				hideGameWinView();
				getParentActivity().showNormalGame(true);
				EventLogUtil.logEvent("Daily--退出挑战", "位置", "每日挑战日历中");
				break;
				
			case 12:
				saveNotWinRecord();
				hideGameWinView();
				getParentActivity().showDailyGame(data);
				break;
				
			case 13:
				saveNotWinRecord();
				hideGameWinView();
				startGame(NewGameType.replay);
				break;
			}
		} else if (requestCode == REQUEST_CODE2) {
			switch (resultCode) {
			case 11:
				hideGameWinView();
				getParentActivity().showNormalGame(true);
				break;
				
			case 12:
				hideGameWinView();
				getParentActivity().showDailyGame(data);
				break;
				
			case 13:
				hideGameWinView();
				startGame(NewGameType.replay);
				break;
			// Any other result after a win, for example backing out of the calendar, starts a
			// replay.
			default:
				startGame(NewGameType.replay);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected boolean isGameWinViewVisible() {
		return challengeWinDialog != null && challengeWinDialog.isShowing();
	}

	/**
	 * Message code 3 starts the win flow; every message, including 3, is then passed to the
	 * superclass as well.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 3:
			showGameWinView();	
			break;
		}
		
		super.handleMessage(msg);
	}
}
