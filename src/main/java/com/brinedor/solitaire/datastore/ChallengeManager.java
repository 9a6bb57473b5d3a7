/*
 * Stores daily challenge results and the medals they earn in two SQLite tables, and reports both
 * to a remote score service. A result enters through saveRecord, which inserts the row, awards
 * medals for its task date through awardMedals, then uploads the score and, when the award
 * counted, the medal totals. A successful upload sets the row's uploaded flag through
 * updateRecord. All database access runs inside the shared SolitaireDbHelper.LOCK.
 * syncPendingUploads resends unsent wins and runs one-time migration and count-repair steps, each
 * gated by a flag in the challenge_data2 preferences. Dates are keyed as yyyy-MM-dd text in the
 * tables and as yyyymmdd integers for the service.
 */
package com.brinedor.solitaire.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.brinedor.solitaire.android.GameApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ChallengeResult;
import unnamed.SolitaireApi;
import unnamed.SolitaireDbHelper;

public class ChallengeManager {
	
	private static ChallengeManager sInstance = null;
	/**
	 * Lazily creates the single instance on the first call and keeps that call's Context; contexts
	 * passed on later calls are ignored.
	 */
	public static ChallengeManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ChallengeManager(context);
		}
		
		return sInstance;
	}
	
	/**
	 * Packs the date, in the default time zone, into a yyyymmdd integer by giving each field its
	 * own decimal digits; Calendar months are zero-based, hence the +1. A null date gives 0.
	 */
	public static int toDateKey(Date d) {
		if (d == null) {
			return 0;
		}
		
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DATE);
	}
	
	/**
	 * A null date gives an empty string, so a query that uses it as the task-date argument matches
	 * no row.
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}
	
	/**
	 * Returns null both for empty input and for text that does not parse; a parse failure is only
	 * printed, not thrown.
	 */
	public static Date parseDate(String date) {
		if (TextUtils.isEmpty(date) == false) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				return formatter.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Compares calendar year, month and day in the default time zone, so two instants hours apart
	 * on the same local day count as equal; a null on either side is false.
	 */
	public static boolean isSameDay(Date d1, Date d2) {
		if (d1 == null || d2 == null) {
			return false;
		}
		
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		
		// check by y-m-d
		return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
				c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
				c1.get(Calendar.DATE) == c2.get(Calendar.DATE));
	}
	
	/**
	 * 获取指定日期的seed
	 * @return [1,323]
	 */
	public static int getDateSeed(Date d) {
		// Builds the same yyyymmdd key as toDateKey, then folds it into 1..323 with modulo plus
		// one; d must not be null, since Calendar.setTime would fail on it.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int date = c.get(Calendar.DATE);
		
		int dateKey = date + (month * 100) + (year * 10000);
		
		return dateKey % 323 + 1;
	}
	
	/**
	 * Receives the rounded defeat count for a date from fetchDefeatCount.
	 */
	public static interface DefeatResultCallback {
		public void onResult(Date date, int defeat);
	}

	private Context context = null;
	private SolitaireDbHelper dbHelper = null;
	/**
	 * Holds the one-time flags is_update_db_2_3 and isFixed.
	 */
	private SharedPreferences preferences = null;

	public ChallengeManager(Context context) {
		this.context = context;
		this.dbHelper = SolitaireDbHelper.getInstance(context);
		this.preferences = context.getSharedPreferences("challenge_data2", Context.MODE_PRIVATE);
	}

	/**
	 * True when at least one winning row exists for the date's yyyy-MM-dd text.
	 */
	public boolean hasWinOn(Date d) {
		ChallengeResult result = getTopRecordOn(d);
		if (result != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This returns the first row of the score-descending list, but overwrites its time and moves
	 * with the smallest values found across all that day's wins. The fields can therefore come
	 * from different games. It returns null when there are no wins.
	 */
	public ChallengeResult getFastestRecordOn(Date d) {
		// This list is ordered by descending score, so the first element kept is the top-scoring
		// win; a negative best value means nothing is recorded yet.
		List<ChallengeResult> list = getRecordsOn(d);
		ChallengeResult fastest = null;
		
		int bestTime = -1;
		int bestMoves = -1;
		for (ChallengeResult cr : list) {
			if (fastest == null) {
				fastest = cr;
			}
			
			if (cr.getTime() < bestTime || bestTime < 0) {
				bestTime = cr.getTime();
			}
			
			if (cr.getMoves() < bestMoves || bestMoves < 0) {
				bestMoves = cr.getMoves();
			}
		}
		
		if (fastest != null) {
			fastest.setTime(bestTime);
			fastest.setMoves(bestMoves);
		}
		
		return fastest;
	}
	
	/**
	 * Returns the highest-scoring win for the date, limited to one row, or null when there is
	 * none.
	 */
	public ChallengeResult getTopRecordOn(Date d) {
		synchronized (SolitaireDbHelper.LOCK) {
			String[] args = { formatDate(d) };
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_challenge_record", null,
					"f_is_win=1 and f_task_date=?",
					args, null, null,
					"f_score desc", "1");
			if (cursor == null) {
				return null;
			} else {
				ChallengeResult result = null;
				if (cursor.moveToFirst()) {
					result = cursorToRecord(cursor);
				}

				cursor.close();

				return result;
			}
		}
	}

	/**
	 * Same as getTopRecordOn but across every task date.
	 */
	public ChallengeResult getTopRecord() {
		synchronized (SolitaireDbHelper.LOCK) {
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_challenge_record", null,
					"f_is_win=1",
					null, null, null,
					"f_score desc", "1");
			if (cursor == null) {
				return null;
			} else {
				ChallengeResult result = null;
				if (cursor.moveToFirst()) {
					result = cursorToRecord(cursor);
				}

				cursor.close();

				return result;
			}
		}
	}

	/**
	 * Orders by f_when ascending, so this is the first win recorded for the date rather than the
	 * best one.
	 */
	public ChallengeResult getEarliestRecordOn(Date d) {
		synchronized (SolitaireDbHelper.LOCK) {
			String[] args = { formatDate(d) };
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_challenge_record", null, 
					"f_is_win=1 and f_task_date=?",
					args, null, null,
					"f_when asc", "1");
			
			if (cursor == null) {
				return null;
			} else {
				ChallengeResult result = null;
				if (cursor.moveToFirst()) {
					result = cursorToRecord(cursor);
				}
				
				cursor.close();
				
				return result;
			}
		}
	}

	public List<ChallengeResult> getRecordsOn(Date d) {
		return queryRecords(d, "f_score desc");
	}

	/**
	 * Loads every win for the date in the given SQL order; an empty day gives an empty list, and
	 * null comes back only when the query returns no cursor.
	 */
	private List<ChallengeResult> queryRecords(Date d, String orderBy) {
		synchronized (SolitaireDbHelper.LOCK) {
			String[] args = { formatDate(d) };
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_challenge_record", null,
					"f_is_win=1 and f_task_date=?",
					args, null, null, orderBy);

			if (cursor == null) {
				return null;
			} else {
				List<ChallengeResult> list = new ArrayList<ChallengeResult>();
				while (cursor.moveToNext()) {
					ChallengeResult result = cursorToRecord(cursor);
					if (result != null) {
						list.add(result);
					}
				}

				cursor.close();

				return list;
			}
		}
	}

	/**
	 * 挑战模式成绩总数
	 */
	public int countAllRecords() {
		synchronized (SolitaireDbHelper.LOCK) {
			// Counts losses as well as wins, by materialising the whole table and taking the
			// cursor's row count.
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_challenge_record", null, null, null, null,
					null, null);
			if (cursor == null) {
				return 0;
			} else {
				int count = cursor.getCount();

				cursor.close();

				return count;
			}
		}
	}
	
	/**
	 * 胜利成绩总数
	 */
	public int countWinRecords() {
		synchronized (SolitaireDbHelper.LOCK) {
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_challenge_record", null, 
					"f_is_win=1", null, null,
					null, null);
			if (cursor == null) {
				return 0;
			} else {
				int count = cursor.getCount();

				cursor.close();

				return count;
			}
		}
	}

	public void saveRecord(final ChallengeResult result) {
		// Results without a task date are dropped before anything is stored, since both the record
		// and medal lookups key on that date.
		if (result == null || result.getTaskDate() == null) {
			return;
		}
		
		synchronized (SolitaireDbHelper.LOCK) {
			ContentValues values = toContentValues(result);
			if (values != null) {
				// The row is inserted with whatever uploaded flag the result carries; the callback
				// below sets it to true after a successful upload.
				dbHelper.getWritableDatabase().insert("tbl_challenge_record", null, values);
			}
		}
		
		// 上传成绩
		if (result.getWon()) {
			// Results drawn three at a time are worth 2 medals, all others 1.
			int nMedal = result.getDrawThree() ? 2 : 1;
			// Must run before uploadRecord, because its return value decides whether the service
			// counts this score and whether medal totals are sent.
			boolean isAwardValid = awardMedals(nMedal, result.getTaskDate());
			uploadRecord(result, isAwardValid, new SolitaireApi.ScoreCallback() {
				
				@Override
				public void onScoreUploaded(boolean isSuccess, String msg) {
					if (isSuccess) {
						result.setUploaded(true);
						// Rewrites the row matched by its f_when value.
						updateRecord(result);
					}
				}
			});
		}
	}
	
	/**
	 * Upload callback used for resent records; on success it marks the stored row as uploaded, the
	 * same step saveRecord performs inline.
	 */
	class ScoreUploadListener implements SolitaireApi.ScoreCallback
	{
		private ChallengeResult record = null;
		public ScoreUploadListener(ChallengeResult challengeResult) {
			super();
			this.record = challengeResult;
			
		}
		@Override
		public void onScoreUploaded(boolean result, String msg) {
			if (result) {
				record.setUploaded(true);
				updateRecord(record);
			}
		}
	}
	
	private void uploadRecord(final ChallengeResult result, 
			boolean isAwardValid, final SolitaireApi.ScoreCallback callback) {
		// With no user ID nothing is sent and the row keeps f_is_upload at 0, which lets
		// syncPendingUploads pick it up later.
		if (TextUtils.isEmpty(GameApplication.userID) == false) {
			// 上传分数
			SolitaireApi.getInstance().uploadScore(GameApplication.userID, result.getScore(), 
					result.getMoves(), result.getTime(),
					isAwardValid, // isValid
					result.getDrawThree(),
					"" + result.getWinningId(),
					toDateKey(result.getTaskDate()),
					new SolitaireApi.ScoreCallback() {
						@Override
						public void onScoreUploaded(boolean result, String msg) {
							Log.i("ChallengeManager", "NetUploadResponse: result=" + result);
							if (callback != null) {
								callback.onScoreUploaded(result, msg);
							}
						}
					});
			
			// Totals are recomputed from the medal table after awardMedals has written the new
			// medals; the outcome of this upload is ignored.
			if (isAwardValid) {
				// 奖牌数据
				MedalSummary ms = getMedalStats();
				SolitaireApi.getInstance().uploadCounts(GameApplication.userID, 
						ms.medal, ms.diamond, ms.crown, ms.cup, 
						new SolitaireApi.UploadCallback() {
							@Override
							public void onSuccess(String response) {
							}
							
							@Override
							public void onFailure(int state, String error) {
							}
						});
			}
		}
	}
	
	public void fetchDefeatCount(final Date date,
			final DefeatResultCallback callback) {
		// Without a user ID no request is made and the callback is never invoked.
		if (TextUtils.isEmpty(GameApplication.userID) == false) {
			SolitaireApi.getInstance().requestDefeat(GameApplication.userID, toDateKey(date), new SolitaireApi.DefeatCallback() {
				
				@Override
				public void NetDefeatResponse(double defeatCount) {
					if (callback != null) {
						// Rounds half up for non-negative counts: 2.5 becomes 3 and 2.4 becomes 2.
						int dc = (int)(defeatCount + 0.5);
						callback.onResult(date, dc);
					}
				}
				@Override
				public void NetDefeatDateInValid() {
					if (callback != null) {
						// A date the service rejects is reported as zero defeats.
						callback.onResult(date, 0);
					}
				}
			});
		}
	}
	
	/**
	 * Rewrites every column of each row whose f_when equals the result's timestamp, so f_when
	 * serves as the record key here.
	 */
	private void updateRecord(final ChallengeResult result) { 
		synchronized (SolitaireDbHelper.LOCK) {
			ContentValues values = toContentValues(result);
			String args[] = { "" + result.getWhen() };
			if (values != null) {
				dbHelper.getWritableDatabase().update("tbl_challenge_record", 
						values, "f_when=?", args);
			}
		}
	}

	/**
	 * 挑战模式某年某月的天数
	 * @param month month[1,12]
	 */
	public static int daysInMonth(int year, int month) {
		// Month is 1-based; any value outside 1..12 other than 2 throws an index error from this
		// array.
		int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if (month != 2) {
			return days[month - 1];
		} else {
			// leap year
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
				return 29;
			} else {
				return 28;
			}
		}
	}

	/**
	 * Outcome shown for one task date: not done, done on the day or later, or done with a
	 * milestone reward.
	 */
	public enum AchievementKind {
		ak_not_complete,
		ak_complete_same_day,
		ak_complete_other_day,
		ak_get_diamond,
		ak_get_crown,
		ak_get_cup,
		ak_get_double_medal
	}

	/**
	 * The checks run in priority order diamond, crown, cup, then a two-medal day; only the plain
	 * completion case differs between a same-day and a later finish.
	 */
	public AchievementKind getAchievementKind(Date d) {
		MedalRecord mr = getMedalRecordOn(d);
		if (mr == null) {
			return AchievementKind.ak_not_complete;
		} else {
			// Same day means the medal's award timestamp falls on the task date itself.
			if (isSameDay(new Date(mr.when), mr.taskDate)) {
				// 同天完成
				if (mr.gotDiamond) {
					return AchievementKind.ak_get_diamond;
				}
				
				if (mr.gotCrown) {
					return AchievementKind.ak_get_crown;
				}
				
				if (mr.gotCup) {
					return AchievementKind.ak_get_cup;
				}
				
				if (mr.medalCount == 2) {
					return AchievementKind.ak_get_double_medal;
				} else {
					return AchievementKind.ak_complete_same_day;
				}
			} else {
				if (mr.gotDiamond) {
					return AchievementKind.ak_get_diamond;
				}

				if (mr.gotCrown) {
					return AchievementKind.ak_get_crown;
				}

				if (mr.gotCup) {
					return AchievementKind.ak_get_cup;
				}

				if (mr.medalCount == 2) {
					return AchievementKind.ak_get_double_medal;
				} else {
					return AchievementKind.ak_complete_other_day;
				}
			}
		}
	}
	
	public void syncPendingUploads() {
		// The migration runs once; commit writes the flag synchronously so a restart does not run
		// it again.
		if (preferences.getBoolean("is_update_db_2_3", false) == false) {
			migrateMedalsFromRecords();
			preferences.edit().putBoolean("is_update_db_2_3", true).commit();
		}
		
		if (TextUtils.isEmpty(GameApplication.userID) == false) {
			synchronized (SolitaireDbHelper.LOCK) {
				// Selects wins never marked as uploaded, including rows stored while no user ID
				// was set.
				Cursor cursor = dbHelper.getReadableDatabase().query(
						"tbl_challenge_record", null, 
						"f_is_win=1 and f_is_upload=0",
						null, null, null, null);
				if (cursor != null) {
					List<ChallengeResult> read = new ArrayList<ChallengeResult>();
					while (cursor.moveToNext()) {
						ChallengeResult result = cursorToRecord(cursor);
						if (result != null) {
							read.add(result);
						}
					}
	
					cursor.close();
	
					SolitaireApi api = SolitaireApi.getInstance();
					for (ChallengeResult result : read) {
						// Resent scores always carry false for the award flag, so the service does
						// not count them toward medals again.
						api.uploadScore(GameApplication.userID, result.getScore(),
								result.getMoves() , result.getTime(), false, result.getDrawThree(),
								"" + result.getWinningId(),
								toDateKey(result.getTaskDate()), new ScoreUploadListener(result));
					}
				}
			}
			
			// 修复上传的奖牌数据
			fixWrongData();
		}
	}
	
	/**
	 * Sends the current medal totals until one upload succeeds; only the success callback sets
	 * isFixed, so failures retry on the next sync.
	 */
	private void fixWrongData() {
		boolean isFixed = preferences.getBoolean("isFixed", false);
		if (isFixed == false)  {
			MedalSummary ms = getMedalStats();
			SolitaireApi.getInstance().uploadCounts(GameApplication.userID, 
					ms.medal, ms.diamond, ms.crown, ms.cup, 
					new SolitaireApi.UploadCallback() {
				@Override
				public void onSuccess(String response) {
					Log.i("ChallengeManager", "fixWrongData: success");
					preferences.edit().putBoolean("isFixed", true).commit();
				}
				
				@Override
				public void onFailure(int state, String error) {
					Log.i("ChallengeManager", "fixWrongData: err:" + error);
				}
			});
		}
	}

	/**
	 * Queries match f_task_date against formatDate's yyyy-MM-dd text, so getTaskDateText must
	 * produce that same form for the row to be found. Booleans are stored as SQLite integers 1 and
	 * 0.
	 */
	private ContentValues toContentValues(ChallengeResult result) {
		if (result == null) {
			return null;
		} else {
			ContentValues values = new ContentValues();
			values.put("f_when", result.getWhen());
			values.put("f_time", result.getTime());
			values.put("f_score", result.getScore());
			values.put("f_moves", result.getMoves());
			values.put("f_is_three", result.getDrawThree());
			values.put("f_winning_id", result.getWinningId());
			values.put("f_task_date", result.getTaskDateText());
			values.put("f_is_win", result.getWon());
			values.put("f_is_upload", result.getUploaded());

			return values;
		}
	}

	/**
	 * Flags are read back as integers, where any value above zero is true.
	 */
	private ChallengeResult cursorToRecord(Cursor cursor) {
		if (cursor == null) {
			return null;
		} else {
			long when = cursor.getLong(cursor
					.getColumnIndex("f_when"));
			int time = cursor.getInt(cursor
					.getColumnIndex("f_time"));
			int score = cursor.getInt(cursor
					.getColumnIndex("f_score"));
			int moves = cursor.getInt(cursor
					.getColumnIndex("f_moves"));
			boolean drawThree = cursor.getInt(cursor
					.getColumnIndex("f_is_three")) > 0 ? true
					: false;
			boolean won = cursor.getInt(cursor
					.getColumnIndex("f_is_win")) > 0 ? true
					: false;
			boolean uploaded = cursor.getInt(cursor
					.getColumnIndex("f_is_upload")) > 0 ? true
					: false;
			int winId = cursor.getInt(cursor
					.getColumnIndex("f_winning_id"));
			String taskDate = cursor
					.getString(cursor
							.getColumnIndex("f_task_date"));
			return new ChallengeResult(winId, parseDate(taskDate),
					when, time, score, moves,
					won, drawThree, uploaded);
		}
	}

	// 已获取奖牌记录
	public static class MedalRecord {
		/**
		 * Award time in epoch milliseconds.
		 */
		public long when = 0;
		public Date taskDate = null;
		/**
		 * Medals held for the task date; awardMedals only ever raises it.
		 */
		public int medalCount = 0; // 1 or 2
		public boolean gotDiamond = false;
		public boolean gotCrown = false;
		public boolean gotCup = false;
	}

	/**
	 * Totals sent to the service; see getMedalStats for how they are derived.
	 */
	public static class MedalSummary {
		public int medal = 0;
		public int diamond = 0;
		public int crown = 0;
		public int cup = 0;
	}

	/**
	 * Each 30 medals make one cup; diamond and crown are 1 when cups plus the remainder reach 10
	 * or 20. For example, 45 medals give cup 1, remainder 15, sum 16, so diamond 1 and crown 0.
	 */
	public MedalSummary getMedalStats() {
		MedalSummary mr = new MedalSummary();
		mr.medal = sumMedalCount();

		int cup = mr.medal / 30;
		int cd = mr.medal % 30;

		int diamond = (cup + cd) >= 10 ? 1 : 0;
		int crown = (cup + cd) >= 20 ? 1 : 0;

		mr.diamond = diamond;
		mr.crown = crown;
		mr.cup = cup;
		
		return mr;
	}

	/**
	 * Adds f_medal_count over every row of the medal table, so a two-medal day counts twice.
	 */
	private int sumMedalCount() {
		synchronized (SolitaireDbHelper.LOCK) {
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_medal_record", null, null, null, null,
					null, null);
			if (cursor == null) {
				return 0;
			}

			int count = 0;
			while (cursor.moveToNext()) {
				MedalRecord mr = cursorToMedal(cursor);
				if (mr != null) {
					count += mr.medalCount;
				}
			}
			cursor.close();

			return count;
		}
	}

	/**
	 * 获取奖章
	 * @return 是否有效获奖. 获得更多奖励为真; 没有获得更多为假
	 */
	private boolean awardMedals(int count, Date taskDate) {
		// An award counts when the date has no medal yet or the new count is higher, such as a
		// draw-three win after a single-medal day; an equal or lower count changes nothing and
		// returns false.
		boolean isAwardValid = false;
		MedalRecord mr = getMedalRecordOn(taskDate);
		if (mr == null || mr.medalCount < count) {
			// 该日期未获过奖牌 || 本次完成的难度更高，追加奖励
			isAwardValid = true;
		} else {
			isAwardValid = false;
		}
		
		if (isAwardValid) {
			if (mr == null) {
				mr = new MedalRecord();
				mr.when = System.currentTimeMillis();
				mr.taskDate = taskDate;
				mr.medalCount = count;

				// 奖章总数
				int medal = sumMedalCount() + count;
				int md = medal % 30;

				if (md == 10) {
					mr.gotDiamond = true;
				} else if (md == 20) {
					mr.gotCrown = true;
				} else if (medal > 0 && md == 0) {
					mr.gotCup = true;
				}

				synchronized (SolitaireDbHelper.LOCK) {
					dbHelper.getWritableDatabase().insert(
							"tbl_medal_record", null,
							medalToContentValues(mr));
				}
			} else {
				// Swaps the day's old count for the new one in the total: 19 stored medals, one of
				// them this day's, upgraded to 2 gives 20, a crown. Flags already true on the
				// record stay true, since only true is ever assigned.
				int medal = sumMedalCount() + count - mr.medalCount;
				mr.when = System.currentTimeMillis();
				mr.medalCount = count;

				int md = medal % 30;
				if (md == 10) {
					mr.gotDiamond = true;
				} else if (md == 20) {
					mr.gotCrown = true;
				} else if (medal > 0 && md == 0) {
					mr.gotCup = true;
				}

				// Updates by task date, so every medal row for that date is rewritten.
				String[] args = { formatDate(taskDate) };
				synchronized (SolitaireDbHelper.LOCK) {
					dbHelper.getWritableDatabase().update(
							"tbl_medal_record",
							medalToContentValues(mr),
							"f_task_date=?", args);
				}
			}
		}

		return isAwardValid;
	}

	/**
	 * Returns only the first medal row for the date, or null when none exists; the finally block
	 * closes the cursor on every path.
	 */
	private MedalRecord getMedalRecordOn(Date date) {
		synchronized (SolitaireDbHelper.LOCK) {
			String[] args = { formatDate(date) };
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_medal_record", null,
					"f_task_date=?", args, null,
					null, null);
			if (cursor == null) {
				return null;
			}

			try {
				if (cursor.getCount() == 0) {
					return null;
				}

				if (cursor.moveToNext()) {
					return cursorToMedal(cursor);
				} else {
					return null;
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * The task date goes through formatDate, so a null date is stored as an empty string.
	 */
	private ContentValues medalToContentValues(MedalRecord mr) {
		if (mr == null) {
			return null;
		} else {
			ContentValues values = new ContentValues();
			values.put("f_when", mr.when);
			values.put("f_task_date",
					formatDate(mr.taskDate));
			values.put("f_medal_count",
					mr.medalCount);
			values.put("f_is_get_diamond",
					mr.gotDiamond);
			values.put("f_is_get_crown", mr.gotCrown);
			values.put("f_is_get_cup", mr.gotCup);

			return values;
		}
	}

	/**
	 * Flag columns hold 1 or 0 as written by medalToContentValues; any positive value reads as
	 * true.
	 */
	private MedalRecord cursorToMedal(Cursor cursor) {
		if (cursor == null) {
			return null;
		} else {
			MedalRecord mr = new MedalRecord();
			mr.when = cursor.getLong(cursor
					.getColumnIndex("f_when"));
			mr.taskDate = parseDate(cursor.getString(cursor
					.getColumnIndex("f_task_date")));
			mr.medalCount = cursor.getInt(cursor
					.getColumnIndex("f_medal_count"));
			mr.gotDiamond = cursor
					.getInt(cursor
							.getColumnIndex("f_is_get_diamond")) > 0 ? true
					: false;
			mr.gotCrown = cursor
					.getInt(cursor
							.getColumnIndex("f_is_get_crown")) > 0 ? true
					: false;
			mr.gotCup = cursor
					.getInt(cursor
							.getColumnIndex("f_is_get_cup")) > 0 ? true
					: false;

			return mr;
		}
	}
	
	/**
	 * 从过往的胜利记录中汇总奖章
	 */
	public void migrateMedalsFromRecords() {
		// 奖章总数
		int medal = 0;
		// 所有抽取到的有效奖章
		List<MedalRecord> mrs = new ArrayList<MedalRecord>();
		synchronized (SolitaireDbHelper.LOCK) {
			Cursor cursor = dbHelper.getReadableDatabase().query(
					"tbl_challenge_record", null, 
					"f_is_win=1",
					null, null, null, 
					"f_when asc");
			// Rows arrive oldest first, so milestones fall on the same wins they would have fallen
			// on had the medals been awarded as they happened.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChallengeResult result = cursorToRecord(cursor);
					if (result != null) {
						boolean isSameDay = false;
						// Only the first win per task date, by ascending f_when, earns a medal.
						// The migration always grants 1 medal per day, whatever the getDrawThree()
						// value.
						for (MedalRecord mr : mrs) {
							// A linear scan of the days collected so far, which makes the loop
							// quadratic in the number of winning days.
							if (isSameDay(mr.taskDate, result.getTaskDate())) {
								isSameDay = true;
								break;
							}
						}
						
						if (isSameDay == false) {
							MedalRecord mr = new MedalRecord();
							mr.when = result.getWhen();
							mr.taskDate = result.getTaskDate();
							mr.medalCount = 1;
							medal++;
							
							int md = medal % 30;
							if (md == 10) {
								mr.gotDiamond = true;
							} else if (md == 20) {
								mr.gotCrown = true;
							} else if (medal > 0 && md == 0) {
								mr.gotCup = true;
							}
							
							mrs.add(mr);
						}
					}
				}
				
				cursor.close();
				
				// 批量写入
				for (MedalRecord mr : mrs) {
					// All inserts happen inside the same lock as the read, so no other access to
					// the tables interleaves with the migration.
					dbHelper.getWritableDatabase().insert("tbl_medal_record", 
							null, medalToContentValues(mr));
				}
			}
		}
	}
}
