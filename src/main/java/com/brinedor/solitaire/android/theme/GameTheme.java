/*
 * GameTheme holds one card theme: the table, face and back resource ids, preview images given
 * either as drawable names or as URLs, a store type, and lock state with an optional
 * UnlockCondition. A theme can be rebuilt from a database row with from(Cursor) and written back
 * with toContentValues(), using the table in SQL_CREATE. It can also be read from JSON with
 * from(JSONObject) or built by the factory methods. getUnlockConditionType and isUnlockable check
 * the condition in the same order: praise first, then the medal, diamond, crown and cup counts,
 * then the "topScore,playCount" extend string. A missing condition is stored as a medal count of
 * -1, and that is what marks it as absent when read back.
 */
package com.brinedor.solitaire.android.theme;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.brinedor.solitaire.android.R;

import org.json.JSONObject;

import unnamed.JsonUtil;

public class GameTheme {
	
	/**
	 * The int codes are what the storeType column and the JSON storeType key hold; toIntValue and
	 * valueOf(int) convert between the code and the constant.
	 */
	public enum Type {
		
		asset(0), local(1), external(2), online(3), custom(4), update(5);
		
		private int val = 0;
		
		private Type(int val) {
			this.val = val;
		}
		
		/**
		 * Maps a stored code 0..5 back to its constant; any other code gives null, so storeType
		 * ends up null for an unknown code read from a row or JSON.
		 */
		public static Type valueOf(int value) {
			switch (value) {
			case 0:
				return asset;
			case 1:
				return local;
			case 2:
				return external;
			case 3:
				return online;
			case 4:
				return custom;
			case 5:
				return update;
			}
			return null;
		}
		
		public int toIntValue() {
			return this.val;
		}
	}
	
	/**
	 * 数据库存储
	 */
	public static final String F_THEME_ID = "themeId";
	/**
	 * Each F_ constant is used both as a column name in tbl_game_theme and as a JSON key in
	 * from(JSONObject), so renaming one changes both formats.
	 */
	public static final String F_THEME_ORDER = "themeOrder";
	public static final String F_THEME_NAME = "themeName";
	public static final String F_STORE_TYPE = "storeType";
	public static final String F_CARD_TABLE_ID = "cardTableId";
	public static final String F_CARD_BACK_ID = "cardBackId";
	public static final String F_CARD_FACE_ID = "cardFaceId";
	public static final String F_DOWNLOAD_URL = "downloadUrl";
	public static final String F_PREVIEW_BG_URL = "previewBgUrl";
	public static final String F_PREVIEW_BG_LAND_URL = "previewBgLandUrl";
	public static final String F_PREVIEW_BG_RESID_NAME = "previewBgResId";
	public static final String F_PREVIEW_BG_LAND_RESID_NAME = "previewBgLandResId";
	public static final String F_IS_NEED_UNLOCK = "isNeedUnlock";
	public static final String F_IS_LOCKED = "isLocked";
	public static final String F_VERSION = "versionCode";

	/**
	 * These columns hold UnlockCondition flattened into the row; conditionMedalCount also marks
	 * whether a condition exists at all.
	 */
	public static final String F_CONDITION_MEDAL = "conditionMedalCount";
	public static final String F_CONDITION_DIAMOND = "conditionDiamondCount";
	public static final String F_CONDITION_CROWN = "conditionCrownCount";
	public static final String F_CONDITION_CUP = "conditionCupCount";
	public static final String F_CONDITION_PRAISE = "conditionMustPraise";
	public static final String F_CONDITION_EXTEND = "conditionExtend";
	
	public static final String TABLE = "tbl_game_theme";
	/**
	 * themeId is the primary key, so two themes with the same id cannot both be stored; boolean
	 * fields are kept as integers and read back as true when greater than 0.
	 */
	public static final String SQL_CREATE = "create table if not exists " + TABLE + "("
			+ F_THEME_ID + " integer primary key,"
			+ F_THEME_ORDER + " integer,"
			+ F_THEME_NAME + " text,"
			+ F_STORE_TYPE + " integer,"
			+ F_CARD_TABLE_ID + " integer,"
			+ F_CARD_FACE_ID + " integer,"
			+ F_CARD_BACK_ID + " integer,"
			+ F_DOWNLOAD_URL + " text,"
			+ F_PREVIEW_BG_URL + " text,"
			+ F_PREVIEW_BG_LAND_URL + " text,"
			+ F_PREVIEW_BG_RESID_NAME + " text,"
			+ F_PREVIEW_BG_LAND_RESID_NAME + " text,"
			+ F_IS_NEED_UNLOCK + " integer,"
			+ F_IS_LOCKED + " integer,"
			+ F_VERSION + " integer,"
			+ F_CONDITION_MEDAL + " integer,"
			+ F_CONDITION_DIAMOND + " integer,"
			+ F_CONDITION_CROWN + " integer,"
			+ F_CONDITION_CUP + " integer,"
			+ F_CONDITION_PRAISE + " integer,"
			+ F_CONDITION_EXTEND + " integer)";
	
