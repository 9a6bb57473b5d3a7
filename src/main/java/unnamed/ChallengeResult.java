/*
 * Plain value holder for one challenge result. Only moves, time and uploaded can change after
 * construction, and the task date is turned into text through ChallengeManager.
 */
package unnamed;

import com.brinedor.solitaire.datastore.ChallengeManager;

import java.util.Date;

/**
 * One challenge outcome, won or not: time in seconds, score and moves, whether the deal was drawn
 * three at a time, and whether the score has been uploaded.
 */
public class ChallengeResult {
	private long when = 0;
	private int time = 0;
	private int score = 0;
	private int moves = 0;
	private boolean won = false;
	private boolean drawThree = false;
	private int winningId = 0;
	private Date taskDate = null;
	
	private boolean uploaded = false;
	/**
	 * Parameter order differs from field order: winningId and taskDate come first, then when,
	 * time, score, moves and the three flags, so positional callers must follow this list.
	 */
	public ChallengeResult(int winningId, Date taskDate, long when, int time, int score, int moves, boolean won, boolean drawThree, boolean uploaded) {
		this.when = when;
		this.time = time;
		this.score = score;
		this.moves = moves;
		this.won = won;
		this.drawThree = drawThree;
		this.winningId = winningId;
		this.taskDate = taskDate;
		this.uploaded = uploaded;
	}
	
	public boolean getDrawThree() {
		return drawThree;
	}
	
	public boolean getWon() {
		return won;
	}
	
	public int getMoves() {
		return moves;
	}
	
	public void setMoves(int moves) {
		this.moves = moves;
	}
	
	public int getScore() {
		return score;
	}
	
	public int getTime() {
		return time;
	}
	
	public void setTime(int time) {
		this.time = time;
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
	
	/**
	 * Uses ChallengeManager.formatDate, the same formatter AppSettings uses to store the task
	 * date, so the text matches the stored form.
	 */
	public String getTaskDateText() {
		return ChallengeManager.formatDate(getTaskDate());
	}

	public boolean getUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}
}
