/*
 * Robolectric tests of the launcher's settings, card themes, custom theme, footer, and the high
 * score, help and statistics screens. A local GameServer is started once for the class and
 * published through the solitaire.server property. Tests drive the UI through click, which spaces
 * clicks with StartApp, then check the effects in SolitaireGame.gameData, GameThemeManager and
 * GameRecordStore. startNext builds the activity the launcher started from its intent, while theme
 * and storeType look up GameThemeManager's list by id. Downloads run off the main thread, so their
 * waits sleep and idle the main looper for about six seconds at most.
 */
package com.brinedor.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.solitaire.android.fragments.GameThemeSettingFragment;
import com.brinedor.solitaire.android.fragments.SettingFragment;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.android.theme.GameThemeManager;

import gameserver.GameServer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GameRecord;
import unnamed.GameRecordStore;
import unnamed.SolitaireGame;

/** Settings, themes and the high score, statistics and help screens, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndThemesTest {
	private static GameServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = GameServer.start(0);
		System.setProperty("solitaire.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Same spacing as the other click helpers: pastRepeatedClick before the click and 200 ms of
	 * StartApp.run after it.
	 */
	private static void click(Activity activity, int id) {
		StartApp.pastRepeatedClick();
		activity.findViewById(id).performClick();
		StartApp.run(200);
	}

	@Test
	public void togglesSurviveARestartAndVegasAsksFirst() {
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		AndroidLauncher launcher = controller.get();
		SolitaireGame game = StartApp.awaitDealt(launcher);
		launcher.showSetting();
		StartApp.run(200);
		// The show-time box starts checked, so the click below turns it off.
		assertTrue(((CheckBox) launcher.findViewById(R.id.setting_item_check_show_time)).isChecked());

		click(launcher, R.id.setting_item_check_show_time);
		// Back in the game before any move, the HUD already follows the setting.
		launcher.onBackPressed();
		StartApp.run(200);
		assertEquals(View.GONE, launcher.findViewById(R.id.main_text_time).getVisibility());
		launcher.showSetting();
		StartApp.run(200);
		click(launcher, R.id.setting_item_check_left_hand_mode);
		// tableauX holds the x positions of the seven piles; mirrored, pile 0 lies to the right of
		// pile 6.
		float[] x = game.getGameScreen().getGameWorld().tableauX;
		assertTrue("left-hand mode mirrors the tableau", x[0] > x[6]);

		// Turning on Vegas scoring first shows a dialog, and the score stays non-negative until
		// the dialog's right button confirms.
		click(launcher, R.id.setting_item_check_vegas_scoring);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertFalse(game.getGameScreen().getGameWorld().getScore() < 0);
		ask.findViewById(R.id.common_dlg_btn_right).performClick();
		StartApp.run(1000);
		assertTrue("yes deals a Vegas game", game.getGameScreen().getGameWorld().getScore() <= -52);

		// The launcher is destroyed and a new one built, so the three settings must have been
		// stored and not only held in memory.
		controller.pause().stop().destroy();
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		game = StartApp.awaitDealt(launcher);
		assertFalse(game.gameData.showTime);
		assertTrue(game.gameData.leftHandMode && game.gameData.vegasScoring);
		launcher.showSetting();
		StartApp.run(200);
		assertFalse(((CheckBox) launcher.findViewById(R.id.setting_item_check_show_time)).isChecked());
		assertTrue(((CheckBox) launcher.findViewById(R.id.setting_item_check_vegas_scoring)).isChecked());
	}

	/** Clicks the operate button of the theme's row in the theme list. */
	private static void operate(AndroidLauncher launcher, int themeId) {
		// Scans the adapter for the theme id and clicks the operate button on a freshly built row
		// view rather than one on screen. Throws AssertionError when no row has that id.
		ListView list = (ListView) launcher.findViewById(R.id.list_view);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((GameTheme) list.getAdapter().getItem(i)).getThemeId() == themeId) {
				StartApp.pastRepeatedClick();
				list.getAdapter().getView(i, null, list).findViewById(R.id.theme_item_btn_operate).performClick();
				return;
			}
		}
		throw new AssertionError("no theme " + themeId);
	}

	/** Under native graphics, as the start command runs, the custom theme reads the downloaded previews too. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void assetAndDownloadedThemesApply() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		SolitaireGame game = StartApp.awaitDealt(launcher);
		launcher.showGameThemeSetting();
		StartApp.run(500);

		operate(launcher, 5); // Royal, from the assets
		StartApp.run(200);
		assertEquals(5, game.gameData.cardTableId);
		assertEquals(5, GameThemeManager.getInstance().getNowGameTheme().getThemeId());

		operate(launcher, 113); // online: downloads from the server stand-in
		// Waits while a theme is current and theme 113 is not yet local, about six seconds at
		// most. The loop also stops early if the current theme turns null.
		for (int i = 0; i < 300 && GameThemeManager.getInstance().getNowGameTheme() != null
				&& storeType(113) != GameTheme.Type.local; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(GameTheme.Type.local, storeType(113));
		// Once the theme is local, a second operate applies it.
		operate(launcher, 113);
		StartApp.run(200);
		assertEquals(113, game.gameData.cardTableId);
		// The table texture and the first card sprite must have been loaded from the downloaded
		// theme.
		assertNotNull(game.gameData.tableTexture);
		assertNotNull(game.gameData.cardSprites.get(0));

		click(launcher, R.id.theme_btn_custom);
		CustomGameThemeActivity custom = (CustomGameThemeActivity) startNext(launcher, CustomGameThemeActivity.class);
		// The card backs list the downloaded theme's preview, read from its file.
		custom.findViewById(R.id.custom_theme_tab_card_back).performClick();
		StartApp.run(200);
		// onApply is called directly with a null view and must set RESULT_OK.
		custom.onApply(null);
		assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
	}

	@Test
	public void theCustomThemeAppliesTheTableChosenFromTheAssets() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		SolitaireGame game = StartApp.awaitDealt(launcher);
		launcher.showGameThemeSetting();
		StartApp.run(500);
		click(launcher, R.id.theme_btn_custom);
		CustomGameThemeActivity custom = (CustomGameThemeActivity) startNext(launcher, CustomGameThemeActivity.class);
		custom.findViewById(R.id.custom_theme_tab_card_table).performClick();
		StartApp.run(200);
		RecyclerView tables = (RecyclerView) custom.findViewById(R.id.recycler_view);
		// The last visible table is clicked, and the custom theme must record a positive table id
		// for it.
		tables.getChildAt(tables.getChildCount() - 1).performClick();
		int table = GameThemeManager.getInstance().getCustomGameTheme().getCardTableID();
		assertTrue(table > 0);

		custom.onApply(null);
		assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
		// The result is handed to the theme fragment by hand, with request code 9, so the game
		// applies the custom table.
		GameThemeSettingFragment.getInstance().onActivityResult(9, Activity.RESULT_OK, null);
		StartApp.run(200);
		assertEquals(table, game.gameData.cardTableId);
	}

	@Test
	public void aThemeWithoutConditionStaysUnlockableAndADownloadReportsItsSpeed() throws Exception {
		GameThemeManager themes = GameThemeManager.getInstance();
		// A theme record that needs unlocking but states no condition; isUnlockable with every
		// count at zero and false must still accept it.
		themes.saveGameThemeRecord(GameTheme.from(new JSONObject().put("themeId", 300).put("isNeedUnlock", true)));
		assertTrue(theme(300).isUnlockable(0, 0, 0, 0, 0, 0, false));

		final List<Float> speeds = new ArrayList<>();
		final AtomicBoolean done = new AtomicBoolean();
		GameThemeManager.DownloadGameThemeListener listener = new GameThemeManager.DownloadGameThemeListener() {
			public void onStart() {
			}

			public void onProgress(int loaded, int total, float speed) {
				speeds.add(speed);
			}

			public void onComplete() {
				done.set(true);
			}

			public void onFailed(String message) {
				done.set(true);
			}
		};
		// The second download runs warm, its progress well within a second of its start.
		for (int round = 0; round < 2; round++) {
			// Reset before each round, so each wait is for that round's own completion or failure.
			done.set(false);
			themes.downloadGameTheme(theme(114), listener);
			for (int i = 0; i < 300 && !done.get(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		assertFalse(speeds.isEmpty());
		// Each speed must be finite and not negative. Float.isInfinite catches both infinities,
		// and NaN fails the >= 0 comparison.
		for (float speed : speeds) {
			assertTrue("speed " + speed, speed >= 0 && !Float.isInfinite(speed));
		}
	}

	@Test
	@Config(qualifiers = "ar-rEG")
	public void themeFilesAreFoundWhereTheLocaleWritesOtherDigits() {
		assertNotNull(GameThemeManager.getInstance().getCardTableImage(0, false));
	}

	/**
	 * Returns the theme with that id from the manager's current list, or null.
	 */
	private static GameTheme theme(int themeId) {
		for (GameTheme theme : GameThemeManager.getInstance().getGameThemes()) {
			if (theme.getThemeId() == themeId) return theme;
		}
		return null;
	}

	@Test
	public void theFooterFoldsTheMenuBarAndBoundViewsAreNotHeld() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartApp.awaitDealt(launcher);
		click(launcher, R.id.main_footer);
		StartApp.run(500);
		assertEquals(View.GONE, launcher.findViewById(R.id.main_menu_bar).getVisibility());

		// A view bound to the click sound must become collectable once the test lets go of it. Up
		// to 50 gc passes, 20 ms apart, run before the weak reference is checked.
		View view = new View(launcher);
		ClickSoundUtil.bindClickSound(view);
		WeakReference<View> bound = new WeakReference<>(view);
		// Clearing the local leaves the WeakReference as the test's only hold on the view.
		view = null;
		for (int i = 0; i < 50 && bound.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(bound.get());
	}

	/**
	 * Store type of the theme with that id, or null when the list lacks it.
	 */
	private static GameTheme.Type storeType(int themeId) {
		for (GameTheme theme : GameThemeManager.getInstance().getGameThemes()) {
			if (theme.getThemeId() == themeId) return theme.getStoreType();
		}
		return null;
	}

	/**
	 * Like the daily tests' helper, but returns Activity, so callers cast.
	 */
	private static Activity startNext(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void highScoreStatisticsAndHelpShowTheGamesPlayed() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StartApp.awaitDealt(launcher);
		GameRecordStore store = GameRecordStore.getInstance(launcher);
		// Starting from an empty history, the two records give "Played: 2" and a 50% win rate.
		// Only the first appears in the high scores, with its 125 s shown as 2:05.
		store.clearHistory();
		store.saveRecord(new GameRecord(1000L, 125, 4321, 88, false, true, true, false));
		store.saveRecord(new GameRecord(2000L, 60, 17, 9, false, true, false, false));

		launcher.showSetting();
		StartApp.run(200);
		click(launcher, R.id.setting_item_high_score);
		Activity highScore = startNext(launcher, HighScoreActivity.class);
		ListView best = (ListView) highScore.findViewById(R.id.high_score_list);
		assertEquals(1, best.getAdapter().getCount());
		assertTrue(best.getAdapter().getItem(0).toString().startsWith("1. Score 4321, 2:05, 88 moves"));

		click(launcher, R.id.setting_item_help);
		Activity help = startNext(launcher, HelpActivity.class);
		assertTrue(shows(help.getWindow().getDecorView(), help.getString(R.string.help_rules)));

		// Leaving the setting fragment returns to the main screen, where the play button can be
		// reached.
		launcher.onFragmentBack(SettingFragment.instance());
		StartApp.run(200);
		click(launcher, R.id.main_btn_play);
		// The new game dialog's statistic button starts StatisticActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.new_game_dlg_btn_statistic).performClick();
		Activity statistic = startNext(launcher, StatisticActivity.class);
		assertEquals("Played: 2", ((TextView) statistic.findViewById(R.id.statistic_text_played)).getText().toString());
		assertEquals("Win rate: 50%", ((TextView) statistic.findViewById(R.id.statistic_text_win_rate)).getText().toString());
		assertEquals(2, ((ListView) statistic.findViewById(R.id.statistic_list)).getAdapter().getCount());

		// Clearing asks for confirmation. After the right button the count drops to zero and the
		// empty view shows.
		statistic.findViewById(R.id.statistic_btn_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dlg_btn_right).performClick();
		assertEquals("Played: 0", ((TextView) statistic.findViewById(R.id.statistic_text_played)).getText().toString());
		assertEquals(View.VISIBLE, statistic.findViewById(R.id.statistic_empty).getVisibility());
	}

	/**
	 * Depth-first search of the view tree for a TextView whose text equals the given string
	 * exactly.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
