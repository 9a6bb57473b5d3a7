package com.brinedor.solitaire.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;
import com.brinedor.solitaire.android.dialogs.ApplyLockscreenDialog;
import com.brinedor.solitaire.android.dialogs.ApplyLockscreenSuccessDialog;
import com.brinedor.solitaire.android.fragments.BaseFragment;
import com.brinedor.solitaire.android.fragments.ChallengeGameFragment;
import com.brinedor.solitaire.android.fragments.GameThemeSettingFragment;
import com.brinedor.solitaire.android.fragments.NormalGameFragment;
import com.brinedor.solitaire.android.fragments.SettingFragment;
import com.brinedor.solitaire.datastore.ChallengeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActionRequestListener;
import unnamed.AdManager;
import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.BinaryAsset;
import unnamed.GameFlags;
import unnamed.GameView;
import unnamed.SolitaireGame;

/**
 * The launcher activity: hosts the game's view under the fragments (the normal game, the daily
 * game, settings and themes), runs the fragments' game work once the game is ready and hands them
 * the game's action codes on the UI thread.
 */
public class AndroidLauncher extends Activity implements ActionRequestListener {

	/** Work on the game, run on the game's thread. */
	public interface PostTask {
		void doPostTask(SolitaireGame solitaireGame);
	}

	/** Work on the game whose result is then handled on the UI thread. */
	public interface PostTaskAndHandleResult {
		Bundle doPostTask(SolitaireGame solitaireGame);

		void onHandleResult(Bundle result);
	}

	private SolitaireGame game;
	/**
	 * Bound to the main looper, so all posted game work and action handling run on the UI thread.
	 */
	private Handler handler;
	/** Set when the game sends code 9; game work posted before waits for it. */
	private boolean gameReady = false;
	/**
	 * Game work posted before code 9. onGameReady posts it in arrival order and then clears the
	 * list.
	 */
	private final List<Runnable> waitingTasks = new ArrayList<Runnable>();
	private BaseFragment curFragment = null;
	/** The normal or daily game fragment that settings and themes return to. */
	private BaseFragment gameFragment = null;
	private boolean isDailyMode = false;
	/** The application whose first launcher loaded the click sounds and music. */
	private static Object soundsLoadedFor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
		setContentView(R.layout.activity_launcher);

		game = new SolitaireGame(this);
		// The engine's view runs the game's frames on the main looper and feeds it the touches.
		((ViewGroup) findViewById(R.id.launcher_game_container)).addView(new GameView(this, game));

		// ClickSoundUtil is one per process, so the first launcher of the application loads it.
		// The indexes the fragments play: 0 click, 1 menu, 2 win, 3 undo, 4 toggle, 5 calendar day.
		if (soundsLoadedFor != getApplication()) {
			soundsLoadedFor = getApplication();
			ClickSoundUtil.getInstance().init(getApplicationContext(), new int[] { R.raw.sound_click,
					R.raw.sound_menu, R.raw.sound_win, R.raw.sound_undo, R.raw.sound_toggle,
					R.raw.sound_calendar_day });
		}

		AdManager.getInstance(this).onCreate(this);

