/*
 * Opens and maintains the SQLite database file solotaire.db at schema version 5, exposing one
 * shared instance and a static LOCK that GameRecordStore synchronizes on. On a fresh install,
 * onCreate builds all four tables: game records, challenge records, medal records and themes.
 * onUpgrade brings an older database forward by applying each missing step in order. Both methods
 * run their statements in one transaction, so a failure logs the exception and rolls back every
 * statement in that call.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinedor.solitaire.android.EventLogUtil;

/**
 * <p>
 * SQLite helper class.
 */
public class SolitaireDbHelper extends SQLiteOpenHelper {
	/**
	 * Shared monitor for database access, which GameRecordStore holds around each query, insert
	 * and delete.
	 */
	final public static Object LOCK = new Object();

	private static SolitaireDbHelper instance = null;

	public SolitaireDbHelper(Context context) {
		// A database stored at a lower version than 5 goes through onUpgrade, with that stored
		// version passed as oldVersion.
		super(context, "solotaire.db", null, 5);
	}

	/**
	 * Builds the helper on the first call from that call's context and returns the same object
	 * afterwards.
	 */
	public static SolitaireDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SolitaireDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			// The game record table is keyed by f_when, so two records with the same time value
			// cannot coexist. It includes the f_is_three and f_is_challenge columns that
			// GameRecordStore reads.
			String sql = "create table if not exists tbl_record("
					+ "f_when integer primary key,"
					+ "f_time integer,"
					+ "f_score integer,"
					+ "f_moves integer,"
					+ "f_is_vegas integer,"
					+ "f_is_random integer,"
					+ "f_is_win integer,"
					+ "f_is_three integer,"
					+ "f_is_challenge integer" + ")";
			db.execSQL(sql);

			// 创建挑战记录表
			sql = "create table if not exists tbl_challenge_record("
			// 记录时间
					+ "f_when integer primary key,"
					// 耗时
					+ "f_time integer,"
					// 分数
					+ "f_score integer,"
					// 动作
					+ "f_moves integer,"
					// 排名
					+ "f_winning_id integer,"
					// 每日挑战榜单日期
					+ "f_task_date text,"
					// 是胜利
					+ "f_is_win integer,"
					// 是否已经上传
					+ "f_is_upload integer,"
					// 是否翻三张
					+ "f_is_three integer" + ")";
			db.execSQL(sql);

			// Medal records are keyed by f_task_date, which allows at most one row per challenge
			// date.
			sql = "create table if not exists tbl_medal_record("
					// 记录的时间
					+ "f_when integer,"
					// 每日挑战榜单日期
					+ "f_task_date text primary key,"
					// 奖章数量
					+ "f_medal_count integer,"
					// 是否已经获得钻石
					+ "f_is_get_diamond integer,"
					// 是否已经获得王冠
					+ "f_is_get_crown integer,"
					// 是否已经获得奖杯
					+ "f_is_get_cup integer" + ")";
			db.execSQL(sql);

			sql = "create table if not exists tbl_game_theme("
					// 主题编号
					+ "themeId integer primary key,"
					// 主题序号
					+ "themeOrder integer,"
					// 主题名称
					+ "themeName text,"
					// 配置类型
					+ "storeType integer,"
					// 牌桌编号
					+ "cardTableId integer,"
					// 牌面编号
					+ "cardFaceId integer,"
					// 牌背编号
					+ "cardBackId integer,"
					// 主题包下载地址
					+ "downloadUrl text,"
					// 预览大图地址 竖屏
					+ "previewBgUrl text,"
					// 预览大图地址 横屏
					+ "previewBgLandUrl text,"
					// 竖屏背景引用 resId
					+ "previewBgResId text,"
					// 横屏背景引用 resId
					+ "previewBgLandResId text,"
					// 是否需要解锁
					+ "isNeedUnlock integer,"
					// 是否已锁定
					+ "isLocked integer,"
					// 支持主题版本
					+ "versionCode integer,"
					// 条件：奖章数量
					+ "conditionMedalCount integer,"
					// 条件：钻石数量
					+ "conditionDiamondCount integer,"
					// 条件：王冠数量
					+ "conditionCrownCount integer,"
					// 条件：奖杯数量
					+ "conditionCupCount integer,"
					// 条件：是否必须好评
					+ "conditionMustPraise integer,"
					// 拓展字段
					+ "conditionExtend integer" + ")";
			db.execSQL(sql);

