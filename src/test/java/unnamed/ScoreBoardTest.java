/*
 * Checks that ScoreBoard.addRanking stores the rank and the very list object for the group
 * "highest score three", ignores an unknown group name, and leaves other groups at rank 0 with
 * empty lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ScoreBoardTest {
    @Test
    public void groupsMatchIgnoringCaseAndUnknownGroupsAreDropped() {
        ScoreBoard board = new ScoreBoard();
        List<RankEntry> list = new ArrayList<>();
        board.addRanking("highest score three", 4, list);
        board.addRanking("no such group", 9, new ArrayList<RankEntry>());
        assertEquals(4, board.getHighestScoreThreeRank());
        assertSame(list, board.getHighestScoreThreeList());
        assertEquals(0, board.getHighestScoreRank());
        assertTrue(board.getFirstGameList().isEmpty());
    }
}
