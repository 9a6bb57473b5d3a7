package unnamed;

import com.brinedor.solitaire.datastore.ChallengeManager;

import java.util.Date;

/**
 * One challenge outcome: won and lost are stored separately, so both may be false for an
 * unfinished game.
 */
public class ChallengeResult {
	/**
	 * when is a raw long timestamp; the constructor does not check it.
	 */
	private long when = 0;
	private int moves = 0;
	private int score = 0;
	private int bonus = 0;
	private boolean won = false;
	private boolean lost = false;
	private int winningId = 0;
	private Date taskDate = null;
	
	private boolean dailyChallenge = false;
	public ChallengeResult(int winningId, Date taskDate, long when, int moves, int score, int bonus, boolean won, boolean lost, boolean dailyChallenge) {
		this.when = when;
		this.moves = moves;
		this.score = score;
		this.bonus = bonus;
		this.won = won;
		this.lost = lost;
		this.winningId = winningId;
		this.taskDate = taskDate;
		this.dailyChallenge = dailyChallenge;
	}
	
	public boolean getLost() {
		return lost;
	}
	
	public boolean getWon() {
		return won;
	}
	
	public int getBonus() {
		return bonus;
	}
	
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	public int getScore() {
		return score;
	}
	
	public int getMoves() {
		return moves;
	}
	
	public void setMoves(int moves) {
		this.moves = moves;
	}
	
	public long getWhen() {
		return when;
	}
	
	public int getWinningId() {
		return winningId;
	}
	
	public Date getTaskDate() {
		return taskDate;
	}
	
	public String getTaskDateText() {
		// Formatting is left to ChallengeManager, including the case where taskDate is null.
		return ChallengeManager.formatDate(getTaskDate());
	}

	public boolean getDailyChallenge() {
		return dailyChallenge;
	}

	public void setDailyChallenge(boolean dailyChallenge) {
		this.dailyChallenge = dailyChallenge;
	}
}