	/**
	 * Adds the themeOrder column for a table that lacks it, since CREATE TABLE IF NOT EXISTS
	 * leaves an existing table as it is.
	 */
	public static final String SQL_ALTER_ORDER = "ALTER TABLE " + TABLE + " ADD COLUMN " + F_THEME_ORDER + " integer(0)";

	/**
	 * Reads the cursor's current row by column name, so the cursor must already be positioned on a
	 * row and every column in SQL_CREATE must be in the projection. If a column is missing,
	 * getColumnIndex gives -1 and the get call fails.
	 */
	public static GameTheme from(Cursor cursor) {
		GameTheme theme = new GameTheme();
		theme.themeId = cursor.getInt(cursor
				.getColumnIndex(F_THEME_ID));
		theme.themeOrder = cursor.getInt(cursor
				.getColumnIndex(F_THEME_ORDER));
		theme.themeName = cursor.getString(cursor
				.getColumnIndex(F_THEME_NAME));
		theme.storeType = Type.valueOf(cursor.getInt(cursor
				.getColumnIndex(F_STORE_TYPE)));
		theme.cardTableID = cursor.getInt(cursor
				.getColumnIndex(F_CARD_TABLE_ID));
		theme.cardFaceID = cursor.getInt(cursor
				.getColumnIndex(F_CARD_FACE_ID));
		theme.cardBackID = cursor.getInt(cursor
				.getColumnIndex(F_CARD_BACK_ID));
		theme.downloadUrl = cursor.getString(cursor
				.getColumnIndex(F_DOWNLOAD_URL));
		theme.previewBgUrl = cursor.getString(cursor
				.getColumnIndex(F_PREVIEW_BG_URL));
		theme.previewBgLandUrl = cursor.getString(cursor
				.getColumnIndex(F_PREVIEW_BG_LAND_URL));
		theme.previewBgResIdName = cursor.getString(cursor
				.getColumnIndex(F_PREVIEW_BG_RESID_NAME));
		theme.previewBgLandResIdName = cursor.getString(cursor
				.getColumnIndex(F_PREVIEW_BG_LAND_RESID_NAME));
		theme.isNeedUnlock = cursor.getInt(cursor
				.getColumnIndex(F_IS_NEED_UNLOCK)) > 0;
		theme.isLocked = cursor.getInt(cursor
				.getColumnIndex(F_IS_LOCKED)) > 0;
		theme.versionCode = cursor.getInt(cursor
				.getColumnIndex(F_VERSION));

		// An UnlockCondition is built first and dropped afterwards when the medal count is
		// negative. For example, a row written from a theme with no condition holds -1 and comes
		// back with unlockCondition null.
		theme.unlockCondition = new UnlockCondition();
		theme.unlockCondition.medalCount = cursor.getInt(cursor
				.getColumnIndex(F_CONDITION_MEDAL));
		theme.unlockCondition.diamondCount = cursor.getInt(cursor
				.getColumnIndex(F_CONDITION_DIAMOND));
		theme.unlockCondition.crownCount = cursor.getInt(cursor
				.getColumnIndex(F_CONDITION_CROWN));
		theme.unlockCondition.cupCount = cursor.getInt(cursor
				.getColumnIndex(F_CONDITION_CUP));
		theme.unlockCondition.mustPraiseUs = cursor.getInt(cursor
				.getColumnIndex(F_CONDITION_PRAISE)) > 0;
		theme.unlockCondition.extend = cursor.getString(cursor
				.getColumnIndex(F_CONDITION_EXTEND));
		if (theme.unlockCondition.medalCount < 0) {
			theme.unlockCondition = null;
		}

		return theme;
	}
	
