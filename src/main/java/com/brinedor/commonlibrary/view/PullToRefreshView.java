/*
 * Vertical layout that lets a wrapped list, grid or ScrollView be dragged past its top to trigger
 * a refresh and past its bottom to trigger loading more. A header is inserted as child 0 with a
 * negative top margin equal to its height, so it sits above the visible area, and a footer is
 * appended after the content. Dragging changes only the header's top margin, which shifts every
 * child. onInterceptTouchEvent takes over a move once the content is at an edge; onTouchEvent then
 * moves the margin and updates arrow, text and state; release either snaps back or calls the
 * matching listener. The caller ends a refresh with onHeaderRefreshComplete or
 * onFooterRefreshComplete.
 */
package com.brinedor.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinedor.commonlibrary.R;

public class PullToRefreshView extends LinearLayout {

	private static final String TAG = "PullToRefreshView";

	// 下拉 状态
	private static final int PULL_DOWN_STATE = 1;
	// 上拉 状态
	private static final int PULL_UP_STATE = 0;

	// 下拉刷新
	private static final int PULL_TO_REFRESH = 2;

	// 释放 刷新
	private static final int RELEASE_TO_REFRESH = 3;

	// 刷新中...
	private static final int REFRESHING = 4;

	private LayoutInflater mInflater;

	public interface OnHeaderRefreshListener {
		void onRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onRefresh(PullToRefreshView view);
	}

	private ScrollView mScrollView; // 主scrollview
	private AdapterView<?> mTopAdapterView; // 顶部view
	private AdapterView<?> mBottomAdapterView; // 底部view

	private OnHeaderRefreshListener mOnHeaderRefreshListener; // 刷新的接口
	private OnFooterRefreshListener mOnFooterRefreshListener; // 加载的接口

	private View mHeaderView;// 头部view
	private View mFooterView;// 底部view
	private int mHeaderViewHeight = 0;// 头文件高度
	private int mFooterViewHeight = 0;// 底部高度

	private int mFooterState;// footer view 状态 2 上拉加载 3 释放加载 4 加载中...

	private int mHeaderState; // header view 状态 2 下来刷新 3 释放刷新 4 加载中...
	private int mPullState; // pull 状态 0上拉 1下拉
	private float mRotateAnimationLastDegrees = 0; // header 动画的角度

	/**
	 * mLastMotionY only advances once a move passes this distance, so several small moves add up
	 * until they exceed 10 px.
	 */
	private static final int PULL_Y_DELTA = 10; // 拖动最小的距离
	/**
	 * Set on ACTION_DOWN in onInterceptTouchEvent. onTouchEvent measures moves from it.
	 */
	private int mLastMotionY;// 触摸上一次的坐标Y

	/**
	 * Placeholder top child used instead of the header when the header is disabled, so the margin
	 * logic still has a view to move.
	 */
	private View mTempHeaderView;// 空view

	/**
	 * Raw screen Y at ACTION_DOWN and at the latest move. Their distance sets the arrow angle.
	 */
	private float mStartYPos = 0; // y轴开始的坐标
	private float mNowYPos = 0; // y轴移动的坐标

	private boolean mIsHeaderEnable = true; // 是否能够使用刷新
	private boolean mIsFooterEnable = true; // 是否能够使用加载

	private HeaderViewHolder mHeaderViewHolder = new HeaderViewHolder();
	private FooterViewHolder mFooterViewHolder = new FooterViewHolder();
	/**
	 * 默认的 刷新布局的辅助类 如果只需要改动刷新布局的内容，可调用 initHeaderView 方法
	 */
	private HeaderViewInitHelper mHeaderViewInitHelper = new HeaderViewInitHelper() {

		@Override
		public int getLayoutId() {
			return R.layout.pull_refresh_header;
		}

		@Override
		public HeaderViewHolder initViews(HeaderViewHolder holder, View view) {
			// Returns the holder unchanged when either argument is null.
			if (holder != null && view != null) {
				holder.arrowImage = (ImageView) view
						.findViewById(R.id.pull_refresh_header_image);
				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.pull_refresh_header_progress);
				holder.statusText = (TextView) view
						.findViewById(R.id.pull_refresh_header_text);
				holder.lastUpdatedText = (TextView) view
						.findViewById(R.id.pull_refresh_header_updated_time);
			}
			return holder;
		}

