/*
 * Records moves as three parallel byte arrays filled in order by add, with size counting the
 * entries. Move count, seconds and score are set by the caller.
 */
package unnamed;

public class MoveList {

    public int moveCount;
    public int totalSeconds;
    public int score;

    public byte[] cardIds;
    public byte[] piles;
    public byte[] flags;
    public byte size;

    public MoveList()
    {
        cardIds = new byte[52];
        piles = new byte[52];
        flags = new byte[52];
        score = 0;
        size = 0;
    }

    /**
     * Holds at most 52 entries; a 53rd call writes past the arrays and throws
     * ArrayIndexOutOfBoundsException.
     */
    public void add(byte cardId, byte pile, boolean flag)
    {
        cardIds[size] = cardId;
        piles[size] = pile;
        if (flag == true)
            flags[size] = 1;
        else
            flags[size] = 0;
        size++;
    }

    /**
     * Valid indexes run from 0 to size - 1; flags are stored as 1 or 0.
     */
    public boolean isFlagged(int index)
    {
        return (flags[index] == 1) ? true : false;
    }

    public int getMoveCount() { return moveCount; }
    public void setMoveCount(int moveCount) { this.moveCount = moveCount; }

    public int getTotalSeconds() { return totalSeconds; }
    public void setTotalSeconds(int totalSeconds) { this.totalSeconds = totalSeconds; }

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