	/**
	 * Any missing key takes the default passed here: order 10, name "theme", store code 0 (asset),
	 * version 1, and empty URLs.
	 */
	public static GameTheme from(JSONObject json) {
		GameTheme theme = new GameTheme();
		theme.themeId = JsonUtil.optInt(json, F_THEME_ID, 0);
		theme.themeOrder = JsonUtil.optInt(json, F_THEME_ORDER, 10);
		theme.themeName = JsonUtil.optString(json, F_THEME_NAME, "theme");
		theme.storeType = Type.valueOf(JsonUtil.optInt(json, F_STORE_TYPE, 0));
		theme.cardTableID = JsonUtil.optInt(json, F_CARD_TABLE_ID, 0);
		theme.cardFaceID = JsonUtil.optInt(json, F_CARD_FACE_ID, 0);
		theme.cardBackID = JsonUtil.optInt(json, F_CARD_BACK_ID, 0);
		theme.downloadUrl = JsonUtil.optString(json, F_DOWNLOAD_URL, "");
		theme.previewBgUrl = JsonUtil.optString(json, F_PREVIEW_BG_URL, "");
		theme.previewBgLandUrl = JsonUtil.optString(json, F_PREVIEW_BG_LAND_URL, "");
		// JSON themes carry only URLs, so the drawable names stay null and getPreviewBgResId
		// returns 0 for them.
		theme.previewBgResIdName = null;
		theme.previewBgLandResIdName = null;
		theme.isNeedUnlock = JsonUtil.optBoolean(json, F_IS_NEED_UNLOCK, false);
		// isLocked is only ever raised here, never lowered, so a theme that needs no unlock keeps
		// its default of false.
		if (theme.isNeedUnlock) {
			theme.isLocked = true;
		}
		theme.versionCode = JsonUtil.optInt(json, F_VERSION, 1);

		// A condition is only created when the medal key is present and not negative. For example,
		// {"conditionMedalCount":0,"conditionCupCount":3} gives a cup condition of 3, while a cup
		// count with no medal key gives no condition.
		int medalCount = JsonUtil.optInt(json, F_CONDITION_MEDAL, -1);
		if (medalCount >= 0) {
			theme.unlockCondition = new UnlockCondition();
			theme.unlockCondition.medalCount = medalCount;
			theme.unlockCondition.diamondCount = JsonUtil.optInt(json, F_CONDITION_DIAMOND, 0);
			theme.unlockCondition.crownCount = JsonUtil.optInt(json, F_CONDITION_CROWN, 0);
			theme.unlockCondition.cupCount = JsonUtil.optInt(json, F_CONDITION_CUP, 0);
			theme.unlockCondition.mustPraiseUs = JsonUtil.optBoolean(json, F_CONDITION_PRAISE, false);
			theme.unlockCondition.extend = JsonUtil.optString(json, F_CONDITION_EXTEND, null);
		}
		
		return theme;
	}
	
	/**
	 * Builds a bundled asset theme whose previews are drawable names, resolved later by
	 * reflection; isNeedUnlock copies isLocked, so a theme that starts locked is recorded as one
	 * needing unlock.
	 */
	public static GameTheme makeInnerGameTheme(int order, int themeId,
			String themeName, int cardBackResId, int cardFaceResId,
			int cardTableResId, String previewBgResName,
			String previewBgLandResName, boolean isLocked,
			UnlockCondition unlockCondition) {
		GameTheme theme = new GameTheme();

		theme.themeOrder = order;
		theme.cardBackID = cardBackResId;
		theme.cardFaceID = cardFaceResId;
		theme.cardTableID = cardTableResId;
		theme.downloadUrl = "";
		theme.isLocked = isLocked;
		theme.isNeedUnlock = isLocked;
		theme.previewBgResIdName = previewBgResName;
		theme.previewBgUrl = "";
		theme.previewBgLandResIdName = previewBgLandResName;
		theme.previewBgLandUrl = "";
		theme.storeType = Type.asset;
		theme.themeId = themeId;
		theme.themeName = themeName;
		theme.unlockCondition = unlockCondition;
		theme.versionCode = 1;

		return theme;
	}
	
