/*
 * Keeps up to six leaderboard tables, each pairing a rank with its list of entries. addRanking
 * fills a table chosen by a case-insensitive type label, and per-table getters read it back. A
 * table that was never added reads as rank 0 with a new empty list, so callers need no null checks
 * on the board itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoard {
    private RankData firstGame = null;
    private RankData firstGameThree = null;
    private RankData highestScore = null;
    private RankData highestScoreThree = null;
    private RankData minimumMovement = null;
    private RankData minimumMovementThree = null;

    /**
     * Pairs the caller's own rank in one table with that table's rows; the list is stored as
     * passed, not copied.
     */
    public static class RankData {
        public List<RankEntry> rankList = null;
        public int rank = 0;

        public RankData(int rank, List<RankEntry> rankList) {
            this.rank = rank;
            this.rankList = rankList;
        }
    }

    private static boolean sameIgnoreCase(String a, String b) {
        // Identical references match, including two nulls; a single null never matches; any other
        // pair is compared ignoring case.
        return a == b ? true : (a == null || b == null) ? false : a.equalsIgnoreCase(b);
    }

    /**
     * Labels match case-insensitively, so the lowercased "highest score three" fills
     * highestScoreThree. An unknown label is ignored, and a repeated label replaces the earlier
     * table.
     */
    public void addRanking(String type, int rank, List<RankEntry> rankList) {
        if (sameIgnoreCase("Highest score", type)) {
            this.highestScore = new RankData(rank, rankList);
        } else if (sameIgnoreCase("First game", type)) {
            this.firstGame = new RankData(rank, rankList);
        } else if (sameIgnoreCase("Minimum movement", type)) {
            this.minimumMovement = new RankData(rank, rankList);
        } else if (sameIgnoreCase("Highest score three", type)) {
            this.highestScoreThree = new RankData(rank, rankList);
        } else if (sameIgnoreCase("First game three", type)) {
            this.firstGameThree = new RankData(rank, rankList);
        } else if (sameIgnoreCase("Minimum movement three", type)) {
            this.minimumMovementThree = new RankData(rank, rankList);
        }
    }

    private int getRank(RankData rankData) {
        // An absent table reads as rank 0, the same value a group sent without a rank produces.
        return rankData == null ? 0 : rankData.rank;
    }

    private List<RankEntry> getRankList(RankData rankData) {
        // An absent table gets a fresh list on each call, so adding to it changes nothing stored;
        // a table added with a null list still returns null.
        return rankData == null ? new ArrayList() : rankData.rankList;
    }

    public int getHighestScoreRank() {
        return getRank(this.highestScore);
    }

    public List<RankEntry> getHighestScoreList() {
        return getRankList(this.highestScore);
    }

    public int getFirstGameRank() {
        return getRank(this.firstGame);
    }

    public List<RankEntry> getFirstGameList() {
        return getRankList(this.firstGame);
    }

    public int getMinimumMovementRank() {
        return getRank(this.minimumMovement);
    }

    public List<RankEntry> getMinimumMovementList() {
        return getRankList(this.minimumMovement);
    }

    public int getHighestScoreThreeRank() {
        return getRank(this.highestScoreThree);
    }

    public List<RankEntry> getHighestScoreThreeList() {
        return getRankList(this.highestScoreThree);
    }

    public int getFirstGameThreeRank() {
        return getRank(this.firstGameThree);
    }

    public List<RankEntry> getFirstGameThreeList() {
        return getRankList(this.firstGameThree);
    }

    public int getMinimumMovementThreeRank() {
        return getRank(this.minimumMovementThree);
    }

    public List<RankEntry> getMinimumMovementThreeList() {
        return getRankList(this.minimumMovementThree);
    }
}