			// Marking success is what lets endTransaction commit. If any execSQL above throws,
			// this line is skipped and all four tables are rolled back together.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			CrashReporter.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		try {
			// The steps are cumulative: each block whose bound covers oldVersion runs, lowest
			// first. For example, an upgrade from 2 creates the medal table and then the theme
			// table. An upgrade from 1 first adds f_is_three and the challenge table as well.
			if (oldVersion <= 1) {
				// 增加一个字段，记录是否翻三张
				db.execSQL("ALTER TABLE tbl_record ADD COLUMN f_is_three integer(0)");

				String sql = "create table if not exists tbl_challenge_record("
						// 记录时间
						+ "f_when integer primary key,"
						// 耗时
						+ "f_time integer,"
						// 分数
						+ "f_score integer,"
						// 动作
						+ "f_moves integer,"
						// 排名
						+ "f_winning_id integer,"
						// 每日挑战榜单日期
						+ "f_task_date text,"
						// 是胜利
						+ "f_is_win integer,"
						// 是否已经上传
						+ "f_is_upload integer,"
						// 是否翻三张
						+ "f_is_three integer" + ")";
				db.execSQL(sql);
			}

			if (oldVersion <= 2) {
				String sql = "create table if not exists tbl_medal_record("
						// 记录的时间
						+ "f_when integer,"
						// 每日挑战榜单日期
						+ "f_task_date text primary key,"
						// 奖章数量
						+ "f_medal_count integer,"
						// 是否已经获得钻石
						+ "f_is_get_diamond integer,"
						// 是否已经获得王冠
						+ "f_is_get_crown integer,"
						// 是否已经获得奖杯
						+ "f_is_get_cup integer" + ")";
				db.execSQL(sql);
			}

			if (oldVersion <= 3) {
				String sql = "create table if not exists tbl_game_theme("
						// 主题编号
						+ "themeId integer primary key,"
						// 主题序号
						+ "themeOrder integer,"
						// 主题名称
						+ "themeName text,"
						// 配置类型
						+ "storeType integer,"
						// 牌桌编号
						+ "cardTableId integer,"
						// 牌面编号
						+ "cardFaceId integer,"
						// 牌背编号
						+ "cardBackId integer,"
						// 主题包下载地址
						+ "downloadUrl text,"
						// 预览大图地址 竖屏
						+ "previewBgUrl text,"
						+ "previewBgLandUrl text,"
						+ "previewBgResId text,"
						+ "previewBgLandResId text,"
						// 是否需要解锁
						+ "isNeedUnlock integer,"
						// 是否已锁定
						+ "isLocked integer,"
						// 支持主题版本
						+ "versionCode integer,"
						// 条件：奖章数量
						+ "conditionMedalCount integer,"
						// 条件：钻石数量
						+ "conditionDiamondCount integer,"
						// 条件：王冠数量
						+ "conditionCrownCount integer,"
						// 条件：奖杯数量
						+ "conditionCupCount integer,"
						// 条件：是否必须好评
						+ "conditionMustPraise integer,"
						// 拓展字段
						+ "conditionExtend integer" + ")";
				db.execSQL(sql);
			}

			// Uses == rather than <= because a theme table created by the block above already has
			// themeOrder, and adding it again would fail as a duplicate column.
			if (oldVersion == 4) {
				db.execSQL("ALTER TABLE tbl_game_theme ADD COLUMN themeOrder integer(0)");
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// A failed upgrade is reported with the old and new versions, and the transaction ends
			// without success, so none of the steps stay applied.
			EventLogUtil.logEvent("数据库升级失败 " + oldVersion + " to " + newVersion);
			CrashReporter.logException(e);
		} finally {
			db.endTransaction();
		}
	}
}
