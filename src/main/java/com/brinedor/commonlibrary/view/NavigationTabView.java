/*
 * Builds a horizontal row of equal-width tabs from a TabAdapter and tracks which tab is selected.
 * setAdapter stores the adapter and calls __initView, which inflates one cell per adapter
 * position, fills in its icon, title and badge, and adds it with weight 1. Each cell click, and
 * the end of each rebuild, goes through setCurTabview. setCurTabview restyles all cells from the
 * adapter's colours and backgrounds and reports the index to the listener. The selected index
 * survives rebuilds because it is kept in mCurSelIndex, not in the cells.
 */
package com.brinedor.commonlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.commonlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabView extends LinearLayout {

	/**
	 * Receives the index of the newly selected tab. It fires on every setCurTabview call,
	 * including the one at the end of each rebuild and a click on the tab that is already
	 * selected.
	 */
	public interface OnTabViewChangedListener{
		/**
		 * 切换tab都会回调这个方法
		 * @param type
		 */
		void onTabSelected(int type);
	}
	
	/**
	 * Cached child views of one cell, stored as the cell's tag so setCurTabview can restyle the
	 * cell without looking the views up again.
	 */
	class TabViewHolder{
		public ImageView icon;
		public TextView mTextView;
		public TextView countText;
	}
	/**
	 * Supplies the tab count, the icon, title and badge for each position, and the shared colours,
	 * backgrounds and text size. Colours and backgrounds are read again on each selection change.
	 */
	public static abstract class TabAdapter {
		/**
		 * Set by setAdapter. Any message delivered to it rebuilds all tabs on the thread that
		 * called setAdapter.
		 */
		private Handler mHandler;
		public abstract int getNormalTextColor();
		public abstract int getSelectedTextColor();
		public abstract Drawable getNormalBackground();
		public abstract Drawable getSelectedBackground();
		public abstract Drawable getIcon(int position);
		public abstract String getTitle(int position);
		public abstract boolean hasTitle();
		public abstract int getBadgeCount(int position);
		public abstract int getTextSize();
		public abstract int getCount();
		/**
		 * Returning null skips animation. A non-null animation is started on every title, and only
		 * when titles are shown.
		 */
		public ScaleAnimation getItemAnimation(){
			return null;
		}
	}
	
	private TabAdapter mAdapter;
	private OnTabViewChangedListener mListener;
	private List<View> mTabViews=new ArrayList<View>();
	/**
	 * Index restored after each rebuild. It is not checked against the tab count.
	 */
	private int mCurSelIndex = 0;
	
	public NavigationTabView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public NavigationTabView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public NavigationTabView(Context context) {
		super(context);
	}
	
	public void setOnTabViewChangedListener(OnTabViewChangedListener listener){
		mListener=listener;
	}
	
	public void setAdapter(TabAdapter adapter){
		this.mAdapter=adapter;
		
		if (mAdapter != null) {
			mAdapter.mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					__initView();
					super.handleMessage(msg);
				}
			};
		}
		
		__initView();
	}
	
	@SuppressLint("InflateParams") 
	private void __initView(){
		if (mAdapter != null) {
			// Clearing both the children and mTabViews first keeps list positions in step with
			// indexes, so repeated rebuilds do not stack cells.
			this.removeAllViews();
			mTabViews.clear();
			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View tabView= LayoutInflater.from(getContext()).inflate(R.layout.navi_tabview_cell, null);
				
				// The view id doubles as the tab index, which the click listener reads back to
				// select this tab.
				tabView.setId(i);
				
				TabViewHolder holder=new TabViewHolder();
				ImageView icon=(ImageView)tabView.findViewById(R.id.tabview_image);
				holder.icon=icon;
				
				TextView title=(TextView)tabView.findViewById(R.id.tabview_title);
				holder.mTextView=title;
				
				TextView countText=(TextView)tabView.findViewById(R.id.tabview_count);
				holder.countText=countText;
				tabView.setTag(holder);
				
				Drawable dr=mAdapter.getIcon(i);
				if (dr!=null) {
					icon.setImageDrawable(dr);
				}else {
					icon.setVisibility(View.GONE);
				}
				
				if (mAdapter.hasTitle()) {
					title.setVisibility(View.VISIBLE);
					title.setText(mAdapter.getTitle(i));
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mAdapter.getTextSize());
					
					// With no icon, the title is centred vertically in the cell. The cast requires
					// the title's parent in the cell layout to be a RelativeLayout.
					if (dr==null) {
						RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)title.getLayoutParams();
						param.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
						title.setLayoutParams(param);
					}
					
					ScaleAnimation animation = mAdapter.getItemAnimation();
					if (animation != null) {
						title.startAnimation(animation);
					}
					
				}else {
					title.setVisibility(View.GONE);
					
					if (dr!=null) {
						RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)icon.getLayoutParams();
						param.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
						icon.setLayoutParams(param);
					}
					
				}
				
				int badgeCount = mAdapter.getBadgeCount(i);
				// A count of zero or less hides the badge. A count of 3 shows the text "3".
				if (badgeCount>0) {
					countText.setVisibility(View.VISIBLE);
					countText.setText(badgeCount+"");
				}else {
					countText.setVisibility(View.GONE);
				}
				tabView.setClickable(true);
				tabView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurTabview(v.getId());
					}
				});
				mTabViews.add(tabView);
				
				// Zero width with weight 1 splits the row evenly: four tabs in a 1080 px row get
				// 270 px each.
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				param.weight=1;
				this.addView(tabView, param);
			}
			
			setCurTabview(mCurSelIndex);
		}
	
	}
	
	/**
	 * The matching cell gets an enabled icon and the selected colour and background; every other
	 * cell gets a disabled icon and the normal style. An index outside 0 to count minus 1 leaves
	 * every cell normal but is still stored and reported. The adapter is read unconditionally, so
	 * one must be set first.
	 */
	public void setCurTabview(int index){
		mCurSelIndex = index;
		
		int normalTextColor = mAdapter.getNormalTextColor();
		
		int selectedTextColor = mAdapter.getSelectedTextColor();
		
		Drawable normalBackground = mAdapter.getNormalBackground();
		
		Drawable selectedBackground = mAdapter.getSelectedBackground();
		
		
		int size = mTabViews.size();
		for (int i = 0; i < size; i++) {
			View tabView=mTabViews.get(i);
			TabViewHolder holder =(TabViewHolder)tabView.getTag();
			if (i==index) {
				// The icon's enabled state marks the selection, so a drawable that varies with
				// enabled state can show a different image for the selected tab.
				holder.icon.setEnabled(true);
				holder.mTextView.setTextColor(selectedTextColor);
				// A null background leaves the cell's previous background in place.
				if (selectedBackground!=null) {
					tabView.setBackgroundDrawable(selectedBackground);
				}
				
			}else {
				holder.icon.setEnabled(false);
				holder.mTextView.setTextColor(normalTextColor);
				if (normalBackground!=null) {
					tabView.setBackgroundDrawable(normalBackground);
				}
			}
		}
		
		
		if (mListener!=null) {
			mListener.onTabSelected(index);
		}
	}
	

}
