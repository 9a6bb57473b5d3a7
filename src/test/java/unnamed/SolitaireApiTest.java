/*
 * Runs the singleton SolitaireApi against a GameServer started once per class on a free port,
 * whose URL is set as the solitaire.server system property before any request. Answers reach their
 * callbacks only as the main looper is idled, so each test captures them in an AtomicReference or
 * list and polls. The tests upload scores, a rename and medal counts, read back what the server
 * derives from them, and fetch its theme list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinedor.solitaire.android.GameApplication;
import com.brinedor.solitaire.android.theme.GameTheme;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SolitaireApi's calls against the game server stand-in, answered from what was uploaded. */
@RunWith(RobolectricTestRunner.class)
public class SolitaireApiTest {
    private static GameServer server;
    private final SolitaireApi api = SolitaireApi.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks for any free port, so the address is read back from url() rather than built.
        server = GameServer.start(0);
        System.setProperty("solitaire.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the callback has answered (the request runs on other threads). */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; a null return then fails the caller's
        // assertion, or throws where it is unboxed.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    /**
     * Uploads one score for the date and returns the callback's ok flag and ranking joined by a
     * space, such as "true 2" for the second-best score in its group.
     */
    private String upload(String uid, int score, int move, boolean three, int date) throws InterruptedException {
        final AtomicReference<String> rank = new AtomicReference<>();
        api.uploadScore(uid, score, move, 300, true, three, "7", date, new SolitaireApi.ScoreCallback() {
            @Override
            public void onScoreUploaded(boolean ok, String ranking) {
                rank.set(ok + " " + ranking);
            }
        });
        // The callback runs only after uploadScore has returned.
        assertNull(rank.get());
        return await(rank);
    }

    @Test
    public void uploadedScoresMakeTheRankingAndDefeatRate() throws Exception {
        // The advertising id replaces the kept user id once its lookup thread is done.
        for (int i = 0; i < 500 && !GameApplication.adIDValid; i++) {
            Thread.sleep(10);
        }
        // Read after that wait, so the upload and the defeat request below use the same id.
        String me = GameApplication.userID;
        // Ranks are per group: rival's 900 is first and me's 700 second among the non-three
        // uploads, while third's 100 is first alone among the three uploads.
        assertEquals("true 1", upload("rival", 900, 80, false, 20240101));
        assertEquals("true 2", upload(me, 700, 60, false, 20240101));
        assertEquals("true 1", upload("third", 100, 99, true, 20240101));

        final AtomicReference<Boolean> renamed = new AtomicReference<>();
        api.renameUser("rival", "Ann", new SolitaireApi.RenameCallback() {
            @Override
            public void NetRenameResponse(boolean ok) {
                renamed.set(ok);
            }
        });
        assertTrue(await(renamed));

        final AtomicReference<ScoreBoard> board = new AtomicReference<>();
        api.requestRanking(20240101, new SolitaireApi.RankingCallback() {
            public void NetDataEmpty() {
            }

            public void NetDataInValid() {
            }

            public void NetDataResponse(ScoreBoard scoreBoard) {
                board.set(scoreBoard);
            }
        });
        ScoreBoard ranking = await(board);
        // me is second by score in the highest-score list, ordered 900 then 700 and showing
        // rival's new name, but first by moves, since 60 beats 80.
        assertEquals(2, ranking.getHighestScoreRank());
        assertEquals("Ann", ranking.getHighestScoreList().get(0).name);
        assertEquals("700", ranking.getHighestScoreList().get(1).score);
        assertEquals(1, ranking.getMinimumMovementRank());
        assertEquals("60", ranking.getMinimumMovementList().get(0).move);
        assertEquals("third", ranking.getHighestScoreThreeList().get(0).uid);

        final AtomicReference<Double> defeat = new AtomicReference<>();
        api.requestDefeat(me, 20240101, new SolitaireApi.DefeatCallback() {
            public void NetDefeatDateInValid() {
                defeat.set(-1.0);
            }

            public void NetDefeatResponse(double d) {
                defeat.set(d);
            }
        });
        // Of that day's three uploads, me's 700 lies between 900 and 100, and the server answers
        // 50.0 for it.
        assertEquals(50.0, await(defeat), 0.001);
    }

    @Test
    public void aDateWithoutUploadsHasNoRankingNorDefeatRate() throws Exception {
        final AtomicReference<String> answer = new AtomicReference<>();
        api.requestRanking(19990101, new SolitaireApi.RankingCallback() {
            public void NetDataEmpty() {
                answer.set("empty");
            }

            public void NetDataInValid() {
                answer.set("invalid");
            }

            public void NetDataResponse(ScoreBoard scoreBoard) {
                answer.set("board");
            }
        });
        assertEquals("empty", await(answer));

        final AtomicReference<Double> defeat = new AtomicReference<>();
        api.requestDefeat("nobody", 19990101, new SolitaireApi.DefeatCallback() {
            public void NetDefeatDateInValid() {
                defeat.set(-1.0);
            }

            public void NetDefeatResponse(double d) {
                defeat.set(d);
            }
        });
        // The defeat callback has no empty case, so the unknown date comes through
        // NetDefeatDateInValid, recorded as -1 so that await gets a non-null answer.
        assertEquals(-1.0, await(defeat), 0);
    }

    @Test
    public void uploadedMedalCountsMakeTheMedalLists() throws Exception {
        final List<String> uploads = new ArrayList<>();
        for (String uid : new String[]{"few", "many"}) {
            // few sends 1 and 0 in the first and third count places, many sends 4 and 3; the
            // second and fourth places stay 0 for both.
            int n = uid.equals("few") ? 1 : 4;
            api.uploadCounts(uid, n, 0, n - 1, 0, new SolitaireApi.UploadCallback() {
                public void onFailure(int i, String str) {
                    uploads.add("failure");
                }

                public void onSuccess(String str) {
                    uploads.add(str);
                }
            });
        }
        final AtomicReference<Dictionary> medals = new AtomicReference<>();
        // Both answers land in one list, so the wait is on its size.
        for (int i = 0; i < 500 && uploads.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[success, success]", uploads.toString());

        api.requestMedals(new SolitaireApi.MedalCallback() {
            public void NetMedalInValid() {
            }

            public void NetMedalResponse(Dictionary dictionary) {
                medals.set(dictionary);
            }
        });
        Dictionary groups = await(medals);
        // Lists are keyed by count place as a string: in list "1" many's 4 comes before few's 1,
        // whose count is carried as time; list "3" holds only many, and place 2, zero for both,
        // has no list.
        List<RankEntry> medal = (List<RankEntry>) groups.get("1");
        assertEquals("many", medal.get(0).uid);
        assertEquals("1", medal.get(1).time);
        assertEquals(1, ((List<RankEntry>) groups.get("3")).size());
        assertNull(groups.get("2"));
    }

    @Test
    public void themeListNamesFilesOnTheServer() throws Exception {
        final AtomicReference<List<GameTheme>> themes = new AtomicReference<>();
        api.requestThemes(new SolitaireApi.ThemesCallback() {
            public void onFailure(int i, String str) {
            }

            public void onSuccess(List<GameTheme> list) {
                themes.set(list);
            }
        });
        // Themes come from the server itself, not from uploads; the download URL is built on that
        // same server address.
        GameTheme first = await(themes).get(0);
        assertEquals(101, first.getThemeId());
        assertEquals(server.url() + "/game/101mystery.zip", first.getDownloadUrl());
    }
}
