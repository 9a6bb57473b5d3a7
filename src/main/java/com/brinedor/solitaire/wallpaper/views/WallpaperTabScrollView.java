/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout and
 * keeps the highlight in step with the pager. Tapping a tab sets the pager's page; the pager's
 * onPageSelected then calls selectTab, which colours the tabs and scrolls the chosen one into
 * view. The view registers itself as the pager's listener and forwards every page event to one
 * optional outside listener. setTabAlignType must come before setViewPager, because tab widths are
 * fixed when the tabs are made.
 */
package com.brinedor.solitaire.wallpaper.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles above a ViewPager: tapping a title shows its page, and the shown page's
 * title is highlighted and scrolled into view.
 */
public class WallpaperTabScrollView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsLayout;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * 0 by default, so tabs are as wide as their titles unless type 1 is set.
     */
    private int tabAlignType = 0;

    public WallpaperTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Type 1 spreads the tabs evenly over the width; any other type gives each tab its title's
     * width.
     */
    public void setTabAlignType(int type) {
        tabAlignType = type;
        // Fill-viewport stretches the tab row to the view's width, which the weighted tabs need to
        // share it.
        setFillViewport(type == 1);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // The pager calls back here first; the outside listener only hears events through the
        // forwarding methods below.
        pager.addOnPageChangeListener(this);
        tabsLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp in pixels, truncated: at density 2.0 that gives 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // Needs the adapter set on the pager beforehand; the tab count is fixed at this call.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Type 1 gives each tab width 0 with weight 1, so four tabs each take a quarter of the
            // row.
            tabsLayout.addView(tab, tabAlignType == 1
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Highlights the pager's current page at once, since no page-selected event fires for it.
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabsLayout.getChildAt(i);
            tab.setSelected(i == position);
            // Unselected titles are white at 0x99 alpha, about 60 percent opacity.
            tab.setTextColor(i == position ? Color.WHITE : 0x99FFFFFF);
            if (i == position) {
                // Scrolls so the selected tab's left edge lines up with the view's left edge.
                smoothScrollTo(tab.getLeft(), 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The outside listener is optional; without one, events still update the tabs.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
