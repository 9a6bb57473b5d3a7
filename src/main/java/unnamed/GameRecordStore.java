/*
 * Saves game records to the tbl_record table and reads them back through one shared
 * SolitaireDbHelper. toContentValues and toRecord convert between GameRecord and rows, storing
 * booleans as 1/0 and reading any positive value as true. Every public method holds
 * SolitaireDbHelper.LOCK while it runs its statement and closes its cursor, so reads and writes
 * made through this store do not interleave. Queries filtered by mode bind the Vegas flag as the
 * text "1" or "0".
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 记录的存储
 */
public class GameRecordStore {
	private SolitaireDbHelper dbHelper = null;

	private static GameRecordStore instance = null;

	private GameRecordStore(Context context) {
		dbHelper = SolitaireDbHelper.getInstance(context);
	}

	/**
	 * Creates the store on the first call using that call's context; later calls return the same
	 * instance and ignore their context.
	 */
	public static GameRecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new GameRecordStore(context);
		}
		return instance;
	}

	private ContentValues toContentValues(GameRecord record) {
		if (record == null) {
			return null;
		}

		ContentValues values = new ContentValues();
		values.put("f_when", record.getWhen());
		values.put("f_time", record.getTime());
		values.put("f_score", record.getScore());
		values.put("f_moves", record.getMoves());
		values.put("f_is_vegas", record.isVegas());
		values.put("f_is_random", record.isRandom());
		values.put("f_is_challenge", record.isChallenge());
		values.put("f_is_win", record.isWin());
		values.put("f_is_three", record.isThree());
		return values;
	}

	/**
	 * Reads the columns of the row the cursor currently points at, so callers must position the
	 * cursor first.
	 */
	private GameRecord toRecord(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		long when = cursor.getLong(cursor
				.getColumnIndex("f_when"));
		int time = cursor.getInt(cursor
				.getColumnIndex("f_time"));
		int score = cursor.getInt(cursor
				.getColumnIndex("f_score"));
		int moves = cursor.getInt(cursor
				.getColumnIndex("f_moves"));
		boolean vegas = cursor.getInt(cursor
				.getColumnIndex("f_is_vegas")) > 0;
		boolean random = cursor.getInt(cursor
				.getColumnIndex("f_is_random")) > 0;
		boolean challenge = cursor.getInt(cursor
				.getColumnIndex("f_is_challenge")) > 0;

		boolean win = cursor.getInt(cursor
				.getColumnIndex("f_is_win")) > 0;

		boolean three = cursor.getInt(cursor
				.getColumnIndex("f_is_three")) > 0;

		return new GameRecord(when, time, score, moves, vegas, random, win,
				challenge, three);
	}

	/**
	 * A null record yields null values, and nothing is inserted. f_when is the table's primary
	 * key, so a second record with the same time value cannot be inserted.
	 */
	public void saveRecord(GameRecord record) {
		synchronized (SolitaireDbHelper.LOCK) {
			ContentValues values = toContentValues(record);
			if (values != null) {
				dbHelper.getWritableDatabase().insert("tbl_record", null,
						values);
			}
		}
	}

	/**
	 * 获取胜利局中，分数最高的记录
	 */
	public GameRecord getTopWinRecord(boolean vegasMode) {
		synchronized (SolitaireDbHelper.LOCK) {
			String[] args = { (vegasMode ? "1" : "0") };
			// Selects only won games of the requested mode, highest score first, limited to one
			// row.
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_record",
					null, "f_is_win=1 and f_is_vegas=?", args, null, null,
					"f_score desc", "1");

			if (cursor == null) {
				return null;
			}

			GameRecord record = null;
			if (cursor.moveToFirst()) {
				record = toRecord(cursor);
			}
			cursor.close();
			return record;
		}
	}

	/**
	 * 获取胜利局中，分数最高的前几次记录(降序排序)
	 */
	public List<GameRecord> getTopWinRecords(boolean vegasMode, int size) {
		synchronized (SolitaireDbHelper.LOCK) {
			String[] args = { (vegasMode ? "1" : "0") };
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_record",
					null, "f_is_win=1 and f_is_vegas=?", args, null, null,
					"f_score desc", size + "");

			// Returns null only when the query gives no cursor; when no rows match, the result is
			// an empty list.
			if (cursor == null) {
				return null;
			}

			List<GameRecord> records = new ArrayList<GameRecord>();
			while (cursor.moveToNext()) {
				GameRecord record = toRecord(cursor);
				if (record != null) {
					records.add(record);
				}
			}
			cursor.close();
			return records;
		}
	}

	/**
	 * 获取指定模式下的所有记录(按时间升序)
	 */
	public List<GameRecord> getAllRecords(boolean vegasMode) {
		synchronized (SolitaireDbHelper.LOCK) {
			String[] args = { (vegasMode ? "1" : "0") };
			// Has no win filter, so both lost and won games of the mode appear, oldest first.
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_record",
					null, "f_is_vegas=?", args, null, null, "f_when asc");

			if (cursor == null) {
				return null;
			}

			List<GameRecord> records = new ArrayList<GameRecord>();
			while (cursor.moveToNext()) {
				GameRecord record = toRecord(cursor);
				if (record != null) {
					records.add(record);
				}
			}
			cursor.close();
			return records;
		}
	}

	public int getRecordCount() {
		synchronized (SolitaireDbHelper.LOCK) {
			// Counts rows in both modes by fetching every column of every row and taking the
			// cursor's row count.
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_record",
					null, null, null, null, null, null);
			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
			return count;
		}
	}

	/**
	 * Removes every game record, leaving the challenge, medal and theme tables as they are.
	 */
	public synchronized void clearHistory() {
		synchronized (SolitaireDbHelper.LOCK) {
			dbHelper.getWritableDatabase().delete("tbl_record", null, null);
		}
	}

	/**
	 * Counts won games across both the Vegas and the standard mode.
	 */
	public int getWinCount() {
		synchronized (SolitaireDbHelper.LOCK) {
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_record",
					null, "f_is_win=1", null, null, null, null);
			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
			return count;
		}
	}
}