		@Override
		public String getPullText() {
			return getResources().getString(R.string.pull_to_refresh_pull_text);
		}

		@Override
		public String getReleaseText() {
			return getResources().getString(R.string.pull_to_refresh_release_text);
		}

		@Override
		public String getRefreshingText() {
			return getResources().getString(R.string.pull_to_refresh_refreshing_text);
		}
	};

	/**
	 * Default footer layout and texts. This helper is read when the footer is built in
	 * onFinishInflate or initFooterView.
	 */
	private FooterViewInitHelper mFooterViewInitHelper = new FooterViewInitHelper() {
		@Override
		public int getLayoutId() {
			return R.layout.pull_refresh_footer;
		}

		@Override
		public FooterViewHolder initViews(FooterViewHolder holder, View view) {
			if (holder != null && view != null) {
				holder.arrowImage = (ImageView) view
						.findViewById(R.id.pull_refresh_footer_image);
				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.pull_refresh_footer_progress);
				holder.textView = (TextView) view
						.findViewById(R.id.pull_refresh_footer_text);
			}
			return holder;
		}

		@Override
		public String getPullText() {
			return getResources().getString(R.string.pull_to_refresh_footer_pull_text);
		}

		@Override
		public String getReleaseText() {
			return getResources().getString(R.string.pull_to_refresh_footer_release_text);
		}

		@Override
		public String getRefreshingText() {
			return getResources().getString(R.string.pull_to_refresh_footer_refreshing_text);
		}
	};

	/**
	 * Reads header_enable and footer_enable before __init, because __addHeaderView chooses between
	 * a real header and a placeholder from mIsHeaderEnable.
	 */
	public PullToRefreshView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefresh, defStyleAttr, 0);
		mIsHeaderEnable = a.getBoolean(R.styleable.PullToRefresh_header_enable, true);
		mIsFooterEnable = a.getBoolean(R.styleable.PullToRefresh_footer_enable, true);
		__init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Without attributes, both header and footer stay enabled.
	 */
	public PullToRefreshView(Context context) {
		super(context);
		__init();
	}

	/**
	 * Replaces the current header with one built from the helper and puts it back at index 0.
	 */
	public void initHeaderView(HeaderViewInitHelper helper) {
		mHeaderViewInitHelper = helper;
		__addHeaderView();
	}
	
	/**
	 * Only stores the helper. It takes effect the next time the footer is built, for example in
	 * onFinishInflate.
	 */
	public void setFooterViewInitHelper(
			FooterViewInitHelper helper) {
		mFooterViewInitHelper = helper;
	}
	
	/**
	 * Rebuilds the footer, then rescans the children for the content view, so the XML children
	 * must already be present.
	 */
	public void initFooterView(
			FooterViewInitHelper helper) {
		mFooterViewInitHelper = helper;
		__addFooterView();
		__initContentAdapterView();
	}

	private void __init() {
		setOrientation(LinearLayout.VERTICAL);
		mInflater = LayoutInflater.from(getContext());
		__addHeaderView();
	}

	/**
	 * Rotates about the image centre over 200 ms and keeps the end angle. It records toDegrees so
	 * the next animation starts where this one stopped.
	 */
	private RotateAnimation __getRotateAnimation(float fromDegrees,
			float toDegrees) {
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		mRotateAnimationLastDegrees = toDegrees;
		return animation;
	}

	private void __addHeaderView() {
		// Only a previous real header is removed here.
		if (getChildCount() > 0 && mHeaderView != null) {
			removeView(mHeaderView);
			mHeaderView = null;
		}

		// With the header disabled, a placeholder is measured and hidden the same way, so pulling
		// down still moves the content but shows no header.
		if (!mIsHeaderEnable) {
			mTempHeaderView = mInflater.inflate(R.layout.none_view, this,
					false);
			__measureView(mTempHeaderView);
			mHeaderViewHeight = mTempHeaderView.getMeasuredHeight();
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					mHeaderViewHeight);
			params.topMargin = -mHeaderViewHeight;
			addView(mTempHeaderView, 0, params);
			return;
		}

		mHeaderView = mInflater.inflate(
				mHeaderViewInitHelper.getLayoutId(), this, false);
		mHeaderViewInitHelper.initViews(mHeaderViewHolder, mHeaderView);

		// Measured before layout so its height is known for the hiding margin: a 60 px header gets
		// a topMargin of -60.
		__measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
	}

	private void __addFooterView() {
		// The top view sits at index 0, so an existing footer implies at least two children.
		if (getChildCount() > 1 && mFooterView != null) {
			removeView(mFooterView);
			mFooterView = null;
		}

		// With the footer disabled, no footer is added.
		if (!mIsFooterEnable) {
			return;
		}

		mFooterView = mInflater.inflate(
				mFooterViewInitHelper.getLayoutId(), this, false);
		mFooterViewHolder = mFooterViewInitHelper.initViews(
				mFooterViewHolder, mFooterView);

		__measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				mFooterViewHeight);
		addView(mFooterView, params);
	}

	/**
	 * Runs after the XML children are added, so the footer lands after the content and the content
	 * view can be found.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		__addFooterView();

		__initContentAdapterView();

	}

	private void __initContentAdapterView() {
		int count = getChildCount();

		// Expected children: top view plus content, plus the footer when it is enabled.
		int checkCount = 2;

		if (mIsFooterEnable) {
			checkCount = 3;
		}

		if (count < checkCount) {
			throw new IllegalArgumentException(
					"This layout must contain 3 child views,and AdapterView or ScrollView "
							+ "must in the second position!");
		}

		View view = null;
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);

			// The first AdapterView found becomes the top one and the last one found becomes the
			// bottom one; a single AdapterView serves as both. Because mTopAdapterView is only set
			// while it is null, a later call keeps the top view found earlier.
			if (view instanceof AdapterView<?>) {
				if (mTopAdapterView == null) {
					mTopAdapterView = (AdapterView<?>) view;
					mBottomAdapterView = mTopAdapterView;
				} else {
					mBottomAdapterView = (AdapterView<?>) view;
				}
			}

			// If there are several ScrollViews, the last one found is kept.
			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
		if (mTopAdapterView == null && mScrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * Measures a view before it has a parent size. Width is left unconstrained. Height is exact
	 * when the layout params give a positive height, and unspecified otherwise so the view reports
	 * its natural height.
	 */
	private void __measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw screen coordinates are used because this layout moves as the margin changes, which
		// would shift view-relative Y values.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:// 当手指按下的时候
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:// 手指移动的时候
			int deltaY = y - mLastMotionY; //手指移动距  大于0 向下滚动 小于0 向上滚动
			// Returning true hands the rest of the gesture to onTouchEvent. __isRefreshViewScroll
			// also records the pull direction.
			if (Math.abs(deltaY) > PULL_Y_DELTA && __isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP://手指松开的时候
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// mLastMotionY is not set here; it comes from onInterceptTouchEvent.
			mStartYPos = event.getRawY();// 获取y坐标
			mNowYPos = mStartYPos;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			mNowYPos = event.getRawY();
			// The header or footer path is chosen by the direction fixed at interception, not by
			// the sign of this move.
			if (Math.abs(deltaY) > PULL_Y_DELTA) {
				if (mPullState == PULL_DOWN_STATE) {
					__headerPrepareToRefresh(deltaY);
				} else if (mPullState == PULL_UP_STATE) {
					__footerPrepareToRefresh(deltaY);
				}
				mLastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release decides from the margin. Pulling down with a 60 px header, a margin of 0 or
			// more refreshes, while -20 snaps back to -60. Pulling up with a 60 px header and 50
			// px footer, a margin of -110 or lower starts loading, while -90 snaps back.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) { //从上面拉下来
				if (topMargin >= 0) {
					__headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) { //从下面拉上来
				if (Math.abs(topMargin) >= (mHeaderViewHeight + mFooterViewHeight)) {
					__footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			// Reset so the next drag's arrow animation starts from 0 degrees.
			mRotateAnimationLastDegrees = 0;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 判断刷新布局是否滚动 判断 是滚动列表 还是 刷新布局
	 * 
	 * @param deltaY
	 *            , deltaY > 0 向下滚动 ; deltaY < 0 向上滚动
	 */
	private boolean __isRefreshViewScroll(int deltaY) {
		// No new pull starts while either side is refreshing, so those touches go to the content.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		// 对于ListView和GridView
		if (mTopAdapterView != null) {
			// 子view(ListView or GridView)滑动到最顶端
			if (deltaY > 0) {
				//得到第一个item
				View child = mTopAdapterView.getChildAt(0);
				if (child == null) {
					// 如果mAdapterView中没有数据,不拦截
					return false;
				}
				//判断第一个 items 是否全部展现 且 ListView 滑动距离为 = 0
				if (mTopAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				int top = child.getTop();
				int padding = mTopAdapterView.getPaddingTop();
				// Allows up to 8 px between the first item's top and the list's top padding.
				if ((mTopAdapterView.getFirstVisiblePosition() == 0 && Math
						.abs(top - padding) <= 8)) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}

			} else if (deltaY < 0) {
				View lastChild = mBottomAdapterView
						.getChildAt(mBottomAdapterView.getChildCount() - 1);
				if (lastChild == null) {
					// 如果mAdapterView中没有数据,不拦截
					return false;
				}
				// 最后一个子view的Bottom小于父View的高度说明mAdapterView的数据没有填满父view,
				// 等于父View的高度说明mAdapterView已经滑动到最后
				if (lastChild.getBottom() <= getHeight()
						&& mBottomAdapterView.getLastVisiblePosition() == mBottomAdapterView
								.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		
		// Checked after the AdapterViews, so a ScrollView can still claim the gesture when no
		// AdapterView matched.
		if (mScrollView!=null) {
			//对于ScrollView
			View child = mScrollView.getChildAt(0);
			// The content is at the top when scrollY is 0. It is at the bottom when the child's
			// height is no more than visible height plus scrollY, for example a child of 1500, a
			// height of 1000 and a scroll of 500.
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				// 子scroll view滑动到最顶端
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0
					&& child.getMeasuredHeight() <= getHeight()
							+ mScrollView.getScrollY()) {
				// 子scroll view滑动到最底部
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void __headerPrepareToRefresh(int deltaY) {
		// With the header disabled, the content still follows the finger but no text or arrow is
		// updated.
		if (!mIsHeaderEnable) {
			__changingHeaderViewTopMargin(deltaY);
			return;
		}
		
		int newTopMargin = __changingHeaderViewTopMargin(deltaY);
		// 当header view的topMargin>=0时，说明已经完全显示出来了,修改header view 的提示状态
		float angle = Math.abs(mNowYPos - mStartYPos) / mHeaderViewHeight
				* 180;
		// The arrow angle grows with the total drag: 30 px of drag on a 60 px header gives 90
		// degrees. Once the margin reaches 0, the arrow turns to 180 and the text switches to the
		// release text, only on the first crossing.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderViewHolder.statusText.setText(mHeaderViewInitHelper
					.getReleaseText());
			if (mHeaderViewHolder.lastUpdatedText != null) {
				mHeaderViewHolder.lastUpdatedText.setVisibility(View.VISIBLE);
			}
			mHeaderViewHolder.arrowImage.clearAnimation();
			mHeaderViewHolder.arrowImage
					.startAnimation(__getRotateAnimation(
							mRotateAnimationLastDegrees, 180));
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			// 拖动时没有释放
			mHeaderViewHolder.arrowImage.clearAnimation();
			mHeaderViewHolder.arrowImage
					.startAnimation(__getRotateAnimation(
							mRotateAnimationLastDegrees, angle));
			mHeaderViewHolder.statusText.setText(mHeaderViewInitHelper
					.getPullText());
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void __footerPrepareToRefresh(int deltaY) {
		if (!mIsFooterEnable) { //该模块开启加载更多 功能 否则不管
			return;
		}
		// The header's margin is used here too: the footer is fully in view once the margin is at
		// or below minus the sum of the header and footer heights.
		int newTopMargin = __changingHeaderViewTopMargin(deltaY);//得到偏移坐标
		// footer view完全显示出来时，提示释放加载
		if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight)
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterViewHolder.textView.setText(mFooterViewInitHelper
					.getReleaseText());
			mFooterViewHolder.arrowImage.clearAnimation();
			mFooterViewHolder.arrowImage
					.startAnimation(__getRotateAnimation(
							mRotateAnimationLastDegrees, -180));
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)) {
			//没有释放
			float angle = -Math.abs(mNowYPos - mStartYPos)
					/ mFooterViewHeight * 180;
			// The angle is negative, so the footer arrow turns the other way: 25 px of drag on a
			// 50 px footer gives -90 degrees.
			mFooterViewHolder.arrowImage.clearAnimation();
			mFooterViewHolder.arrowImage
					.startAnimation(__getRotateAnimation(
							mRotateAnimationLastDegrees, angle));
			mFooterViewHolder.textView.setText(mFooterViewInitHelper
					.getPullText());
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * The view whose margin is moved: the real header, or the placeholder when the header is
	 * disabled.
	 */
	private View getTopView() {
		return mIsHeaderEnable ? mHeaderView : mTempHeaderView;
	}

	// 按拖动距离改变header view的topMargin，返回新的topMargin
	private int __changingHeaderViewTopMargin(int deltaY) {

		View view = getTopView();
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		// Only 30% of the finger's move is applied, so a 40 px move shifts the margin by 12 px,
		// and the float result is truncated to an int.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// 上拉状态下向下滚动时，不能超过header view的初始位置
		if (deltaY > 0 && mPullState == PULL_UP_STATE
				&& Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		// 如果是向上滚动,则不能超过header view的高度
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE
				&& Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		view.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	// 正在刷新状态
	private void __headerRefreshing() {
		// A disabled header never enters REFRESHING, and its listener is not called.
		if (!mIsHeaderEnable) {
			setHeaderTopMargin(-mHeaderViewHeight);
			return;
		}
		mHeaderState = REFRESHING;// 正在刷新
		// A margin of 0 shows the whole header while refreshing, and the arrow is swapped for the
		// progress bar.
		setHeaderTopMargin(0);
		mHeaderViewHolder.arrowImage.setVisibility(View.GONE);
		mRotateAnimationLastDegrees = 0;
		mHeaderViewHolder.arrowImage.clearAnimation();
		mHeaderViewHolder.progressBar.setVisibility(View.VISIBLE);
		mHeaderViewHolder.statusText.setText(mHeaderViewInitHelper
				.getRefreshingText());
		if (mOnHeaderRefreshListener != null) { //提示刷新view
			mOnHeaderRefreshListener.onRefresh(this);
		}
	}

	// 正在加载状态
	private void __footerRefreshing() {
		if (!mIsFooterEnable) {
			return;
		}
		mFooterState = REFRESHING;
		// Keeps the footer fully visible: a 60 px header and a 50 px footer give a margin of -110.
		int top = mHeaderViewHeight + mFooterViewHeight;
		setHeaderTopMargin(-top);
		mFooterViewHolder.arrowImage.setVisibility(View.GONE);
		mRotateAnimationLastDegrees = 0;
		mFooterViewHolder.arrowImage.clearAnimation();
		mFooterViewHolder.progressBar.setVisibility(View.VISIBLE);
		mFooterViewHolder.textView.setText(mFooterViewInitHelper
				.getRefreshingText());
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onRefresh(this);/// 调用接口的 刷新或加载方法
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		View view = getTopView();
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		params.topMargin = topMargin;
		view.setLayoutParams(params);
		invalidate();
	}

	/**
	 * 下拉刷新完成
	 */
	public void onHeaderRefreshComplete() {
		// Restores the resting state. Setting PULL_TO_REFRESH lets __isRefreshViewScroll accept
		// new pulls again.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderViewHolder.arrowImage.setVisibility(View.VISIBLE);
		mHeaderViewHolder.statusText.setText(mHeaderViewInitHelper
				.getPullText());
		mHeaderViewHolder.progressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 下拉刷新完成
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// Sets the update text first, then resets the header.
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	/**
	 * 上拉加载完成
	 */
	public void onFooterRefreshComplete() {
		// Returns the margin to minus the header height, which moves the footer back out together
		// with the content.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterViewHolder.arrowImage.setVisibility(View.VISIBLE);
		mFooterViewHolder.textView.setText(mFooterViewInitHelper
				.getPullText());
		mFooterViewHolder.progressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * 设置最近更新时间，为null时隐藏
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		// Custom header layouts may omit this text, and it is the only holder view checked for
		// null.
		if (mHeaderViewHolder.lastUpdatedText != null) {
			if (lastUpdated != null) {
				mHeaderViewHolder.lastUpdatedText
						.setVisibility(View.VISIBLE);
				mHeaderViewHolder.lastUpdatedText.setText(lastUpdated);
			} else {
				mHeaderViewHolder.lastUpdatedText.setVisibility(View.GONE);
			}
		}
	}

	// 获取header view 相对于父view的topMargin 坐标
	private int getHeaderTopMargin() {
		View view = getTopView();
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * 设置下拉刷新的监听
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	/**
	 * 设置上拉加载的监听
	 */
	public void setOnFooterRefreshListener(
			OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * Filled by HeaderViewInitHelper.initViews. Every field except lastUpdatedText is used without
	 * a null check.
	 */
	public class HeaderViewHolder {
		public ImageView arrowImage;
		public ProgressBar progressBar;
		public TextView statusText;
		public TextView lastUpdatedText;
	}

	/**
	 * Filled by FooterViewInitHelper.initViews, whose return value replaces the stored holder.
	 */
	public class FooterViewHolder {
		public ImageView arrowImage;
		public ProgressBar progressBar;
		public TextView textView;
	}

	/**
	 * Lets a caller swap the header layout and texts. initViews must locate the views that the
	 * holder names.
	 */
	public interface HeaderViewInitHelper {
		public abstract int getLayoutId();

		public abstract HeaderViewHolder initViews(HeaderViewHolder holder,
				View view);

		public abstract String getPullText();

		public abstract String getReleaseText();

		public abstract String getRefreshingText();
	}

	/**
	 * Lets a caller swap the footer layout and texts. initViews must locate the views that the
	 * holder names.
	 */
	public interface FooterViewInitHelper {
		public abstract int getLayoutId();

		public abstract FooterViewHolder initViews(FooterViewHolder holder,
				View view);

		public abstract String getPullText();

		public abstract String getReleaseText();

		public abstract String getRefreshingText();
	}

}
