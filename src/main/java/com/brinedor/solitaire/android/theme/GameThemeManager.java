/*
 * Keeps the catalog of solitaire themes in the SQLite table tbl_game_theme and turns a theme's ids
 * into card-table, card-face and card-back images. init must run first: it sets the context,
 * main-thread handler, database helper, directories and preferences that the other methods use,
 * and it seeds built-in themes once per preference flag. A download goes from downloadGameTheme to
 * ApiClient, whose AsyncHttpDownloadHandle callbacks pass the bytes to DealZipTask; that task
 * unpacks the archive on a pool thread and then marks the theme local in the table. Three pieces
 * of state are shared: the singleton, the current theme id in preferences, and the listener map
 * keyed by theme id. Image ids below 100 are read from packaged assets and the rest from the app's
 * files directory.
 */
package com.brinedor.solitaire.android.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.graphics.Texture;
import com.brinedor.solitaire.datastore.ChallengeManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.AssetFiles;
import unnamed.BinaryAsset;
import unnamed.CardAtlas;
import unnamed.ChallengeResult;
import unnamed.CrashReporter;
import unnamed.GameRecord;
import unnamed.GameRecordStore;
import unnamed.AdPurchaseStore;
import unnamed.ResponseHandler;
import unnamed.SolitaireApi;
import unnamed.SolitaireDbHelper;
import unnamed.ZipUtils;

/**
 * 主题管理器，负责管理主题的元数据、资源下载、资源加载
 */
public class GameThemeManager {

	private final static String TAG = "GameThemeManager";

	/**
	 * Relative texture directories, used both under the asset root and under the files directory;
	 * getFilePath appends "/NNN.ext" to one of them.
	 */
	public final static String TEXT_CARD_TABLE_PATH = "data/texture/card_table";
	public final static String TEXT_CARD_TABLE_LAND_PATH = TEXT_CARD_TABLE_PATH + "/land";
	public final static String TEXT_CARD_TABLE_PORTRAIT_PATH = TEXT_CARD_TABLE_PATH + "/portrait";
	public final static String TEXT_CARD_BACK_PATH = "data/texture/card_back";
	public final static String TEXT_CARD_FACE_PATH = "data/texture/card_face";
	public final static String FILE_TEXTURE = "png";
	public final static String FILE_TEXTURE_ATLAS = "atlas";
    /**
     * Downloaded archives are unpacked into this directory under the files dir, and the storage
     * branches of the loaders read from paths below it.
     */
    public final static String TEX_PATH = "data/texture";
    public final static String TEX_DOWNLOAD_PATH = "data/texture/temp";

	/**
	 * Created lazily by getInstance; it holds nothing usable until init has been called on it.
	 */
	static GameThemeManager instance = null;

	private Context context = null;
	private Handler handler = null; // 用于把操作抛到主线程
	/**
	 * Thread that called init; getCurrentGameTheme compares against it to decide whether it can
	 * start a download directly or must post it through handler.
	 */
	private Thread mainThread = null;
	private SolitaireDbHelper dbHelper = null;
	private AssetManager assetManager = null;
	private SharedPreferences preferences = null;

	/**
	 * Set by initDirs. tempFilePath and textureFilePath become null if their directory could not
	 * be created, and DealZipTask then reports failure without writing anything.
	 */
	private String rootPath = "";
	private String tempFilePath = "";
	private String textureFilePath = "";
	/**
	 * May stay null if the try block in init throws; getFiles rebuilds it on demand.
	 */
	private AssetFiles files = null;

	/**
	 * Holds at most one listener per theme id, guarded by synchronizing on the map itself. An
	 * entry is added only when a non-null listener is passed to downloadGameTheme, and it is
	 * removed when the download or unzip finishes or fails.
	 */
	private Map<Integer, DownloadGameThemeListener> downloadGameThemeListenerMap = new HashMap<>();

	/**
	 * Callbacks for one theme download; onStart and onProgress come from the HTTP handler,
	 * onComplete or onFailed after the archive has been processed.
	 */
	public interface DownloadGameThemeListener {
		void onStart();
		void onProgress(int loaded, int total, float speed); // loaded已经下载的大小, total总大小, speed下载速度, 单位KB/s
		void onComplete(); // 下载完成
		void onFailed(String message);
	}

	/**
	 * Receives the merged list from requestGameThemes, re-read from the table after the server
	 * data has been applied.
	 */
	public interface RequestGameThemesListener {
		void onRequestResult(List<GameTheme> gameThemes);
		void onRequestFailed(String message);
	}

	public static GameThemeManager getInstance() {
		if(null == instance) {
			instance = new GameThemeManager();
		}

		return instance;
	}

	/**
	 * Builds a download address by putting the fixed base path in front of the given file name;
	 * only the seeded online themes use it.
	 */
	private static String makeUrl(String fileName) {
		return "http://cdn.game-assets.example/game/" + fileName;
	}

    // Locale.US: the files are named with ASCII digits whatever the device's locale.
    private static String getFilePath(int id, String root, String ext) {
        // Pads the id to three digits, e.g. getFilePath(7, TEXT_CARD_BACK_PATH, "png") gives
        // "data/texture/card_back/007.png"; ids above 999 simply get more digits.
        return String.format(Locale.US, "%s/%03d.%s", root, id, ext);
    }

