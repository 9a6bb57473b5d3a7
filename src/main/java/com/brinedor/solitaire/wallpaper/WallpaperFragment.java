/*
 * Lists one category's wallpapers, two per row, and lets the user apply one. The category arrives
 * as a serialized CateModel in the arguments. Each time the view is created, the fragment requests
 * items from the shared WallpaperBitmapSource, passing the page and cursor that the last
 * successful response returned. The callback reads the source's stored items for the category and
 * hands them to a WallpaperListAdapter, which is built on the first load and refilled afterwards.
 * Clicking a cell asks the source to set that wallpaper, and the result updates the adapter's
 * current model on the main thread.
 */
package com.brinedor.solitaire.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fgames.ui.solitaire.R;
import com.brinedor.solitaire.wallpaper.model.CateModel;
import com.brinedor.solitaire.wallpaper.model.WallpaperModel;
import com.brinedor.solitaire.wallpaper.views.FooterView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.WallpaperBitmapSource;
import unnamed.ImageLoader;

public class WallpaperFragment extends Fragment {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set by newInstance, then replaced with the attached activity in onCreateView. The value from
     * newInstance is not stored in the arguments, so a restored fragment gets its context only
     * from onCreateView.
     */
    private Context context;
    private CateModel cate;
    private ViewGroup rootView;

    private ListView listView;

    private ArrayList<WallpaperModel> wallpapers = new ArrayList();
    private WallpaperListAdapter listAdapter;
    private FooterView footerView;
    private ProgressBar progressBar;
    /**
     * page and cursor start at 0 and change only after a successful load, taking the values the
     * callback reports. They are sent with the next request.
     */
    private int page;

    private long cursor;


    public static WallpaperFragment newInstance(Context context, CateModel cate)
    {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        // Only the category goes into the arguments, which the framework restores together with
        // the fragment.
        args.putSerializable("BUNDLE_CATEMODEL", cate);
        fragment.setArguments(args);
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("WallpaperFragment", "WallpaperFragment" + "onCreate");

        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("BUNDLE_CATEMODEL")) {
                // If the argument is missing, cate stays null and requestItems does nothing, so
                // the list stays empty.
                cate = (CateModel) bundle.getSerializable("BUNDLE_CATEMODEL");
            }
        }

        footerView = new FooterView(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // clear the support library's child fragment manager via reflection; failures are ignored
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private WallpaperBitmapSource getManager() {
        return WallpaperBitmapSource.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("WallpaperFragment", "WallpaperFragment" + "onCreateView");

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_wallpaper, container, false);
        this.rootView = view;
        this.context = getActivity();

        this.listView = (ListView) view.findViewById(R.id.listview);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        // A new request is made every time the view is recreated, for example when the pager
        // brings the page back. It continues from the stored page and cursor.
        requestItems();
        return view;
    }

    private void requestItems() {
        if (cate != null) {
            progressBar.setVisibility(View.VISIBLE);
            // Sends the category id, the stored page, 30 and the stored cursor. The spinner stays
            // visible until the callback runs.
            getManager().requestCateItems(cate.cateID, page, 30, cursor, new WallpaperBitmapSource.OnCateItemsListener() {

                @Override
                public void onCateItemsLoaded(boolean isSuc, int requestedPage, int newPage, long cursor) {
                    Log.v("WallpaperFragment", "WallpaperFragment" + "requestCateItemsCompleted: " + isSuc);

                    if (isSuc) {
                        page = newPage;
                        // The callback's cursor parameter shadows the field, so the field is
                        // assigned through the qualified name.
                        WallpaperFragment.this.cursor = cursor;
                    }
                    // Refreshes even on failure, so whatever the source already holds for the
                    // category is still shown.
                    refreshList();

                    footerView.setStatus(1);
                    footerView.setVisibility(View.INVISIBLE);

                    // Hides the spinner shown in requestItems, whatever the outcome.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The callback carries no items, so they are read back from the source by category id. A null
     * list is replaced by an empty one, so callers never get null.
     */
    private ArrayList<WallpaperModel> loadWallpapers() {
        WallpaperBitmapSource manager = getManager();
        ArrayList<WallpaperModel> wallpaperModels = manager.getCateItems(cate.cateID);
        if (null == wallpaperModels) {
            wallpaperModels = new ArrayList<WallpaperModel>();
        }

        return wallpaperModels;
    }

    private void refreshList() {
        this.wallpapers = loadWallpapers();
        if (this.wallpapers != null) {

            // The adapter and its click handling are built once; later loads swap in the new
            // items and give it to the list view, a new one when the fragment's view was recreated.
            if (this.listAdapter == null) {
                this.listAdapter = new WallpaperListAdapter(this.context, wallpapers);
                WallpaperModel curWallpaperModel = WallpaperBitmapSource.getInstance().getCurWallpaper(this.context);
                this.listAdapter.setCurWallpaperModel(curWallpaperModel);
                this.listAdapter.setItemLisener(new WallpaperListAdapter.ItemClickListener() {
                    @Override
                    public void onWallpaperClick(WallpaperModel model)
                    {
                        // The source receives the activity and the clicked model, and its callback
                        // reports the model that was set.
                        WallpaperBitmapSource.getInstance().setWallpaper(getActivity(), model, new WallpaperBitmapSource.OnWallpaperSetListener() {
                            @Override
                            public void onWallpaperSet(final WallpaperModel wallpaperModel) {
                                // Posting to the main looper keeps the adapter update and redraw
                                // on the UI thread, whichever thread reports the result.
                                Handler handler = new Handler(context.getMainLooper());
                                handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listAdapter.setCurWallpaperModel(wallpaperModel);
                                                listAdapter.notifyDataSetChanged();
                                            }
                                        });


                            }
                        });
                    }
                });

                listView.setAdapter(listAdapter);
            } else {
                this.listAdapter.setItemInfos(this.wallpapers);
                listView.setAdapter(listAdapter);
            }
        }
    }


}