	/**
	 * Same as makeInnerGameTheme but with the online store type: previews are URLs and both
	 * drawable names are null.
	 */
	public static GameTheme makeInnerOnlineGameTheme(int order, int themeId, String themeName,
								 int cardBackResId, int cardFaceResId, int cardTableResId,
								 String previewBgUrl, String previewBgLandUrl, String downloadUrl,
								 boolean isLocked, 
								 UnlockCondition unlockCondition) {
		GameTheme theme = new GameTheme();
		
		theme.themeOrder = order;
		theme.cardBackID = cardBackResId;
		theme.cardFaceID = cardFaceResId;
		theme.cardTableID = cardTableResId;
		theme.downloadUrl = downloadUrl;
		theme.isLocked = isLocked;
		theme.isNeedUnlock = isLocked;
		theme.previewBgResIdName = null;
		theme.previewBgUrl = previewBgUrl;
		theme.previewBgLandResIdName = null;
		theme.previewBgLandUrl = previewBgLandUrl;
		theme.storeType = Type.online;
		theme.themeId = themeId;
		theme.themeName = themeName;
		theme.unlockCondition = unlockCondition;
		theme.versionCode = 1;
		
		return theme;
	}
	
	/**
	 * Every custom theme gets id -1, so equals treats any two custom themes as the same theme.
	 * Fields not set here keep their declared defaults; with unlockCondition null, isUnlockable
	 * returns true.
	 */
	public static GameTheme makeCustomGameTheme(int cardTableResId, int cardFaceResId, int cardBackResId) {
		GameTheme theme = new GameTheme();

		theme.themeOrder = 0;
		theme.themeId = -1;
		theme.themeName = "Custom Theme";
		theme.storeType = Type.custom;
		theme.cardTableID = cardTableResId;
		theme.cardFaceID = cardFaceResId;
		theme.cardBackID = cardBackResId;
		
		return theme;
	}

	/**
	 * The category returned by getUnlockConditionType: rate for praise, challenge for the four
	 * medal-style counts, and normalGame for the extend score or play count.
	 */
	public static enum UnlockConditionType {
		none, rate, challenge, normalGame
	}

	/**
	 * Used by the static factories, which fill in fields on top of the declared defaults.
	 */
	private GameTheme() {}

	/**
	 * Stores unlockCondition by reference, so later changes to that object show through this
	 * theme.
	 */
	public GameTheme(int themeId,
					 int themeOrder,
					 String themeName,
					 int cardBackID,
					 int cardFaceID,
					 int cardTableID,
					 Type storeType,
					 String downloadUrl,
					 String previewBgResIdName,
					 String previewBgUrl,
					 String previewBgLandResIdName,
					 String previewBgLandUrl,
					 boolean isLocked,
					 boolean isNeedUnlock,
					 UnlockCondition unlockCondition,
					 int versionCode) {
		this.themeOrder = themeOrder;
		this.cardBackID = cardBackID;
		this.cardFaceID = cardFaceID;
		this.cardTableID = cardTableID;
		this.downloadUrl = downloadUrl;
		this.isLocked = isLocked;
		this.isNeedUnlock = isNeedUnlock;
		this.previewBgResIdName = previewBgResIdName;
		this.previewBgUrl = previewBgUrl;
		this.previewBgLandResIdName = previewBgLandResIdName;
		this.previewBgLandUrl = previewBgLandUrl;
		this.storeType = storeType;
		this.themeId = themeId;
		this.themeName = themeName;
		this.unlockCondition = unlockCondition;
		this.versionCode = versionCode;
	}

	/**
	 * Clears only isLocked; isNeedUnlock stays true, so a stored theme still records that it once
	 * needed unlocking.
	 */
	public void unlocked() {
		this.isLocked = false;
	}

