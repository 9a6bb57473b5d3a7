/*
 * Lists wallpaper categories and their images from the app's assets and keeps the chosen
 * wallpaper's asset path in the "wallpaper" preferences. requestCates fills the category list, and
 * requestCateItems grows a category's list a page at a time. Both read assets on the caller's
 * thread and post the outcome to the main looper. getCurrentBitmap decodes the chosen image,
 * caching it until the stored path changes. setWallpaper stores a new path and broadcasts the
 * change.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.solitaire.android.GameApplication;
import com.brinedor.solitaire.wallpaper.model.CateModel;
import com.brinedor.solitaire.wallpaper.model.WallpaperModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * The wallpaper catalogue and the chosen lock screen wallpaper. The catalogue ships with the app
 * as assets: each folder under wallpaper/ is a category, each image in it a wallpaper. Results are
 * reported on the main looper.
 */
public class WallpaperBitmapSource {

    public interface OnCatesListener {
        void onCatesLoaded(boolean isSuc);
    }

    public interface OnCateItemsListener {
        void onCateItemsLoaded(boolean isSuc, int requestedPage, int newPage, long cursor);
    }

    public interface OnWallpaperSetListener {
        void onWallpaperSet(WallpaperModel wallpaperModel);
    }

    private static final String ROOT = "wallpaper";
    private static final String KEY_CUR_WALLPAPER = "cur_wallpaper";

    private static WallpaperBitmapSource instance = null;

    /**
     * Bound to the main looper, so listeners run on the UI thread whatever thread made the
     * request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced as a whole on each successful load, never edited in place.
     */
    private ArrayList<CateModel> cates = new ArrayList<CateModel>();
    /**
     * One growing list per category id, so a later page appends to the earlier ones.
     */
    private final HashMap<String, ArrayList<WallpaperModel>> cateItems = new HashMap<String, ArrayList<WallpaperModel>>();
    private Bitmap currentBitmap = null;
    /**
     * Path of the image held in currentBitmap, compared with the stored path to decide whether to
     * decode again.
     */
    private String currentBitmapUrl = null;

    public static synchronized WallpaperBitmapSource getInstance() {
        if (instance == null) {
            instance = new WallpaperBitmapSource();
        }
        return instance;
    }

    private static Context appContext() {
        return GameApplication.getInstance().getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
    }

    /**
     * Lists the assets synchronously, then posts the result, so the listener never runs inside
     * this call.
     */
    public void requestCates(final OnCatesListener listener) {
        boolean suc = false;
        try {
            // Some asset managers list the files below the folders too ("Cool/1.png"): the
            // category is the first part of each name.
            TreeSet<String> names = new TreeSet<String>();
            for (String name : appContext().getAssets().list(ROOT)) {
                // The TreeSet sorts the names and drops duplicates, so "Cool/1.png" and
                // "Cool/2.png" give one category "Cool".
                names.add(name.split("/")[0]);
            }
            ArrayList<CateModel> list = new ArrayList<CateModel>();
            for (String name : names) {
                list.add(new CateModel(name, name));
            }
            // The old list is replaced only on success; after an IOException getCates still
            // returns the previous list.
            cates = list;
            suc = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final boolean isSuc = suc;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCatesLoaded(isSuc);
            }
        });
    }

    public ArrayList<CateModel> getCates() {
        return cates;
    }

    /**
     * Loads up to count wallpapers of a category from position cursor; a request from cursor 0
     * starts the category's list afresh.
     */
    public void requestCateItems(String cateID, final int page, int count, final long cursor, final OnCateItemsListener listener) {
        boolean suc = false;
        int newPage = page;
        long newCursor = cursor;
        try {
            String[] names = appContext().getAssets().list(ROOT + "/" + cateID);
            // Sorting keeps the order the same across calls, so a cursor means the same position
            // each time.
            Arrays.sort(names);
            ArrayList<WallpaperModel> items = cateItems.get(cateID);
            // A cursor of 0 or a category not yet loaded starts a new list and drops any pages
            // loaded before.
            if (items == null || cursor == 0) {
                items = new ArrayList<WallpaperModel>();
                cateItems.put(cateID, items);
            }
            // With 10 names, cursor 8 and count 6, this gives 10, adding items 8 and 9. A later
            // call from cursor 10 adds nothing but still succeeds.
            int to = (int) Math.min(names.length, cursor + count);
            for (int i = (int) cursor; i < to; i++) {
                items.add(new WallpaperModel(ROOT + "/" + cateID + "/" + names[i]));
            }
            // The page advances even when no items were added; on failure page and cursor go back
            // unchanged.
            newPage = page + 1;
            newCursor = to;
            suc = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final boolean isSuc = suc;
        final int resPage = newPage;
        final long resCursor = newCursor;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Passes both the requested page and the new one, so the listener can tell a first
                // page from a later one.
                listener.onCateItemsLoaded(isSuc, page, resPage, resCursor);
            }
        });
    }

    public ArrayList<WallpaperModel> getCateItems(String cateID) {
        return cateItems.get(cateID);
    }

    /**
     * The chosen wallpaper, or null when none has been chosen.
     */
    public WallpaperModel getCurWallpaper(Context context) {
        // The stored value is the wallpaper's asset path; a model is built from it fresh on each
        // call.
        String url = prefs(context).getString(KEY_CUR_WALLPAPER, null);
        return url == null ? null : new WallpaperModel(url);
    }

    /**
     * Keeps the choice and tells the lock screen with the "NOTICE_WALLPAPER_CHANGE_SUCCESS"
     * broadcast.
     */
    public void setWallpaper(Context context, WallpaperModel model, OnWallpaperSetListener listener) {
        // commit writes synchronously, so the new path is stored before the broadcast goes out.
        prefs(context).edit().putString(KEY_CUR_WALLPAPER, model.thumb_url).commit();
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(new Intent("NOTICE_WALLPAPER_CHANGE_SUCCESS").setPackage(context.getPackageName()));
        if (listener != null) {
            listener.onWallpaperSet(model);
        }
    }

    /**
     * The chosen wallpaper's image, decoded once per choice; null when none is chosen or it
     * cannot be read.
     */
    public synchronized Bitmap getCurrentBitmap() {
        Context context = appContext();
        String url = prefs(context).getString(KEY_CUR_WALLPAPER, null);
        // Decodes only when the stored path differs from the cached one, so repeated calls reuse
        // the same bitmap.
        if (url != null && !url.equals(currentBitmapUrl)) {
            currentBitmap = decode(context, url);
            currentBitmapUrl = url;
        }
        // With no path stored this returns null but keeps the old bitmap cached.
        return url == null ? null : currentBitmap;
    }

    /**
     * url is an asset path such as wallpaper/Cool/1.png, not a web address.
     */
    public static Bitmap decode(Context context, String url) {
        InputStream in = null;
        try {
            in = context.getAssets().open(url);
            // BitmapFactory returns null for data it cannot decode, so callers must handle null
            // even without an exception.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream on every path, including after a decode failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