    private static String getPreviewFilePath(int id, String root) {
        // E.g. id 12 under TEXT_CARD_FACE_PATH gives "data/texture/card_face/012preview.png";
        // getTextureInfos finds these files by their suffix and reads the id back from the first
        // three characters.
        return String.format(Locale.US, "%s/%03dpreview.png", root, id);
    }

	public void runOnUiThread(Runnable runnable) {
		// Before init, handler is null and the runnable is silently dropped.
		if(null != handler)
			handler.post(runnable);
	}

	public void init(Context context) {
		// Steps run in this order because initDirs needs context and the seeding below needs
		// dbHelper and the directories. Each seeding block is guarded by its own preference flag
		// and commits that flag synchronously after its writes, so it runs once per install; the
		// later flags add themes to installs that were seeded earlier.
		mainThread = Thread.currentThread();
		this.context = context;
		this.handler = new Handler(context.getMainLooper());

        try {
            assetManager = context.getAssets();
            files = new AssetFiles(assetManager, context.getFilesDir().getAbsolutePath());
        } catch (Exception ex) {
            CrashReporter.logException(ex);
        }

		this.dbHelper = SolitaireDbHelper.getInstance(context);

		// 初始化目录
		initDirs();

		// 如果是首次运行，写入初始数据
		this.preferences = context.getSharedPreferences("game_theme_manager", Context.MODE_PRIVATE);
		// The same preferences object is locked by the current-theme getters, so a theme lookup
		// cannot run while seeding is in progress.
		synchronized (preferences) {
			if(!preferences.getBoolean("isDefaultDataAdded", false)) {
				// The single row with store type custom, which getCustomGameTheme later returns.
				saveGameThemeRecord(GameTheme.makeCustomGameTheme(0, 0, 0));
				saveGameThemeRecord(GameTheme.makeInnerGameTheme(9, 14, "Halloween", 14, 14, 14, "bg_theme_halloween", "bg_theme_land_halloween", false, null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(9, 113, "Halloween", 113, 6, 113, makeUrl("113Halloween_bg.png"), makeUrl("113Halloween_bg_land.png"), makeUrl("113Halloween.zip"), false, null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(9,114,"Halloween",114,6,114, makeUrl("114Halloween_bg.png"), makeUrl("114Halloween_bg_land.png"), makeUrl("114Halloween.zip"), false, null));
				// Themes built with true and an UnlockCondition are the ones checkToUnlock later
				// tests against scores, win counts, medals and the praise flag.
				GameTheme.UnlockCondition unlockRomance = new GameTheme.UnlockCondition();
				unlockRomance.mustPraiseUs = true;
				saveGameThemeRecord(GameTheme.makeInnerGameTheme(11, 4, "Romance", 4, 4, 4, "bg_theme_romance", "bg_theme_land_romance", true, unlockRomance));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(14,109,"Hallowmas",109,109,109, makeUrl("109Hallowmas_bg.png"),makeUrl("109Hallowmas_bg_land.png"),makeUrl("109Hallowmas.zip"), false, null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(15,108,"Mountain",108,108,108, makeUrl("108Mountain_bg.png"),makeUrl("108Mountain_bg_land.png"),makeUrl("108Mountain.zip"), false, null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(15,110,"TajMahal",110,109,110, makeUrl("110TajMahal_bg.png"),makeUrl("110TajMahal_bg_land.png"),makeUrl("110TajMahal.zip"), false, null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(15,111,"Pavilion",111,111,111, makeUrl("111Pavilion_bg.png"),makeUrl("111Pavilion_bg_land.png"),makeUrl("111Pavilion.zip"), false, null));
				saveGameThemeRecord(GameTheme.makeInnerGameTheme(16,0,"Classic",0,0,0,"bg_theme_classic","bg_theme_land_classic",false, null));
				saveGameThemeRecord(GameTheme.makeInnerGameTheme(16,5,"Royal",5,5,5,"bg_theme_royal","bg_theme_land_royal",false, null));
				saveGameThemeRecord(GameTheme.makeInnerGameTheme(16,6,"Classic2",0,6,0,"bg_theme_classic2","bg_theme_land_classic2",false, null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(17,104,"Castle",104,104,104, "http://cdn.game-assets.example/game/104Castle_bg.jpg","http://cdn.game-assets.example/game/104Castle_bg_land.jpg","http://cdn.game-assets.example/game/104Castle.zip",false,null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(17,105,"Sunset",105,105,105,"http://cdn.game-assets.example/game/105Sunset_bg.jpg","http://cdn.game-assets.example/game/105Sunset_bg_land.jpg","http://cdn.game-assets.example/game/105Sunset.zip",false,null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(17,106,"Bright",106,106,106,"http://cdn.game-assets.example/game/106Bright_bg.jpg","http://cdn.game-assets.example/game/106Bright_bg_land.jpg","http://cdn.game-assets.example/game/106Bright.zip",false,null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(17,107,"Flowers",107,6,107,"http://cdn.game-assets.example/game/107Flowers_bg.jpg","http://cdn.game-assets.example/game/107Flowers_bg_land.jpg","http://cdn.game-assets.example/game/107Flowers.zip",false,null));
                GameTheme.UnlockCondition unlockCollage = new GameTheme.UnlockCondition();
                unlockCollage.extend="5000,0";
                saveGameThemeRecord(GameTheme.makeInnerGameTheme(20,2,"Collage",2,2,2,"bg_theme_collage","bg_theme_land_collage",true,unlockCollage));
				GameTheme.UnlockCondition unlockCandy = new GameTheme.UnlockCondition();
				unlockCandy.diamondCount = 1;

				saveGameThemeRecord(GameTheme.makeInnerGameTheme(30,1,"Candy",1,1,1,"bg_theme_candy","bg_theme_land_candy",true,unlockCandy));

				GameTheme.UnlockCondition unlockMystery = new GameTheme.UnlockCondition();
				unlockMystery.extend = "0,20";
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(35, 101, "Mystery", 101, 101, 101,
						"http://cdn.game-assets.example/game/101mystery_bg.png",
						"http://cdn.game-assets.example/game/101mystery_bg_land.png",
						"http://cdn.game-assets.example/game/101mystery.zip",
						true, unlockMystery));

				GameTheme.UnlockCondition unlockClassical = new GameTheme.UnlockCondition();
				unlockClassical.medalCount = 5;
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(25, 102, "Classical", 102, 102, 102,
						"http://cdn.game-assets.example/game/102Classical_bg.png",
						"http://cdn.game-assets.example/game/102Classical_bg_land.png",
						"http://cdn.game-assets.example/game/102Classical.zip", true, unlockClassical));

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isDefaultDataAdded", true);
				editor.commit();

				// Runs right after seeding so that a theme whose condition is already met, or
				// every locked theme if remove_ads was purchased, is unlocked on the first launch.
				checkToUnlock();
			} else  if (!preferences.getBoolean("isUpdate1",false)) {
				GameTheme gt = findGameTheme(108);
				if(gt!=null&&gt.getStoreType()== GameTheme.Type.local) {
					downloadGameTheme(gt,null);
				}
				preferences.edit().putBoolean("isUpdate1",true).commit();
			}
			
			// Blocks 2 to 4 are checked independently of the first one, so both fresh and upgraded
			// installs get these themes.
			if(!preferences.getBoolean("isDefaultDataAdded2", false)) {
				saveGameThemeRecord(GameTheme.makeInnerGameTheme(14,15,"Halloween",15,6,15,"bg_theme_halloween2","bg_theme_land_halloween2", false, null));
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isDefaultDataAdded2", true);
				editor.commit();
			}
			
			if(!preferences.getBoolean("isDefaultDataAdded3", false)) {
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(115,115,"Christmas",115,115,115, makeUrl("115Christmas_bg.png"), makeUrl("115Christmas_bg_land.png"), makeUrl("115Christmas.zip"), false, null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(116,116,"Christmas",116,116,116, makeUrl("116Christmas_bg.png"), makeUrl("116Christmas_bg_land.png"), makeUrl("116Christmas.zip"), false, null));
				// themeOrder is the sort key of getGameThemes (ascending), so these four themes
				// share order 36 and move after lower-ordered themes.
				updateGameThemeOrder(14, 36);
				updateGameThemeOrder(114, 36);
				updateGameThemeOrder(113, 36);
				updateGameThemeOrder(109, 36);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isDefaultDataAdded3", true);
				editor.commit();
			}

			if (!preferences.getBoolean("isDefaultDataAdded4", false)) {
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(9,152,"Rose",152,152,152,makeUrl("152Rose_bg.png"),makeUrl("152Rose_bg_land.png"),makeUrl("152Rose.zip"),false,null));
				saveGameThemeRecord(GameTheme.makeInnerOnlineGameTheme(10,150,"Rose",150,150,150,makeUrl("150Rose_bg.png"),makeUrl("150Rose_bg_land.png"),makeUrl("150Rose.zip"),false,null));

				// The Christmas themes get an order equal to their own ids, 115 and 116.
				updateGameThemeOrder(115, 115);
				updateGameThemeOrder(116, 116);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isDefaultDataAdded4", true);
				editor.commit();
			}
		}
	}

	private void initDirs() {
		// Both directories live under the app's private files directory; an existing directory is
		// left as it is, and only a failed mkdirs nulls the path.
		rootPath = context.getFilesDir().getAbsolutePath();

		// init temp file path
		tempFilePath = rootPath + "/" + TEX_DOWNLOAD_PATH;
		File file = new File(tempFilePath);
		if(!file.exists()) {
			if(!file.mkdirs()) tempFilePath = null;
		}

		// init texture file path
		textureFilePath = rootPath + "/" + TEX_PATH;
		file = new File(textureFilePath);
		if(!file.exists()) {
			if(!file.mkdirs()) textureFilePath = null;
		}
	}

	private AssetFiles getFiles() {
        // Fallback for when AssetFiles could not be built in init.
        if (files == null)
            files = new AssetFiles(context.getAssets(), context.getFilesDir().getAbsolutePath());
		return files;
	}

	public GameTheme getCurrentGameTheme() {
        // Outside the Christmas season, or once the Christmas theme has been applied, the saved
        // theme is returned. In season, a saved 115 or 116 is kept; otherwise theme 115 is
        // switched to if it is already downloaded, and if not a download is started while the
        // saved theme is still returned.
        if (AppSettings.isChristmasConfigured(context) || !AppSettings.isChristmasTime()) {
            return getNowGameTheme();
        }
		final GameTheme srcGameTheme;
		synchronized (preferences) {
			// 15 is the fallback when no theme id has been saved yet; that theme is seeded by the
			// isDefaultDataAdded2 block.
			int themeId = preferences.getInt("theme_id", 15);
			if(themeId == 115 || themeId == 116) {
				return getNowGameTheme();
			}
			srcGameTheme = findGameTheme(115);
			// Only store type local counts as downloaded here; a theme in update state does not
			// trigger the switch.
			if (srcGameTheme.getStoreType() == GameTheme.Type.local) {
				// Marking the season as configured makes later calls take the early return, so the
				// switch to 115 happens only once and a later manual choice stays.
				AppSettings.markChristmasConfigured(context);

				// commit rather than apply, so the new id is written before this method returns
				// the theme.
				preferences.edit().putInt("theme_id", 115).commit();
				return srcGameTheme;
			}
		}

		// Avoids a second download while one with a registered listener is still running; a
		// download started without a listener is not seen by this check.
		if(null == getDownloadGameThemeListener(srcGameTheme.getThemeId())) {
			// downloadGameTheme is always called on the thread that ran init, posting the call
			// through the handler when this method runs on any other thread.
			if (mainThread == Thread.currentThread()) {
				downloadGameTheme(srcGameTheme, ThemeAdapter.makeDownloadListener(srcGameTheme));
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						downloadGameTheme(srcGameTheme, ThemeAdapter.makeDownloadListener(srcGameTheme));
					}
				});
			}
		}
		return getNowGameTheme();
	}

	public GameTheme getNowGameTheme() {
		// Returns null when the saved id has no row in the table.
		synchronized (preferences) {
			int themeId = preferences.getInt("theme_id", 15);
			return findGameTheme(themeId);
		}
	}
	
	public void saveCurrentGameThemeId(int themeId) {
		synchronized (preferences) {
			// apply writes to disk asynchronously, but SharedPreferences updates its in-memory
			// value at once, so getNowGameTheme sees the new id right away.
			preferences.edit().putInt("theme_id", themeId).apply();
		}
	}

	public void requestGameThemes(final RequestGameThemesListener listener) {
		// Merges the server list into the table: a theme found locally (matched through
		// GameTheme.equals by indexOf) is rewritten only when the server version is higher, and a
		// theme not found is inserted. Unlock conditions are then re-checked and the listener gets
		// the list re-read from the table.
		SolitaireApi.getInstance().requestThemes(new SolitaireApi.ThemesCallback() {
			@Override
			public void onSuccess(List<GameTheme> gameThemes) {
				List<GameTheme> localGameThemes = getGameThemes();
				for(GameTheme gameTheme : gameThemes) {
                    int index = localGameThemes.indexOf(gameTheme);
                    if(index >= 0) {
                        GameTheme localGameTheme = localGameThemes.get(index);
                        if(localGameTheme.getVersionCode() < gameTheme.getVersionCode()) {// 服务器主题版本高于本地主题，更新记录
                            // A downloaded theme becomes update, so it keeps its old files while
                            // showing that newer files exist; an online theme's record is simply
                            // replaced. Themes of other store types keep their local record.
                            if(localGameTheme.getStoreType() == GameTheme.Type.local) {
                                gameTheme.setStoreType(GameTheme.Type.update);
                                updateGameTheme(gameTheme);
                            } else if(localGameTheme.getStoreType() == GameTheme.Type.online) {
                                updateGameTheme(gameTheme);
                            }
                        }
                        localGameThemes.remove(index);
                    } else {
                        insertGameTheme(gameTheme);
                    }
				}

				checkToUnlock();
                if (listener != null) listener.onRequestResult(getGameThemes());
            }

			@Override
			public void onFailure(int statusCode, String message) {
				if(null != listener) {
					listener.onRequestFailed(message);
				}
			}
		});
	}

	public List<GameTheme> getGameThemes() {
		synchronized (SolitaireDbHelper.LOCK) {
			List<GameTheme> gameThemes = new ArrayList<>();
			// Negative theme ids are left out; the rows come sorted by themeOrder ascending, which
			// is the order the seeding code sets.
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_game_theme", null, "themeId>-1", null, null, null, "themeOrder asc");
			if(null != cursor) {
				while (cursor.moveToNext()) {
					GameTheme gameTheme = GameTheme.from(cursor);
					gameThemes.add(gameTheme);
				}
				cursor.close();
			}

			return gameThemes;
		}
	}

	private List<GameTheme> getValidGameThemes() {
		synchronized (SolitaireDbHelper.LOCK) {
			List<GameTheme> gameThemes = new ArrayList<>();
			// Unlocked themes whose files are available: in assets, downloaded, downloaded with a
			// newer version available, or external. Online themes that were never downloaded and
			// the custom theme are excluded.
			String selection = "isLocked=0 and (storeType="+ GameTheme.Type.asset.toIntValue()
					+ " or storeType=" + GameTheme.Type.local.toIntValue()
					+ " or storeType=" + GameTheme.Type.update.toIntValue()
                    + " or storeType=" + GameTheme.Type.external.toIntValue() + ")";
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_game_theme", null, selection, null, null, null, null);
			if(null != cursor) {
				while (cursor.moveToNext()) {
					GameTheme gameTheme = GameTheme.from(cursor);
					gameThemes.add(gameTheme);
				}
				cursor.close();
			}

			return gameThemes;
		}
	}

	/**
	 * 未解锁主题
	 */
	private List<GameTheme> getLockedGameThemes() {
		// Rows with isLocked=1; used by checkToUnlock, unlockAllThemes and the getAll methods that
		// build exclusion lists.
		synchronized (SolitaireDbHelper.LOCK) {
			List<GameTheme> gameThemes = new ArrayList<>();
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_game_theme", null, "isLocked=1", null, null, null, null);
			if(null != cursor) {
				while (cursor.moveToNext()) {
					GameTheme gameTheme = GameTheme.from(cursor);
					gameThemes.add(gameTheme);
				}
				cursor.close();
			}

			return gameThemes;
		}
	}

	public GameTheme getCustomGameTheme() {
		// Returns the first custom row, or null if none exists; init seeds one on the first run.
		synchronized (SolitaireDbHelper.LOCK) {
			String selection = "storeType=" + GameTheme.Type.custom.toIntValue();
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_game_theme", null, selection, null, null, null, null);
			GameTheme theme = null;
            if (cursor != null) {
                if (cursor.moveToNext()) {
					theme = GameTheme.from(cursor);
                }
                cursor.close();
            }

            return theme;
		}
	}

    /**
     * 将满足条件的主题解锁
     */
    public GameTheme checkToUnlock() {
        // With remove_ads purchased, every locked theme is unlocked regardless of its condition
        // (see the loop below).
        boolean isPurchased=AdPurchaseStore.isPurchased(context, "remove_ads");
        ChallengeManager.MedalSummary ms = ChallengeManager.getInstance(context).getMedalStats();
        boolean isAppPraised = AppSettings.isAppPraised(context);
        GameRecord naGR = GameRecordStore.getInstance(context).getTopWinRecord(false);
        GameRecord aGR = GameRecordStore.getInstance(context).getTopWinRecord(true);
        // The high score is the best of the three sources, e.g. top records of 1200 (false), 1500
        // (true) and a challenge of 900 give 1500; a missing record counts as 0.
        int normalHighScore = naGR == null? 0 : naGR.getScore();

        if (aGR != null && aGR.getScore() > normalHighScore) {
            normalHighScore = aGR.getScore();
        }

        ChallengeResult cr = ChallengeManager.getInstance(context).getTopRecord();
        if (cr != null && cr.getScore() > normalHighScore) {
            normalHighScore = cr.getScore();
        }

        // Wins from regular games and from challenges are added together into a single count for
        // the unlock test.
        int normalTotalCount = GameRecordStore.getInstance(context).getWinCount() + ChallengeManager.getInstance(context).countWinRecords();
        List<GameTheme> lockedGameThemes = getLockedGameThemes();
		GameTheme theme = null;
        for(GameTheme gameTheme : lockedGameThemes) {
            if(isPurchased||gameTheme.isUnlockable(normalHighScore, normalTotalCount, ms.medal, ms.diamond, ms.crown, ms.cup, isAppPraised)) {
                gameTheme.unlocked(); // 解锁成功
                updateGameTheme(gameTheme);
				// Returns the first theme unlocked in this call, in query order, or null when
				// nothing was unlocked; all qualifying themes are still written.
				if (theme == null) {
					theme = gameTheme;
				}
            }
        }
		return theme;
    }

    public void unlockAllThemes() {
        // Unlocks every locked theme without checking its conditions.
        List<GameTheme> lockedThemes = getLockedGameThemes();
        for (GameTheme theme: lockedThemes) {
            theme.unlocked();
            updateGameTheme(theme);
        }
    }
	
	public DownloadGameThemeListener getDownloadGameThemeListener(int themeId) {
		// Returns null when no download with a listener is running for this id.
		synchronized (downloadGameThemeListenerMap) {
			return downloadGameThemeListenerMap.get(themeId);
		}
	}
	
	/**
	 * 下载主题
	 */
	public void downloadGameTheme(GameTheme gameTheme, DownloadGameThemeListener listener) {
		// A null theme is ignored. Registering a listener replaces any earlier one for the same
		// id, and each call makes its own ApiClient, so calling twice starts two downloads.
		if(null != gameTheme) {
			if(null != listener) {
				synchronized (downloadGameThemeListenerMap) {
					downloadGameThemeListenerMap.put(gameTheme.getThemeId(), listener);
				}
			}
			ApiClient client = new ApiClient();
			AsyncHttpDownloadHandle handler = new AsyncHttpDownloadHandle(gameTheme, listener);
			client.download(gameTheme.getDownloadUrl(), handler);
		}
	}

	/**
	 * Runs on the thread pool: writes the downloaded bytes to a temporary zip, unpacks it into
	 * textureFilePath and deletes the zip only on success. onPostExecute then runs on the main
	 * thread, marks the theme local, saves it and notifies the listener.
	 */
	class DealZipTask extends AsyncTask<byte[], Integer, Boolean> {

		private GameTheme gameTheme;
		private DownloadGameThemeListener listener;

		public DealZipTask(GameTheme gameTheme, DownloadGameThemeListener listener) {
			this.gameTheme = gameTheme;
			this.listener = listener;
		}

		@Override
		protected Boolean doInBackground(byte[]... params) {
			byte[] data = params[0];
			boolean result = false;
			if (textureFilePath != null && tempFilePath != null) {
				// The name comes from the theme name plus its id, e.g. "Mountain" and 108 give
				// tempFilePath + "/Mountain108.zip".
				String zipFilePath = tempFilePath + "/" + gameTheme.getThemeName() + gameTheme.getThemeId() + ".zip";
				Log.v(TAG, "download game theme zipFilePath:" + zipFilePath);
				File file = new File(zipFilePath);
				if (!file.exists()) {
					try {
						if (!file.createNewFile()) {
							return false;
						}
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
				result = ZipUtils.saveBytes(data, zipFilePath);
				Log.v(TAG, "download game theme store zip data to file success:" + result);
				if (result) {
					try {
						ZipUtils.unzip(file, textureFilePath);
					} catch (Exception e) {
						Log.v(TAG, "download game theme upZipFile fail! message:" + e.getMessage());
						result = false;
					}
					// If unpacking fails, the zip is kept in the temp directory and the task
					// reports false.
					if (result && file.exists()) {
						file.delete();
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result) {
				// The store type is set before saving, so getValidGameThemes and
				// getCurrentGameTheme treat the theme as downloaded; saveGameThemeRecord updates
				// the existing row or inserts a new one.
				gameTheme.setStoreType(GameTheme.Type.local);
                saveGameThemeRecord(gameTheme);
                if(null != listener) {
					listener.onComplete();
					// The map entry is removed only when a listener exists, which matches
					// downloadGameTheme registering one only in that case.
					synchronized (downloadGameThemeListenerMap) {
						downloadGameThemeListenerMap.remove(gameTheme.getThemeId());
					}
				}
			} else {
				if(null != listener) {
					listener.onFailed("unzip file failed");
					synchronized (downloadGameThemeListenerMap) {
						downloadGameThemeListenerMap.remove(gameTheme.getThemeId());
					}
				}
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Receives HTTP callbacks for one theme download and forwards them to the listener; a
	 * successful response is passed on to DealZipTask.
	 */
	class AsyncHttpDownloadHandle extends ResponseHandler {

		private GameTheme gameTheme;
		private DownloadGameThemeListener listener;
		private long downloadStartTime = 0;
		private long lastDownloadProgressChangedTime = 0;

		public AsyncHttpDownloadHandle(GameTheme gameTheme, DownloadGameThemeListener listener) {
			this.gameTheme = gameTheme;
			this.listener = listener;
		}

		@Override
		public void onStart() {
			super.onStart();
			downloadStartTime = System.currentTimeMillis();
			lastDownloadProgressChangedTime = downloadStartTime;

			if(null != listener) {
				listener.onStart();
			}
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			super.onProgress(bytesWritten, totalSize);
			if(null != listener) {
				long now = System.currentTimeMillis();
				// bytesWritten counts from the start, so the speed is over the whole download; at
				// least 1 ms, in seconds.
				float duration = Math.max(now - downloadStartTime, 1) / 1000f;
				// E.g. 512000 bytes after 2000 ms give 500 KB / 2 s = 250 KB/s.
				float speed = ((float) bytesWritten / 1024f) / duration;
				lastDownloadProgressChangedTime = now;
				listener.onProgress(bytesWritten, totalSize, speed);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// All file work goes to DealZipTask on the pool; the listener stays registered until
			// that task's onPostExecute.
			new DealZipTask(gameTheme, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if(null != listener) {
				// String concatenation turns a null error into the text "null" instead of
				// throwing.
				listener.onFailed(error + "");
				synchronized (downloadGameThemeListenerMap) {
					downloadGameThemeListenerMap.remove(gameTheme.getThemeId());
				}
			}
		}
	}

    // 获取牌的背景图
	public Texture getCardTableTexture(int cardTableID, boolean landscape) {
        // Looks in the requested orientation's folder first and then in the other one, in assets
        // for ids below 100 and in storage otherwise; returns null if neither file exists. E.g. id
        // 7 landscape tries "data/texture/card_table/land/007.png" and then
        // ".../portrait/007.png".
        Texture texture = null;
        // Texture local fname
        String fname = getFilePath(cardTableID, landscape? TEXT_CARD_TABLE_LAND_PATH : TEXT_CARD_TABLE_PORTRAIT_PATH, FILE_TEXTURE);

        // Check if local file exist
        if (cardTableID < 100) {
            BinaryAsset bgFile = getFiles().getAssetFile(fname);
            // If no exact file exist
            if (bgFile.exists()) {
                texture = new Texture(bgFile);
            } else { // Get the other orientation's file
                bgFile = getFiles().getAssetFile(getFilePath(cardTableID, landscape? TEXT_CARD_TABLE_PORTRAIT_PATH : TEXT_CARD_TABLE_LAND_PATH, FILE_TEXTURE));
                if (bgFile.exists()) texture = new Texture(bgFile);
            }
        } else {
            BinaryAsset bgFile = getFiles().getStorageFile(fname);
            if (bgFile.exists()) texture = new Texture(bgFile);
            else {
                bgFile = getFiles().getStorageFile(getFilePath(cardTableID, landscape? TEXT_CARD_TABLE_PORTRAIT_PATH : TEXT_CARD_TABLE_LAND_PATH, FILE_TEXTURE));
                if (bgFile.exists()) texture = new Texture(bgFile);
            }
        }
        return texture;
	}

    /**
     * 获取本地的牌面图材质集
     */
    public CardAtlas getCardFaceTextureAtlas(int cardFaceID) {
        // Reads "data/texture/card_face/NNN.atlas" from assets (id below 100) or storage, with no
        // fallback; returns null if the file is missing.
        CardAtlas atlas = null;
        // Texture local fname
        String fname = getFilePath(cardFaceID, TEXT_CARD_FACE_PATH, FILE_TEXTURE_ATLAS);

        // Check if local file exist
        if (cardFaceID < 100) {
            BinaryAsset bgFile = getFiles().getAssetFile(fname);
            if (bgFile.exists()) {
                atlas = new CardAtlas(bgFile);
            }
        } else {
            BinaryAsset bgFile = getFiles().getStorageFile(fname);
            if (bgFile.exists()) atlas = new CardAtlas(bgFile);
        }
        return atlas;
    }

    /**
     * 获取本地的牌背面图
     */
    public Texture getCardBackTexture(int cardBackID) {
        // Same lookup as the atlas but for "data/texture/card_back/NNN.png"; returns null if
        // missing.
        Texture texture = null;
        // Texture local fname
        String fname = getFilePath(cardBackID, TEXT_CARD_BACK_PATH, FILE_TEXTURE);

        // Check if local file exist
        if (cardBackID < 100) {
            BinaryAsset bgFile = getFiles().getAssetFile(fname);
            if (bgFile.exists()) {
                texture = new Texture(bgFile);
            }
        } else {
            BinaryAsset bgFile = getFiles().getStorageFile(fname);
            if (bgFile.exists()) texture = new Texture(bgFile);
        }
        return texture;
    }

    /**
     * A selectable image id and whether its files are read from packaged assets (true) or from the
     * files directory (false).
     */
    public static class TextureInfo {
        public int ID = 0;
        public boolean isInAsset = true;

        public TextureInfo (int id, boolean isInAsset) {
            this.ID = id;
            this.isInAsset = isInAsset;
        }
    }

    private List<TextureInfo> getTextureInfos(String path, List<Integer> excludeIds) {
        // Collects preview files from the same relative directory in assets and in storage, asset
        // entries first; the same id present in both places appears twice. The id is parsed from
        // the first three characters of the file name, e.g. "012preview.png" gives 12, so every
        // preview name must start with three digits.
        BinaryAsset asset = getFiles().getAssetFile(path);

        BinaryAsset[] localArray = asset.listFiles("preview.png");

        BinaryAsset extern = getFiles().getStorageFile(path);
        BinaryAsset[] externArray = extern.listFiles("preview.png");

        List<TextureInfo> list = new ArrayList<>();
        for (BinaryAsset item: localArray) {
            Integer id = Integer.valueOf(item.getName().substring(0, 3));
            if (!excludeIds.contains(id)) {
                list.add(new TextureInfo(id, true));
            }
        }

        for (BinaryAsset item: externArray) {
            Integer id = Integer.valueOf(item.getName().substring(0,  3));
            if (!excludeIds.contains(id)) {
                list.add(new TextureInfo(id, false));
            }
        }
        return list;
    }

    public List<TextureInfo> getAllCardFaces() {
        // Ids used by a locked theme are excluded, so parts that belong only to a locked theme are
        // not offered.
        List<Integer> list = new ArrayList<>();
        List<GameTheme> themes = getLockedGameThemes();
        for (GameTheme theme: themes) {
            list.add(theme.getCardFaceID());
        }
        return getTextureInfos(TEXT_CARD_FACE_PATH, list);
    }

    public List<TextureInfo> getAllCardBacks() {
        List<Integer> list = new ArrayList<>();

        List<GameTheme> themes = getLockedGameThemes();
        for (GameTheme theme: themes) {
            list.add(theme.getCardBackID());
        }
        return getTextureInfos(TEXT_CARD_BACK_PATH, list);
    }

    /**
     * Card-table previews sit directly in card_table, not in its land or portrait subfolders.
     */
    public List<TextureInfo> getAllCardTables() {
        List<Integer> list = new ArrayList<>();

        List<GameTheme> themes = getLockedGameThemes();
        for (GameTheme theme: themes) list.add(theme.getCardTableID());

        return getTextureInfos(TEXT_CARD_TABLE_PATH, list);
    }

    public Drawable getCardFacePreviewImage(TextureInfo info) {
        // isInAsset decides whether getDrawable reads the preview from assets or from the files
        // directory.
        String path = getPreviewFilePath(info.ID, TEXT_CARD_FACE_PATH);
        return getDrawable(path, info.isInAsset);
    }

    public Drawable getCardBackPreviewImage(TextureInfo info) {
        String path = getPreviewFilePath(info.ID, TEXT_CARD_BACK_PATH);
        return getDrawable(path, info.isInAsset);
    }

    public Drawable getCardTablePreviewImage(TextureInfo info) {
        String path = getPreviewFilePath(info.ID, TEXT_CARD_TABLE_PATH);
        return getDrawable(path, info.isInAsset);
    }

    //获取背景图
    public Drawable getCardTableImage(int cardTableID, boolean landscape) {

        // Uses the same asset-or-storage rule and orientation fallback as getCardTableTexture, but
        // returns an Android Drawable; the fallback passes its own path on to getDrawable.
        String path = getFilePath(cardTableID, landscape ? TEXT_CARD_TABLE_LAND_PATH : TEXT_CARD_TABLE_PORTRAIT_PATH, FILE_TEXTURE);
        Drawable drawable = null;
        if (cardTableID < 100) {

            BinaryAsset bgFile = getFiles().getAssetFile(path);
            if (bgFile.exists()) {
                drawable = getDrawable(path, true);
            } else { // Use the other orientation's picture
                String fname = getFilePath(cardTableID, landscape? TEXT_CARD_TABLE_PORTRAIT_PATH : TEXT_CARD_TABLE_LAND_PATH, FILE_TEXTURE);
                bgFile = getFiles().getAssetFile(fname);
                if (bgFile.exists()) drawable = getDrawable(fname, true);
            }
        } else {
            BinaryAsset bgFile = getFiles().getStorageFile(path);
            if (bgFile.exists()) {
                drawable = getDrawable(path, false);
            } else { // Use the other orientation's picture
                String fname = getFilePath(cardTableID, landscape? TEXT_CARD_TABLE_PORTRAIT_PATH : TEXT_CARD_TABLE_LAND_PATH, FILE_TEXTURE);
                bgFile = getFiles().getStorageFile(fname);
                if (bgFile.exists()) drawable = getDrawable(fname, false);
            }
        }

        return drawable;
    }

    private Drawable getDrawable(String path, boolean isInAsset) {
        // Assets are opened through AssetManager with the relative path, storage files are decoded
        // from rootPath plus that path. A missing asset throws IOException, which is caught;
        // either way a failure leaves bitmap null and the method returns null.
        Bitmap bitmap = null;
        try {
            if(isInAsset) {
                bitmap = BitmapFactory.decodeStream(assetManager.open(path));
            } else {
                bitmap = BitmapFactory.decodeFile(rootPath + "/" + path);
            }
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }

        Drawable drawable = null;
        if(null != bitmap) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

	/**
	 * 存储主题信息
	 */
	public boolean saveGameThemeRecord(GameTheme gameTheme) {
		// Inserts or updates, keyed by themeId. Returns true when the insert yields a positive row
		// id or the update touches at least one row.
		boolean result = false;
		if(null != gameTheme) {
			if(findGameTheme(gameTheme.getThemeId()) == null) {
				synchronized (SolitaireDbHelper.LOCK) {
					long id = dbHelper.getWritableDatabase().insert("tbl_game_theme", null, gameTheme.toContentValues());
					if (id > 0) {
						result = true;
					}
				}
			} else {
				synchronized (SolitaireDbHelper.LOCK) {
					int n = dbHelper.getWritableDatabase().update("tbl_game_theme", gameTheme.toContentValues(), "themeId=" + gameTheme.getThemeId(), null);
					if(n > 0) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	private boolean insertGameTheme(GameTheme gameTheme) {
		// Inserts without checking whether the id exists; requestGameThemes calls it only for
		// server themes with no local match.
		boolean result = false;
		if(null != gameTheme) {
			synchronized (SolitaireDbHelper.LOCK) {
				long id = dbHelper.getWritableDatabase().insert("tbl_game_theme", null, gameTheme.toContentValues());
				if (id > 0) {
					result = true;
				}
			}
		}
		return result;
	}

	private boolean updateGameTheme(GameTheme gameTheme) {
		// Returns false when no row has this themeId.
		boolean result = false;
		if(null != gameTheme) {
			synchronized (SolitaireDbHelper.LOCK) {
				int n = dbHelper.getWritableDatabase().update("tbl_game_theme", gameTheme.toContentValues(), "themeId=" + gameTheme.getThemeId(), null);
				if(n > 0) {
					result = true;
				}
			}
		}
		return result;
	}

	private void updateGameThemeOrder(int themeId, int order) {
		// Does nothing if the theme has no row.
		GameTheme theme = findGameTheme(themeId);
		if(theme != null) {
			theme.setThemeOrder(order);
			updateGameTheme(theme);
		}
	}

	private void sortDefaultGameTheme() {
		// Assigns fixed orders to seven ids (e.g. 5 becomes 5, 101 becomes 35) and writes every
		// row back, including the ones it did not change.
		for(GameTheme theme: getGameThemes()) {
			if(theme.getThemeId() == 5) theme.setThemeOrder(5);
			else if(theme.getThemeId() == 0) theme.setThemeOrder(10);
			else if(theme.getThemeId() == 4) theme.setThemeOrder(15);
		    else if(theme.getThemeId() == 2) theme.setThemeOrder(20);
			else if(theme.getThemeId() == 102) theme.setThemeOrder(25);
		    else if(theme.getThemeId() == 1) theme.setThemeOrder(30);
			else if(theme.getThemeId() == 101) theme.setThemeOrder(35);

			updateGameTheme(theme);
		}
	}
	
	private GameTheme findGameTheme(int themeId) {
		// The id is passed as a bound argument; returns the first matching row or null. The lock
		// is reentrant, so callers that already hold SolitaireDbHelper.LOCK can call this.
		synchronized (SolitaireDbHelper.LOCK) {
			String[] params = {themeId + ""};
			Cursor cursor = dbHelper.getReadableDatabase().query("tbl_game_theme", null, "themeId=?", params, null, null, null);
			GameTheme gameTheme = null;
			if(null != cursor) {
				if (cursor.moveToNext()) {
					gameTheme = GameTheme.from(cursor);
				}
				cursor.close();
			}
			return gameTheme;
		}
	}
}