	/**
	 * Identity is the themeId alone, so two themes with the same id but different resources or
	 * lock state are equal. An object that is not a GameTheme falls back to Object.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof GameTheme) {
			GameTheme theme = (GameTheme) o;
			return this.themeId == theme.themeId;
		}
		return super.equals(o);
	}

	public int getCardBackID() {
		return cardBackID;
	}

	public void setCardBackID(int cardBackID) {
		this.cardBackID = cardBackID;
	}

	public int getCardFaceID() {
		return cardFaceID;
	}

	public void setCardFaceID(int cardFaceID) {
		this.cardFaceID = cardFaceID;
	}

	public int getCardTableID() {
		return cardTableID;
	}

	public void setCardTableID(int cardTableID) {
		this.cardTableID = cardTableID;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public boolean isLocked() {
		return isLocked;
	}

	public boolean isNeedUnlock() {
		return isNeedUnlock;
	}

	/**
	 * Looks up a public static field of R.drawable by name and returns its int id. A null name or
	 * a name with no such field throws inside the try, so the method returns 0.
	 */
	private int getDrawableIdByName(String resName) {
		int resId = 0;
		try {
			java.lang.reflect.Field field = R.drawable.class
					.getField(resName);
			resId = (Integer) field.get(null);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return resId;
	}

	public int getPreviewBgResId() {
		return getDrawableIdByName(this.previewBgResIdName);
	}

	public String getPreviewBgUrl() {
		return previewBgUrl;
	}

	public int getPreviewBgLandResId() {
		return getDrawableIdByName(this.previewBgLandResIdName);
	}

	public String getPreviewBgLandUrl() {
		return previewBgLandUrl;
	}

	public Type getStoreType() {
		return storeType;
	}

	public void setStoreType(Type storeType) {
		this.storeType = storeType;
	}

	public int getThemeId() {
		return themeId;
	}
	
	public void setThemeOrder(int v) {
		themeOrder = v;
	}

	public String getThemeName() {
		return themeName;
	}

	public UnlockCondition getUnlockCondition() {
		return this.unlockCondition;
	}
	
	/**
	 * Checks in a fixed order and the first match wins: praise, then any positive medal, diamond,
	 * crown or cup count, then extend. For example, mustPraiseUs with medalCount 5 gives rate.
	 */
	public UnlockConditionType getUnlockConditionType() {
		UnlockConditionType conditionType = UnlockConditionType.none;

		if (this.unlockCondition == null) {
			conditionType = UnlockConditionType.none;
		} else if (this.unlockCondition.mustPraiseUs) {
			conditionType = UnlockConditionType.rate;
		} else if (this.unlockCondition.medalCount > 0) {
			conditionType = UnlockConditionType.challenge;
		} else if (this.unlockCondition.diamondCount > 0) {
			conditionType = UnlockConditionType.challenge;
		} else if (this.unlockCondition.crownCount > 0) {
			conditionType = UnlockConditionType.challenge;
		} else if (this.unlockCondition.cupCount > 0) {
			conditionType = UnlockConditionType.challenge;
		} else if (!TextUtils.isEmpty(this.unlockCondition.extend)) {
			// extend must have two comma-separated integers. For example, "0,5" gives normalGame,
			// "0,0" stays none, and "500" fails on the missing second part and returns none.
			String[] tmpArr = this.unlockCondition.extend.split(",");

			try {
				int topScore = Integer.valueOf(tmpArr[0]).intValue();
				int playCount = Integer.valueOf(tmpArr[1]).intValue();

				if (topScore > 0) {
					conditionType = UnlockConditionType.normalGame;
				} else if (playCount > 0) {
					conditionType = UnlockConditionType.normalGame;
				}

			} catch (Throwable t) {
				t.printStackTrace();
				return UnlockConditionType.none;
			}
		}

		return conditionType;
	}
	
	/**
	 * Returns true when there is no condition. Otherwise it uses the same order as
	 * getUnlockConditionType and decides on the first positive requirement only.
	 */
	public boolean isUnlockable(int topScore, int playCount, int challengeMedal, int challengeDiamond, int challengeCrown, int challengeCup, boolean isPraised) {
		if (this.unlockCondition == null) {
			return true;
		}

		// The praise flag overrides every count: with mustPraiseUs set, only isPraised matters.
		if (this.unlockCondition.mustPraiseUs) {
			return isPraised;
		}
		
		// only the first condition with a positive requirement is checked
		if (this.unlockCondition.medalCount > 0) {
			return challengeMedal >= this.unlockCondition.medalCount;
		}
		
		if (this.unlockCondition.diamondCount > 0) {
			return challengeDiamond >= this.unlockCondition.diamondCount;
		}
		
		if (this.unlockCondition.crownCount > 0) {
			return challengeCrown >= this.unlockCondition.crownCount;
		}
		
		if (this.unlockCondition.cupCount > 0) {
			return challengeCup >= this.unlockCondition.cupCount;
		}
		
		if (!TextUtils.isEmpty(this.unlockCondition.extend)) {
			// The score part is checked before the play count is parsed. For example, "500"
			// returns topScore >= 500 without reading a play count, and "0,5" with playCount 7
			// returns true.
			String[] tmpArr = this.unlockCondition.extend.split(",");

			try {
				int topScoreL = Integer.valueOf(tmpArr[0]).intValue();
				if (topScoreL > 0) {
					return topScore >= topScoreL;
				}
				
				int playCountL = Integer.valueOf(tmpArr[1]).intValue();
				if (playCountL > 0) {
					return playCount >= playCountL;
				}
			} catch (Throwable t) {
				t.printStackTrace();
				return false;
			}
		}
		
		// Reached when a condition exists but every count is 0 and extend gives nothing positive,
		// as with "0,0" or an empty string; the result is false.
		return false;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	/**
	 * Fills every column of SQL_CREATE so the row reads back through from(Cursor); storeType must
	 * be non-null because its int code is stored.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(F_THEME_ID, themeId);
		values.put(F_THEME_ORDER, themeOrder);
		values.put(F_THEME_NAME, themeName);
		values.put(F_STORE_TYPE, storeType.toIntValue());
		values.put(F_CARD_TABLE_ID, cardTableID);
		values.put(F_CARD_BACK_ID, cardBackID);
		values.put(F_CARD_FACE_ID, cardFaceID);
		values.put(F_DOWNLOAD_URL, downloadUrl);
		values.put(F_PREVIEW_BG_URL, previewBgUrl);
		values.put(F_PREVIEW_BG_LAND_URL, previewBgLandUrl);
		values.put(F_PREVIEW_BG_RESID_NAME, previewBgResIdName);
		values.put(F_PREVIEW_BG_LAND_RESID_NAME, previewBgLandResIdName);
		values.put(F_IS_NEED_UNLOCK, isNeedUnlock);
		values.put(F_IS_LOCKED, isLocked);
		values.put(F_VERSION, versionCode);

		// A null unlockCondition is stored with medal count -1 and zeros, as from(JSONObject)
		// reads an absent medal key; from(Cursor) then gives the theme back a null condition.
		values.put(F_CONDITION_MEDAL, this.unlockCondition != null ? this.unlockCondition.medalCount : -1);
		values.put(F_CONDITION_DIAMOND, this.unlockCondition != null ? this.unlockCondition.diamondCount : 0);
		values.put(F_CONDITION_CROWN, this.unlockCondition != null ? this.unlockCondition.crownCount : 0);
		values.put(F_CONDITION_CUP, this.unlockCondition != null ? this.unlockCondition.cupCount : 0);
		values.put(F_CONDITION_PRAISE, this.unlockCondition != null ? this.unlockCondition.mustPraiseUs : false);
		// A null extend is stored as an empty string and comes back as "", which TextUtils.isEmpty
		// treats the same as null.
		values.put(F_CONDITION_EXTEND, (this.unlockCondition != null && this.unlockCondition.extend != null) ? this.unlockCondition.extend : "");

		return values;
	}

	/**
	 * The unlock requirements as public mutable fields; counts default to 0, and 0 means that
	 * requirement is not used.
	 */
	public static class UnlockCondition {
		public int medalCount;
		public int diamondCount;
		public int crownCount;
		public int cupCount;
		public boolean mustPraiseUs = false;
		public String extend = null;

		public UnlockCondition() {}
		
		/**
		 * Returns the first comma-separated part of extend as an int, or 0 when extend is empty or
		 * that part does not parse.
		 */
		public int getTopScore() {
			int topScoreL = 0;
			if (!TextUtils.isEmpty(this.extend)) {
				String[] tmpArr = this.extend.split(",");

				try {
					topScoreL = Integer.valueOf(tmpArr[0]).intValue();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			return topScoreL;
		}

		/**
		 * Returns the second part of extend. Any error while splitting or parsing leaves the
		 * default, so "500" with no comma gives 0.
		 */
		public int getPlayCount() {
			int playCountL = 0;
			if (!TextUtils.isEmpty(this.extend)) {
				String[] tmpArr = this.extend.split(",");

				try {
					playCountL = Integer.valueOf(tmpArr[1]).intValue();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			return playCountL;
		}
	}

	/**
	 * These defaults apply to themes built by the private constructor, for example the custom
	 * theme's empty URLs and asset type before it is overwritten.
	 */
	private int themeId = 0;
	private int themeOrder = 0;
	private String themeName = "";
	private GameTheme.Type storeType = GameTheme.Type.asset;
	private int cardTableID = 0;
	private int cardFaceID = 0;
	private int cardBackID = 0;
	private String downloadUrl = "";
	private String previewBgUrl = "";
	private String previewBgLandUrl = "";

	/**
	 * Drawable names are only set for asset themes or rows that store them; null makes the preview
	 * resource id 0.
	 */
	private String previewBgResIdName = null;
	private String previewBgLandResIdName = null;
	private boolean isNeedUnlock = false;
	private boolean isLocked = false;
	private UnlockCondition unlockCondition = null;
	private int versionCode = 1;
}
