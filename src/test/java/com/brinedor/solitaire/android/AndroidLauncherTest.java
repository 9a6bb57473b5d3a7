package com.brinedor.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;
import com.brinedor.solitaire.android.dialogs.FiveFractionDialog;
import com.brinedor.solitaire.android.dialogs.GameWinDialog;
import com.brinedor.solitaire.android.dialogs.NewGameDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AppSettings;
import unnamed.Card;
import unnamed.GameData;
import unnamed.GameRecordStore;
import unnamed.GameView;
import unnamed.SolitaireGame;

/** AndroidLauncher hosting the game: the ready code, the new-game menu, undo, and the save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class AndroidLauncherTest {
	/** The launchers a test built; each is destroyed after it, as the fragments are one per process. */
	private final List<ActivityController<AndroidLauncher>> launchers = new ArrayList<ActivityController<AndroidLauncher>>();

	/**
	 * Each controller is kept so that destroyLaunchers can destroy it after the test.
	 */
	private AndroidLauncher launch() {
		launchers.add(StartApp.launch());
		return launchers.get(launchers.size() - 1).get();
	}

	@After
	public void destroyLaunchers() {
		for (ActivityController<AndroidLauncher> launcher : launchers) {
			// Tests that destroy a launcher themselves leave it destroyed, so it is skipped here.
			if (!launcher.get().isDestroyed()) {
				launcher.pause().stop().destroy();
			}
		}
	}

	@Test
	public void newGameMenuDealsAFreshRandomGame() {
		AndroidLauncher launcher = launch();
		// Tasks posted to the game run only once code 9 has arrived.
		SolitaireGame game = StartApp.awaitDealt(launcher);
		// With "all winning" on (the default) every new game is a winning deal.
		game.gameData.allWinning = false;
		List<Integer> before = board(game);

		StartApp.pastRepeatedClick();
		launcher.findViewById(R.id.main_btn_play).performClick();
		StartApp.run(600);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NewGameDialog);
		dialog.findViewById(R.id.new_game_dlg_btn_random).performClick();
		StartApp.run(3000);

		// Turning allWinning off above lets the new deal be random, so the board must differ.
		assertNotEquals(before, board(game));
		assertTrue(game.getGameScreen().getGameWorld().isDealing());
		assertEquals("Random", ((TextView) launcher.findViewById(R.id.main_text_current_mode)).getText().toString());
	}

	@Test
	public void undoAfterAMoveRestoresTheBoard() {
		AndroidLauncher launcher = launch();
		SolitaireGame game = StartApp.awaitDealt(launcher);
		List<Integer> before = board(game);

		tapStock(launcher, game);
		assertNotEquals(before, board(game));

		StartApp.pastRepeatedClick();
		launcher.findViewById(R.id.main_btn_undo).performClick();
		StartApp.run(1500);
		assertEquals(before, board(game));
	}

	@Test
	public void rateWithNoStoreAppLeavesTheAppUnpraised() {
		AndroidLauncher launcher = launch();
		// With activity checking on, starting an activity that nothing resolves throws, as when no
		// store app is installed.
		shadowOf(launcher.getApplication()).checkActivities(true);
		FiveFractionDialog dialog = new FiveFractionDialog(launcher);
		dialog.show();
		dialog.findViewById(R.id.btn_rate).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(AppSettings.isAppPraised(launcher));
	}

	@Test
	public void theGameSavedOnPauseIsRestoredByTheNextLauncher() {
		AndroidLauncher first = launch();
		SolitaireGame game = StartApp.awaitDealt(first);
		tapStock(first, game);
		List<Integer> left = board(game);
		// Destroying pauses the launcher first, which saves the board taken above.
		launchers.get(0).pause().stop().destroy();

		AndroidLauncher next = launch();
		assertEquals(left, board(StartApp.awaitDealt(next)));
	}

	@Test
	public void autoCompleteFinishesAnOpenBoardAndShowsTheWin() {
		AndroidLauncher launcher = launch();
		SolitaireGame game = StartApp.awaitDealt(launcher);
		GameWorld world = game.getGameScreen().getGameWorld();
		// A first touch starts the game clock, whose ticks refresh the HUD.
		tapStock(launcher, game);
		// Paused mid-game: this board is saved.
		launchers.get(0).pause().resume();
		// Taken after the pause, so this is the board the save holds.
		List<Integer> saved = board(game);
		int wins = game.gameData.getWins();
		int recorded = GameRecordStore.getInstance(launcher).getWinCount();
		// An open board: every card face up, one suit a column from king down to ace.
		List<ArrayList<Integer>> columns = Arrays.asList(world.getColumn1(), world.getColumn2(),
				world.getColumn3(), world.getColumn4());
		// The four columns are cleared too, then refilled below as the open board.
		for (List<Integer> pile : new List[] { world.getColumn5(), world.getColumn6(), world.getColumn7(),
				world.getFoundation1(), world.getFoundation2(), world.getFoundation3(), world.getFoundation4(),
				world.getStock(), world.getWaste(), columns.get(0), columns.get(1), columns.get(2), columns.get(3) }) {
			pile.clear();
		}
		String suits = "";
		// Cards go in from king (13) down to ace (1). Each suit gets the column given by the order
		// its first card is met, so every column holds one suit, descending.
		for (int value = 13; value >= 1; value--) {
			for (Card card : world.getCards()) {
				if (card.getValue() == value) {
					suits += suits.indexOf(card.getSymbol()) < 0 ? card.getSymbol() : "";
					card.setEnabled(true);
					columns.get(suits.indexOf(card.getSymbol())).add(card.getId());
				}
			}
		}
		world.arrangeCards();
		StartApp.run(1000);

		View autoComplete = launcher.findViewById(R.id.main_btn_auto_complete);
		assertEquals(View.VISIBLE, autoComplete.getVisibility());
		StartApp.pastRepeatedClick();
		autoComplete.performClick();
		StartApp.run(20000);

		// All 13 cards of the fourth column's suit reached foundation 4.
		assertEquals(13, world.getFoundation4().size());
		Dialog win = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Keeps the last GameWinDialog that is still showing.
			win = dialog instanceof GameWinDialog && dialog.isShowing() ? dialog : win;
		}
		assertTrue(win != null);
		assertEquals(wins + 1, game.gameData.getWins());
		assertEquals(recorded + 1, GameRecordStore.getInstance(launcher).getWinCount());

		// Left without a button, the won game comes back as a new deal, not as the earlier save.
		launchers.get(0).pause().stop().destroy();
		AndroidLauncher next = launch();
		SolitaireGame again = StartApp.awaitDealt(next);
		// The won game's board and its earlier save are both passed over for a fresh deal.
		assertNotEquals(saved, board(again));
		assertTrue(again.getGameScreen().getGameWorld().getFoundation4().isEmpty());
		// Play again: the fragment, one per process, forgets this win, so no later launcher shows it.
		ShadowDialog.getLatestDialog().findViewById(R.id.win_dlg_btn_play).performClick();
		StartApp.run(3000);
	}

	@Test
	public void column7PlaysWhereTheFloatButtonsShow() {
		AndroidLauncher launcher = launch();
		SolitaireGame game = StartApp.awaitDealt(launcher);
		GameWorld world = game.getGameScreen().getGameWorld();
		// Column 7 grows by three cards and an ace, face up, down to the middle of the screen's side.
		List<List<Integer>> piles = Arrays.asList(world.getColumn1(), world.getColumn2(), world.getColumn3(),
				world.getColumn4(), world.getColumn5(), world.getColumn6(), world.getColumn7(), world.getStock(),
				world.getWaste());
		List<Card> added = new ArrayList<Card>();
		for (Card card : world.getCards()) {
			// Three non-ace cards come before one ace, so the ace lands on top of column 7.
			if (!world.getColumn7().contains(card.getId()) && card.getValue() != 1 && added.size() < 3) {
				added.add(card);
			}
		}
		for (Card card : world.getCards()) {
			if (!world.getColumn7().contains(card.getId()) && card.getValue() == 1 && added.size() < 4) {
				added.add(card);
			}
		}
		for (Card card : added) {
			for (List<Integer> pile : piles) {
				// The cast picks remove(Object) over remove(int), so the card id is removed and
				// not the card at that index.
				pile.remove((Integer) card.getId());
			}
			card.setEnabled(true);
			world.getColumn7().add(card.getId());
		}
		world.arrangeCards();
		StartApp.run(1000);
		// The ace was added last, so it is column 7's top card.
		Card ace = added.get(3);

		// Taps the middle of the ace where column 7 is drawn.
		tap(launcher, game, world.tableauX[6] + game.gameData.cardWidth / 2, ace.getY() + game.gameData.cardHeight / 2);
		assertTrue(world.getFoundation1().contains(ace.getId()) || world.getFoundation2().contains(ace.getId())
				|| world.getFoundation3().contains(ace.getId()) || world.getFoundation4().contains(ace.getId()));
	}

	@Test
	public void aBoundButtonSoundsAndTheMusicStopsWithTheLastLauncher() throws Exception {
		// A process starts with no ClickSoundUtil; an earlier test's would hold that test's player.
		Field instance = ClickSoundUtil.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes getInstance build a new one with this test's sound
		// pool and player.
		instance.set(null, null);
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer made from here on. The first one is the one checked to be
		// playing.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		AndroidLauncher first = launch();
		StartApp.awaitDealt(first);
		long now = SystemClock.uptimeMillis();
		View theme = first.findViewById(R.id.main_btn_game_theme2);
		// DOWN then CANCEL, with no click, still plays the sound, so it sounds on the press.
		theme.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		theme.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertTrue(shadowOf(ClickSoundUtil.getInstance().soundPool).wasResourcePlayed(R.raw.sound_click));
		assertTrue(players.get(0).isPlaying());

		// Left and opened again in the same process: the second launcher's pause silences it all.
		launchers.get(0).pause().stop().destroy();
		StartApp.awaitDealt(launch());
		// Pausing the second launcher stops every player made, including those made by the first.
		launchers.get(1).pause();
		for (MediaPlayer player : players) {
			assertFalse(player.isPlaying());
		}
	}

	/** Taps the stock pile through the window, as a finger would, and lets the card turn. */
	private static void tapStock(AndroidLauncher launcher, SolitaireGame game) {
		GameWorld world = game.getGameScreen().getGameWorld();
		tap(launcher, game, world.stockX + game.gameData.cardWidth / 2, world.stockY + game.gameData.cardHeight / 2);
	}

	/** Taps the board's point through the window, as a finger would, and lets the game answer. */
	private static void tap(AndroidLauncher launcher, SolitaireGame game, float boardX, float boardY) {
		GameData data = game.gameData;
		View gameView = findGameView(launcher.getWindow().getDecorView());
		int[] origin = new int[2];
		gameView.getLocationInWindow(origin);
		// The board is drawn y-down, designWidth by scaledHeight, over the whole game view.
		float x = origin[0] + boardX * gameView.getWidth() / data.designWidth;
		float y = origin[1] + boardY * gameView.getHeight() / data.scaledHeight;
		View root = launcher.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// DOWN and UP at the same point 50 ms apart make a tap, not a drag.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		StartApp.run(1500);
	}

	/**
	 * Depth-first search of the view tree; null when no GameView is found.
	 */
	private static View findGameView(View view) {
		if (view instanceof GameView) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findGameView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every pile's card ids, pile after pile (a pile's end is marked by -1). */
	private static List<Integer> board(SolitaireGame game) {
		GameWorld world = game.getGameScreen().getGameWorld();
		List<Integer> board = new ArrayList<Integer>();
		for (List<Integer> pile : new List[] { world.getColumn1(), world.getColumn2(), world.getColumn3(),
				world.getColumn4(), world.getColumn5(), world.getColumn6(), world.getColumn7(),
				world.getFoundation1(), world.getFoundation2(), world.getFoundation3(), world.getFoundation4(),
				world.getStock(), world.getWaste() }) {
			board.addAll(pile);
			// The -1 after each pile keeps a card moved between neighbouring piles from leaving
			// the list unchanged.
			board.add(-1);
		}
		return board;
	}
}
