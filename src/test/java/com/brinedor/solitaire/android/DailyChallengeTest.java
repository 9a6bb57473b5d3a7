/*
 * Robolectric tests that drive the daily challenge from the launcher against a local GameServer.
 * One test plays a daily game from the calendar, wins it, waits for the upload, renames the player
 * in the ranking, then finds the medal on a new calendar and in the medal ranking. Other tests
 * check the calendar's quit and replay results when it is opened from a daily game, and the
 * ranking screens with the network switched off. The server is started once for the class, and its
 * URL goes into the solitaire.server system property before any test runs. Helpers space clicks
 * through StartApp, poll conditions while idling the main looper, and build whichever activity the
 * previous step started, so each step waits for the asynchronous work the one before it began.
 */
package com.brinedor.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinedor.solitaire.android.fragments.NormalGameFragment;
import com.brinedor.solitaire.datastore.ChallengeManager;

import gameserver.GameServer;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChallengeResult;
import unnamed.RankEntry;
import unnamed.ScoreBoard;
import unnamed.SolitaireApi;
import unnamed.UserPrefs;

/** The daily challenge, its ranking and the medal ranking, with the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class DailyChallengeTest {
	/**
	 * Shared by every test in the class: set in startServer and stopped in stopServer.
	 */
	private static GameServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = GameServer.start(0);
		// The URL is read back from the started server rather than fixed, so the property matches
		// whatever address start(0) bound.
		System.setProperty("solitaire.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Every click in this class goes through here. StartApp.pastRepeatedClick is called before
	 * performClick and StartApp.run(200) after it, so work posted by the click has time to run
	 * before the caller asserts.
	 */
	private static void click(View view) {
		StartApp.pastRepeatedClick();
		view.performClick();
		StartApp.run(200);
	}

	/** Lets the requests on other threads answer, running the main looper meanwhile. */
	private static boolean await(Condition condition) throws InterruptedException {
		// Polls up to 300 times with 20 ms sleeps, about six seconds at most. Each pass idles the
		// main looper so that callbacks posted by background requests are delivered.
		for (int i = 0; i < 300 && !condition.met(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more after the loop, so a result that lands on the last
		// pass still counts; false means the wait ran out.
		return condition.met();
	}

	/**
	 * A single-method callback written as anonymous classes, so the polling loop can read state
	 * captured by the test.
	 */
	private interface Condition {
		boolean met();
	}

	/**
	 * Takes the intent the given activity started most recently and checks that it targets the
	 * expected class. It then builds that activity from the same intent so its extras reach
	 * onCreate; if nothing was started, intent is null and this throws.
	 */
	private static <T extends Activity> T startNext(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Returns true as soon as any calendar cell shows its image. Each child is expected to contain
	 * calendar_cell_image; otherwise findViewById returns null and the visibility call throws.
	 */
	private static boolean showsImage(ViewGroup grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).findViewById(R.id.calendar_cell_image).getVisibility() == View.VISIBLE) return true;
		}
		return false;
	}

	@Test
	public void aDailyGameWonShowsInTheRankingTheCalendarAndTheMedalRanking() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// Waits for the launcher's first deal before the daily button is used.
		StartApp.awaitDealt(launcher);
		click(launcher.findViewById(R.id.main_btn_daily));
		DailyChallengeActivity calendar = startNext(launcher, DailyChallengeActivity.class);
		// Opened from the launcher rather than from a daily game, the calendar hides its quit
		// button.
		assertEquals(View.GONE, calendar.findViewById(R.id.btn_quit_challenge).getVisibility());
		click(calendar.findViewById(R.id.btn_play));
		// The play button opens a dialog, and its first button sets result code 12 on the
		// calendar.
		ShadowDialog.getLatestDialog().findViewById(R.id.new_challenge_dlg_btn_one).performClick();
		assertEquals(12, shadowOf(calendar).getResultCode());
		// Robolectric does not hand the calendar's result back to the launcher, so the fragment's
		// onActivityResult is called directly with request 1 and the calendar's own result intent.
		NormalGameFragment.instance().onActivityResult(1, 12, shadowOf(calendar).getResultIntent());
		// 3000 ms lets the daily deal finish before the mode label is read.
		StartApp.run(3000);
		assertEquals("Daily", ((TextView) launcher.findViewById(R.id.main_text_current_mode)).getText().toString());

		// Captured before the win, so the lookups below use the same day the result is recorded
		// under.
		final Date today = new Date();
		launcher.customActionRequestHandler(3); // the engine's win
		StartApp.run(500);
		// Polls the local ChallengeManager record for today until the background upload marks it
		// uploaded.
		assertTrue("the won day is uploaded", await(new Condition() {
			public boolean met() {
				ChallengeResult top = ChallengeManager.getInstance(GameApplication.getInstance()).getTopRecordOn(today);
				return top != null && top.getUploaded();
			}
		}));
		Thread.sleep(300); // the medal counts go up beside the score

		// With the stored name cleared, the ranking screen asks for a name, which the rename steps
		// below depend on.
		UserPrefs.getInstance(GameApplication.getInstance()).setUserName("");
		// The latest dialog is the one shown after the win. Its rank button starts RankActivity
		// from the launcher.
		Dialog win = ShadowDialog.getLatestDialog();
		win.findViewById(R.id.win_dlg_btn_rank).performClick();
		final RankActivity rank = startNext(launcher, RankActivity.class);
		// Waits until the ranking reports this player in first place.
		assertTrue(await(new Condition() {
			public boolean met() {
				return "1".equals(((TextView) rank.findViewById(R.id.rank_text_my_rank)).getText().toString());
			}
		}));
		RecyclerView rows = (RecyclerView) rank.findViewById(R.id.jy_rank_recycleView);
		assertEquals(1, rows.getAdapter().getItemCount());
		// The single row's name and score columns must leave a gap; see assertApart.
		assertApart(rows.getChildAt(0), R.id.jy_rank_item_user, R.id.jy_rank_item_score);

		// With no name stored, the ranking asks for one; the server then ranks the player under it.
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.rename_dlg_editT)).setText("Ann");
		rename.findViewById(R.id.rename_dlg_btn_confirm).performClick();
		// Gives the rename request time to reach the server before the ranking is fetched
		// directly.
		Thread.sleep(300);
		final AtomicReference<List<RankEntry>> ranking = new AtomicReference<>();
		// Queries SolitaireApi with today's date key and bypasses the screen, to read the name the
		// server now holds. Only the data callback fills the reference, so an invalid or empty
		// answer leaves the wait below to time out.
		SolitaireApi.getInstance().requestRanking(ChallengeManager.toDateKey(today), new SolitaireApi.RankingCallback() {
			public void NetDataResponse(ScoreBoard board) {
				ranking.set(board.getHighestScoreList());
			}

			public void NetDataInValid() {
			}

			public void NetDataEmpty() {
			}
		});
		assertTrue(await(new Condition() {
			public boolean met() {
				return ranking.get() != null;
			}
		}));
		// The ranking held a single row, so its first entry must carry the new name.
		assertEquals("Ann", ranking.get().get(0).name);

		// A fresh calendar with canQuit false is used to check the achievement text and the medal
		// image for the day just won.
		DailyChallengeActivity again = Robolectric.buildActivity(DailyChallengeActivity.class,
				new Intent().putExtra("canQuit", false)).setup().get();
		assertEquals(again.getString(R.string.challenge_achievement_get),
				((TextView) again.findViewById(R.id.challenge_achievement)).getText().toString());
		assertTrue("the calendar shows the day's medal", showsImage((ViewGroup) again.findViewById(R.id.calendar_view)));
		// The first level image of the progress bar starts MedalRankActivity from this calendar.
		click(again.findViewById(R.id.progress_bar_image_level1));
		final MedalRankActivity medals = startNext(again, MedalRankActivity.class);
		assertTrue(await(new Condition() {
			public boolean met() {
				return ((RecyclerView) medals.findViewById(R.id.jy_medalrank_recycleView)).getAdapter().getItemCount() == 1;
			}
		}));
		// One more run lets the RecyclerView lay out its row before getChildAt(0) is read.
		StartApp.run(200);
		assertApart(((RecyclerView) medals.findViewById(R.id.jy_medalrank_recycleView)).getChildAt(0),
				R.id.jy_medalrank_item_user, R.id.jy_medalrank_item_time);
	}

	/** A row's name column ends at least 8dp past the name's text, before the next column starts. */
	private static void assertApart(View row, int nameId, int nextId) {
		TextView name = (TextView) row.findViewById(nameId);
		// The name's text ends at the view's left edge plus its left padding plus the measured
		// width of the text. The row under test passes when the next column's left edge lies at
		// least that far plus 8 dp beyond it.
		float textEnd = name.getLeft() + name.getPaddingLeft() + name.getPaint().measureText(name.getText().toString());
		// The class config sets mdpi, where density is 1.0 and the gap must be at least 8 px; at
		// density 2.0 it would have to be 16 px.
		assertTrue(name.getText() + " runs into the next column",
				row.findViewById(nextId).getLeft() - textEnd >= 8 * row.getResources().getDisplayMetrics().density);
	}

	@Test
	public void fromADailyGameTheCalendarQuitsOrReplaysIt() throws Exception {
		// Opened as if from a running daily game: canQuit is true, and taskDate holds today in
		// ChallengeManager's format.
		Intent fromGame = new Intent().putExtra("canQuit", true).putExtra("taskDate", ChallengeManager.formatDate(new Date()));
		DailyChallengeActivity calendar = Robolectric.buildActivity(DailyChallengeActivity.class, fromGame).setup().get();
		// With canQuit set, play gives result code 13 instead of the 12 seen from the launcher.
		click(calendar.findViewById(R.id.btn_play));
		assertEquals(13, shadowOf(calendar).getResultCode());

		// Built again from the same intent, so the quit button is checked on a fresh screen.
		calendar = Robolectric.buildActivity(DailyChallengeActivity.class, fromGame).setup().get();
		click(calendar.findViewById(R.id.btn_quit_challenge));
		assertEquals(11, shadowOf(calendar).getResultCode());
		assertTrue(calendar.isFinishing());
	}

	@Test
	public void withoutNetworkTheRankingShowsItsDialogAndCloses() {
		// With a name stored, no rename dialog competes, so the latest dialog is the one about the
		// network.
		UserPrefs.getInstance(GameApplication.getInstance()).setUserName("Bo");
		ConnectivityManager connectivity = (ConnectivityManager) GameApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means RankActivity finds no connection when it is created.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's acknowledge button closes the ranking screen.
		dialog.findViewById(R.id.net_dlg_btn_know).performClick();
		assertTrue(rank.isFinishing());
	}

	/** A refresh without network fails at once; a later refresh lists the selected deck mode. */
	@Test
	public void rankingsRefreshWithoutNetworkAndInThreeCardMode() throws Exception {
		UserPrefs.getInstance(GameApplication.getInstance()).setUserName("Bo");
		final AtomicReference<Boolean> uploaded = new AtomicReference<>();
		// Uploads one score dated 20200102, so the ranking for 2020-01-02 has a row. The wait
		// below only needs the callback to have run.
		SolitaireApi.getInstance().uploadScore("u1", 900, 80, 200, true, false, "7", 20200102, new SolitaireApi.ScoreCallback() {
			public void onScoreUploaded(boolean success, String ranking) {
				uploaded.set(success);
			}
		});
		assertTrue(await(new Condition() {
			public boolean met() {
				return uploaded.get() != null;
			}
		}));
		// rankDate picks that same day in dashed form.
		final RankActivity rank = Robolectric.buildActivity(RankActivity.class,
				new Intent().putExtra("rankDate", "2020-01-02")).setup().get();
		// Loading counts as finished once the progress view is gone. The same condition is reused
		// after the later refresh.
		Condition loaded = new Condition() {
			public boolean met() {
				return rank.findViewById(R.id.jy_rank_loading_progress).getVisibility() == View.GONE;
			}
		};
		assertTrue(await(loaded));
		RecyclerView rows = (RecyclerView) rank.findViewById(R.id.jy_rank_recycleView);
		assertEquals(1, rows.getAdapter().getItemCount());

		ConnectivityManager connectivity = (ConnectivityManager) GameApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the offline checks.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(rank.findViewById(R.id.jy_rank_refresh_btn));
		assertEquals(View.VISIBLE, rank.findViewById(R.id.jy_rank_refresh_btn).getVisibility());
		// A medal ranking built while offline must also show its refresh button after 200 ms.
		MedalRankActivity medals = Robolectric.buildActivity(MedalRankActivity.class).setup().get();
		StartApp.run(200);
		assertEquals(View.VISIBLE, medals.findViewById(R.id.jy_medalrank_refresh_btn).getVisibility());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network restored, choosing three-card mode before refreshing reloads the list
		// for that mode. The score uploaded above is not listed there, so the list ends up empty.
		click(rank.findViewById(R.id.radio_btn_rank_kind_three_card));
		click(rank.findViewById(R.id.jy_rank_refresh_btn));
		assertTrue(await(loaded));
		assertEquals(0, rows.getAdapter().getItemCount());
	}
}