		Date taskDate = AppSettings.getDailyChallengeTaskDate(this);
		// Both the mode and a saved date are needed. Without a date the normal game opens instead.
		if (AppSettings.isDailyChallengeMode(this) && taskDate != null) {
			// The daily game left at the last exit comes back with the saved board.
			final boolean isThree = AppSettings.isDailyChallengeThree(this);
			ChallengeGameFragment.instance().setTaskDate(taskDate);
			// The seed comes from the date, so one date always yields the same winning deal.
			ChallengeGameFragment.instance().setWinningId(ChallengeManager.getDateSeed(taskDate));
			isDailyMode = true;
			showGameFragment(ChallengeGameFragment.instance());
			// Posted, so it waits until the game is ready before changing its data.
			postTask(new PostTask() {
				@Override
				public void doPostTask(SolitaireGame solitaireGame) {
					solitaireGame.gameData.drawThree = isThree;
					solitaireGame.gameData.vegasScoring = false;
				}
			});
		} else {
			showGameFragment(NormalGameFragment.instance());
		}
		// Settings open over the game fragment, which stays in gameFragment so back returns to it.
		if (getIntent().getBooleanExtra("setting", false)) {
			showSetting();
		}
		AdManager.getInstance(this).showHomeAd("start");
	}

	/** The launcher is one task (its fragments are one per process); the lock screen reopens it. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("setting", false)) {
			showSetting();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdManager.getInstance(this).onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.getInstance(this).onResume(this);
		// Checked on every resume, so a purchase finished while away is handled on return.
		AdManager.getInstance(this).handlePayResult(this);
		ClickSoundUtil.getInstance().playBgMusic();
	}

	@Override
	protected void onPause() {
		// The board is saved whenever the game is left, so the next start restores it.
		saveGame();
		ClickSoundUtil.getInstance().stopBgMusic();
		AdManager.getInstance(this).onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		AdManager.getInstance(this).onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AdManager.getInstance(this).onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AdManager adManager = AdManager.getInstance(this);
		// The pay helper gets the first look at every result. Only results it does not take reach
		// super.
		if (adManager.payHelper != null && adManager.payHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back order: settings and themes go back to where they came from, and the daily game lets
		// its fragment decide. Otherwise the ads may take the press; only when they don't does the
		// app save and exit.
		if (curFragment instanceof SettingFragment || curFragment instanceof GameThemeSettingFragment) {
			onFragmentBack(curFragment);
		} else if (isDailyMode) {
			ChallengeGameFragment.instance().onBackPressed();
		} else if (!AdManager.getInstance(this).onBackPressed(this)) {
			exitAndSaveData();
		}
	}

	public void postTask(final PostTask task) {
		runOnGameThread(new Runnable() {
			@Override
			public void run() {
				task.doPostTask(game);
			}
		});
	}

	public void postTaskAndHandle(final PostTaskAndHandleResult task) {
		runOnGameThread(new Runnable() {
			@Override
			public void run() {
				// The result is posted again rather than handled here, so onHandleResult runs on a
				// later pass of the main looper.
				final Bundle result = task.doPostTask(game);
				handler.post(new Runnable() {
					@Override
					public void run() {
						task.onHandleResult(result);
					}
				});
			}
		});
	}

	/** The game's frames run on the main looper, so its work is posted there once it is ready. */
	private void runOnGameThread(Runnable runnable) {
		// Before code 9 the work is queued, because the game's world is not set up yet.
		if (!gameReady) {
			waitingTasks.add(runnable);
			return;
		}
		handler.post(runnable);
	}

	private void onGameReady() {
		// Set first, so tasks posted while the queue is flushed go straight to the handler, after
		// the queued ones.
		gameReady = true;
		ClickSoundUtil.getInstance().setSoundEnable(game.gameData.soundEnabled);
		GameWorld world = game.getGameScreen().getGameWorld();
		// With no saved game restored, the first deal waits for the host: deal it out now.
		if (world.isDealPending()) {
			// The deal is enabled before it is dealt.
			world.setDealEnabled(true);
			world.setupAnimationCards(0);
		}
		for (Runnable runnable : waitingTasks) {
			handler.post(runnable);
		}
		// Cleared so a second code 9 cannot run the queued work again.
		waitingTasks.clear();
	}

	@Override
	public void customActionRequestHandler(final Message msg) {
		// Posted, so fragments always handle the game's messages on the UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Code 5 counts the statistics days and may offer the lock screen before the
				// fragment sees the message.
				if (msg.what == 5) {
					AppSettings.countStatisticsDays(AndroidLauncher.this);
					offerLockScreen();
				}
				if (curFragment != null) {
					curFragment.handleMessage(msg);
				}
			}
		});
	}

	@Override
	public void customActionRequestHandler(final int code) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				switch (code) {
				// Orientation codes 0 to 2 end here, and the fragment never receives them. Code 9
				// marks the game ready and then also reaches the fragment.
				case 0:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					return;
				case 1:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					return;
				case 2:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					return;
				case 9:
					onGameReady();
					break;
				default:
					break;
				}
				if (curFragment != null) {
					Message msg = new Message();
					msg.what = code;
					curFragment.handleMessage(msg);
				}
			}
		});
	}

	/**
	 * Once the games started reach the ad config's SHOW_LOCK_SCREEN_COUNT (0: never), the lock
	 * screen is offered one time; when it is applied, the success tip follows.
	 */
	private void offerLockScreen() {
		int count = AdManager.getInstance(this).showLockScreenCount;
		// A count of 0 or less never offers it. With a count of 3, the offer comes once 3 games
		// have started, and only a single time.
		if (count <= 0 || GameFlags.gamesStarted < count || AppSettings.isLockscreen(this)
				|| AppSettings.isLockScreenTipShowed(this)) {
			return;
		}
		// The flag is set before the dialog shows, so a dismissed offer is not repeated.
		AppSettings.setLockScreenTipShowed(this, true);
		ApplyLockscreenDialog dialog = new ApplyLockscreenDialog(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The success tip shows only if the lock screen was turned on while the dialog was
				// up.
				if (AppSettings.isLockscreen(AndroidLauncher.this)) {
					new ApplyLockscreenSuccessDialog(AndroidLauncher.this).show();
				}
			}
		});
		dialog.show();
	}

	private void showFragment(BaseFragment fragment) {
		curFragment = fragment;
		// commitAllowingStateLoss: switches can arrive from game callbacks after the state is
		// saved, where a plain commit throws.
		getFragmentManager().beginTransaction()
				.replace(R.id.launcher_fragment_container, fragment, fragment.getFragmentTag())
				.commitAllowingStateLoss();
	}

	private void showGameFragment(BaseFragment fragment) {
		// Recorded so that settings and themes return to this fragment.
		gameFragment = fragment;
		showFragment(fragment);
	}

	/** Settings and themes go back where they came from: themes opened from settings to settings. */
	public void onFragmentBack(BaseFragment fragment) {
		if (fragment instanceof GameThemeSettingFragment
				&& ((GameThemeSettingFragment) fragment).isFromSetting()) {
			showSetting();
		} else {
			showFragment(gameFragment);
			// The show-settings may have changed: the HUD follows them at once.
			customActionRequestHandler(8);
		}
	}

	public void showSetting() {
		SettingFragment.instance().setInDailyMode(isDailyMode);
		showFragment(SettingFragment.instance());
	}

	public void showGameThemeSetting() {
		GameThemeSettingFragment fragment = GameThemeSettingFragment.getInstance();
		fragment.setInDailyMode(isDailyMode);
		// Read before showFragment replaces curFragment.
		fragment.setIsFromSetting(curFragment instanceof SettingFragment);
		showFragment(fragment);
	}

	/** Deals the daily deal of the intent's "taskDate", drawing three when "isThree". */
	public void showDailyGame(Intent data) {
		final Date taskDate = ChallengeManager.parseDate(data.getStringExtra("taskDate"));
		final boolean isThree = data.getBooleanExtra("isThree", false);
		final int winningId = ChallengeManager.getDateSeed(taskDate);
		// Saved so that the next onCreate brings this daily game back.
		AppSettings.setDailyChallengeMode(this, true);
		AppSettings.setDailyChallengeTaskDate(this, taskDate);
		AppSettings.setDailyChallengeThree(this, isThree);

		ChallengeGameFragment fragment = ChallengeGameFragment.instance();
		fragment.setTaskDate(taskDate);
		fragment.setWinningId(winningId);
		isDailyMode = true;
		showGameFragment(fragment);
		postTask(new PostTask() {
			@Override
			public void doPostTask(SolitaireGame solitaireGame) {
				// The daily deal is the date's winning deal, so it is dealt without Vegas scoring.
				solitaireGame.gameData.drawThree = isThree;
				solitaireGame.gameData.vegasScoring = false;
				GameWorld world = solitaireGame.getGameScreen().getGameWorld();
				// The old save is deleted before the reset, so the earlier board is not restored
				// over the new deal.
				deleteSave();
				world.setDealEnabled(true);
				world.setWinId(winningId);
				world.resetGame("Winning");
				solitaireGame.actionHandler.customActionRequestHandler(AppSettings.createMessage(0));
			}
		});
	}

	/** Back to the normal game, with the settings' draw and scoring; a new deal when newGame. */
	public void showNormalGame(final boolean newGame) {
		AppSettings.setDailyChallengeMode(this, false);
		isDailyMode = false;
		showGameFragment(NormalGameFragment.instance());
		postTask(new PostTask() {
			@Override
			public void doPostTask(SolitaireGame solitaireGame) {
				// Copies the settings' choices back into the live data, undoing the daily game's
				// forced draw and scoring.
				solitaireGame.gameData.drawThree = solitaireGame.gameData.isDrawThree();
				solitaireGame.gameData.vegasScoring = solitaireGame.gameData.isVegasScoring();
				if (newGame) {
					GameWorld world = solitaireGame.getGameScreen().getGameWorld();
					deleteSave();
					world.setDealEnabled(true);
					// The winning deal is used only without Vegas scoring and with allWinning set;
					// otherwise a random deal.
					world.resetGame(!solitaireGame.gameData.vegasScoring && solitaireGame.gameData.allWinning
							? "Winning" : "Random");
					solitaireGame.actionHandler.customActionRequestHandler(AppSettings.createMessage(0));
				}
			}
		});
	}

	private void deleteSave() {
		BinaryAsset dataFile = AppContext.files.getFile("cards_moves.txt");
		if (dataFile.exists()) dataFile.delete();
	}

	/** Writes the board to the save file that GameWorld.restoreGame reads at the next start. */
	private void saveGame() {
		// Before the game is ready, or without a screen, nothing is written and the earlier save
		// stays.
		if (gameReady && game.getGameScreen() != null) {
			GameWorld world = game.getGameScreen().getGameWorld();
			// A won board is not saved (persistHistory writes nothing then), nor is the earlier save kept.
			if (world.getFoundation1().size() >= 13 && world.getFoundation2().size() >= 13
					&& world.getFoundation3().size() >= 13 && world.getFoundation4().size() >= 13) {
				deleteSave();
			} else {
				world.persistHistory();
			}
		}
	}

	public void exitGame() {
		// Nothing is saved here, but onPause still saves on the way out.
		finish();
	}

	public void exitAndSaveData() {
		saveGame();
		finish();
	}
}
