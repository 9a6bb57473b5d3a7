/*
 * Shows wallpaper categories as swipeable pages under a tab strip. On creation it starts the
 * blurred background. If the network check fails it shows a dialog whose button closes the screen;
 * otherwise it asks the shared WallpaperBitmapSource for categories. The load callback copies them
 * into the cates list and only then builds the pager, whose adapter reads that list live for page
 * count, titles and one WallpaperFragment per page. The back button and the system back key both
 * finish with the same hold/fade-out transition.
 */
package com.brinedor.solitaire.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fgames.ui.solitaire.R;
import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;
import com.brinedor.solitaire.android.dialogs.NetFaultDialog;
import com.brinedor.solitaire.wallpaper.model.CateModel;
import com.brinedor.solitaire.wallpaper.views.WallPaperBlurView;
import com.brinedor.solitaire.wallpaper.views.WallpaperTabScrollView;

import java.util.ArrayList;

import unnamed.WallpaperBitmapSource;
import unnamed.SolitaireApi;

public class WallpaperActivity extends FragmentActivity {

    /**
     * Local copy of the source's categories. The pager adapter indexes into it, so it must be
     * filled before the adapter is created. It stays empty when loading fails or returns nothing.
     */
    private ArrayList<CateModel> cates = new ArrayList();
    private ProgressBar progressBar;

    /**
     * Set from the launching intent's isFromBox extra. It is false when the extra is absent or
     * when reading the intent throws.
     */
    private boolean     fromBox = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        WallPaperBlurView vBgView = (WallPaperBlurView) findViewById(R.id.blur_bg);
        vBgView.loadImage();

        ImageView btnBack = (ImageView) findViewById(R.id.btn_cancel);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the on-screen back button through onBackPressed so both ways out use the
                // same finish animation.
                onBackPressed();
            }
        });


        {
            // Without a network no category request is made. The dialog's button finishes the
            // activity with a zoom-out exit, so no pager is ever built.
            if (!SolitaireApi.isNetworkAvailable(this)) {
                NetFaultDialog faultDialog = new NetFaultDialog(this, R.string.know, R.string.network_connect_error);
                faultDialog.setListener(new DlgBtnClickListener() {

                    @Override
                    public void onClick(int btnIndex) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_zoomout);
                    }
                });
                faultDialog.show();
            } else {
                loadCates();
            }
        }

        try {
            Intent intent=this.getIntent();
            if (intent!=null){
                fromBox = intent.getBooleanExtra("isFromBox", false);
            }
        }catch (Exception e){
            e.printStackTrace();;
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        // activity_hold is the enter animation for the screen being returned to, and fade_out is
        // the exit animation for this one.
        overridePendingTransition(R.anim.activity_hold, R.anim.fade_out);
    }


    private void loadCates() {
        // The spinner is shown for the request and hidden in the callback whether or not the
        // request succeeded. On failure the screen stays without pages.
        progressBar.setVisibility(View.VISIBLE);
        WallpaperBitmapSource manager = getManager();
        manager.requestCates(new WallpaperBitmapSource.OnCatesListener() {

            @Override
            public void onCatesLoaded(boolean isSuc) {
                if (isSuc) {
                    applyCates();
                }
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private WallpaperBitmapSource getManager() {
        return WallpaperBitmapSource.getInstance();
    }

    private void applyCates() {
        WallpaperBitmapSource manager = getManager();
        ArrayList<CateModel> curCates = manager.getCates();
        // A null or empty result leaves any earlier list and pager untouched.
        if (null != curCates && curCates.size() > 0) {
            cates.clear();
            cates.addAll(curCates);

            setupPager();
        }
    }

    private void setupPager() {
        Log.v("WallpaperActivity", "WallpaperActivity" + "cates count size:" + cates.size());
        // cates is created by its field initializer, so here only the size check decides. With
        // zero categories no adapter is set.
        if (null != cates && cates.size() > 0) {
            WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager());

            ViewPager pager = (ViewPager)findViewById(R.id.pager);
            pager.setAdapter(pagerAdapter);

            WallpaperTabScrollView tabView = (WallpaperTabScrollView) findViewById(R.id.indicator);
            tabView.setTabAlignType(1);
            tabView.setViewPager(pager);

            // The page-change listener is registered on the tab view, not on the pager, and all of
            // its callbacks are empty.
            tabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(final int position) {
                }
            });
        }
    }

    /**
     * Makes one WallpaperFragment per category index. FragmentStatePagerAdapter destroys fragments
     * that move off screen and keeps their saved state.
     */
    class WallpaperPagerAdapter extends FragmentStatePagerAdapter {

        public WallpaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            // The pages' fragments are saved by reference, so after a restore the new adapter
            // takes back the fragments the fragment manager restores instead of adding new ones.
            return super.saveState();
        }

        @Override
        public Fragment getItem(int pos) {
            Log.v("WallpaperActivity", "WallpaperActivity" + "TabPageIndicatorAdapter getItem position:" + pos);
            WallpaperFragment res = null;
            // Out-of-range positions return null. Because getCount is tied to cates.size(), the
            // pager asks only for indices inside the list.
            if (pos >= 0 && pos < cates.size()) {
                CateModel cate = cates.get(pos);
                // The activity is passed as the context. The fragment replaces it with its
                // attached activity once its view is created.
                res = WallpaperFragment.newInstance(WallpaperActivity.this, cate);
            }
            return res;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && position < cates.size()) {
                return cates.get(position).getDisplayText();
            }
            return "";
        }

        @Override
        public int getCount() {
            return cates.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }



        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages instead of
            // keeping the existing fragments.
            return POSITION_NONE;
        }

    }


}
