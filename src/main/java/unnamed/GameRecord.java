/*
 * Holds the outcome of one finished game: when it was recorded, elapsed time, score, move count,
 * and flags for Vegas scoring, random deal, challenge, win and three-card draw. Values are set
 * once through a constructor and only read afterwards, and GameRecordStore maps each field to a
 * tbl_record column.
 */
package unnamed;

/**
 * <p>
 * 游戏的记录
 */
public class GameRecord {
	private long when = 0; // 记录时间
	private int time = 0; // 耗时
	private int score = 0; // 分数
	private int moves = 0; // 动作
	private boolean random = true; // 随机发牌
	private boolean vegas = false; // Vegas 模式
	private boolean challenge = false; // 是否是挑战模式
	private boolean win = false; // 是胜利
	private boolean three = false;// 翻三张

	/**
	 * Takes win before challenge, unlike the field order, so callers must pass the arguments in
	 * this parameter order.
	 */
	public GameRecord(long when, int time, int score, int moves,
			boolean vegas, boolean random, boolean win, boolean challenge,
			boolean three) {

		this.when = when;
		this.time = time;
		this.score = score;
		this.moves = moves;
		this.vegas = vegas;
		this.random = random;
		this.challenge = challenge;
		this.win = win;
		this.three = three;
	}

	/**
	 * For records that are not challenges.
	 */
	public GameRecord(long when, int time, int score, int moves,
			boolean vegas, boolean random, boolean win, boolean three) {
		this(when, time, score, moves, vegas, random, win, false, three);
	}

	public boolean isWin() {
		return win;
	}

	public boolean isChallenge() {
		return challenge;
	}

	public boolean isRandom() {
		return random;
	}

	public boolean isVegas() {
		return vegas;
	}

	public int getMoves() {
		return moves;
	}

	public int getScore() {
		return score;
	}

	public int getTime() {
		return time;
	}

	public long getWhen() {
		return when;
	}

	public boolean isThree() {
		return three;
	}
}
