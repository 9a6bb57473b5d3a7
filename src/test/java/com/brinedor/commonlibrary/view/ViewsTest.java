/*
 * Builds each custom view in a Robolectric Activity from an attribute set, as a layout would, and
 * checks what it computes. layoutAndDraw runs measure, layout and draw, with an exact width and a
 * height cap. invoke reaches non-public no-arg methods by reflection, such as onFinishInflate,
 * which inflation would otherwise call. The tests cover ratio sizing, pull-to-refresh touch
 * handling, adapter-built tabs, a rounded shape and page dots, ad cards sized from the screen, and
 * the exit view's buttons.
 */
package com.brinedor.commonlibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.Shape;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinedor.ads.DuAdNativeView;
import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.ads.ViewPageIndicator;
import com.brinedor.ads.wallview.FotoWallChargeView;
import com.brinedor.commonlibrary.R;
import com.brinedor.commonlibrary.view.progressbar.CornerProgressbar;
import com.duapps.ad.DuNativeAd;
import com.quavero.cblib.CBAd;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Each view built with the attributes a layout gives it, laid out and drawn. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Width is EXACTLY and height AT_MOST, so views that derive their height can choose it up to
     * the given cap. The bitmap height is at least 1 because createBitmap rejects a zero
     * dimension.
     */
    private static void layoutAndDraw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888)));
    }

    /**
     * getDeclaredMethod only finds methods declared on owner itself, so the caller names the
     * declaring class, for example View for onFinishInflate.
     */
    private static void invoke(Object target, Class<?> owner, String name) throws Exception {
        Method method = owner.getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }

    @Test
    public void ratioLayoutTakesItsHeightFromWidthAndCapsIt() {
        // Ratio 2.0 with width 300 exact gives height 300 / 2 = 150.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layout_ratioW2H, "2.0").build();
        RatioLinearLayout layout = new RatioLinearLayout(activity, attrs);
        layoutAndDraw(layout, 300, 1000);
        assertEquals(150, layout.getMeasuredHeight());

        // With layout_ratio_base 1 the width is derived from the height instead. An exact height
        // of 100 gives width 200. A height of 200 gives 400, which is capped at layout_max_width
        // to 250.
        attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.layout_ratio_base, "1")
                .addAttribute(R.attr.layout_ratioW2H, "2.0").addAttribute(R.attr.layout_max_width, "250px").build();
        layout = new RatioLinearLayout(activity, attrs);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(200, layout.getMeasuredWidth());
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(250, layout.getMeasuredWidth());
    }

    @Test
    public void pullingTheHeaderDownPastItsHeightRefreshes() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.footer_enable, "false").build();
        PullToRefreshView view = new PullToRefreshView(activity, attrs);
        ScrollView content = new ScrollView(activity);
        content.addView(new TextView(activity));
        view.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Run by hand, since no inflater calls it; the header ends up as child 0.
        invoke(view, View.class, "onFinishInflate");
        final List<PullToRefreshView> refreshed = new ArrayList<PullToRefreshView>();
        view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            public void onRefresh(PullToRefreshView v) {
                refreshed.add(v);
            }
        });
        layoutAndDraw(view, 320, 400);
        View header = view.getChildAt(0);
        int headerHeight = header.getMeasuredHeight();
        assertTrue(headerHeight > 0);
        // At rest the header is hidden above the view by a negative top margin equal to its own
        // height.
        assertEquals(-headerHeight, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);

        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at y=100, a move to 300, then a move to 100 + 4 × header height, and the finger is
        // lifted there. The pull is four header heights, past the header's height.
        float[] ys = {100, 300, 100 + headerHeight * 4, 100 + headerHeight * 4};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 50, ys[i], 0));
        }
        assertEquals(1, refreshed.size());
        // After the release, the refresh listener fired once and the header shows the refreshing
        // text.
        assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_text),
                ((TextView) header.findViewById(R.id.pull_refresh_header_text)).getText().toString());
        // Completing the refresh with the label "now" moves the header back to its hidden margin.
        view.onHeaderRefreshComplete("now");
        assertEquals(-headerHeight, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
        layoutAndDraw(view, 320, 400);
    }

    @Test
    public void tabsAreBuiltFromTheAdapterAndAClickSelectsOne() {
        NavigationTabView tabs = new NavigationTabView(activity, Robolectric.buildAttributeSet().build());
        final List<Integer> selected = new ArrayList<Integer>();
        tabs.setOnTabViewChangedListener(new NavigationTabView.OnTabViewChangedListener() {
            public void onTabSelected(int type) {
                selected.add(type);
            }
        });
        // Three tabs: only tab 0 has an icon, only tab 2 has a badge (5), and all have titles.
        tabs.setAdapter(new NavigationTabView.TabAdapter() {
            public int getNormalTextColor() { return Color.GRAY; }
            public int getSelectedTextColor() { return Color.WHITE; }
            public Drawable getNormalBackground() { return null; }
            public Drawable getSelectedBackground() { return new ColorDrawable(Color.BLUE); }
            public Drawable getIcon(int position) { return position == 0 ? new ColorDrawable(Color.RED) : null; }
            public String getTitle(int position) { return "Tab" + position; }
            public boolean hasTitle() { return true; }
            public int getBadgeCount(int position) { return position == 2 ? 5 : 0; }
            public int getTextSize() { return 12; }
            public int getCount() { return 3; }
        });
        // setAdapter builds one child per adapter count.
        assertEquals(3, tabs.getChildCount());
        View third = tabs.getChildAt(2);
        assertEquals("5", ((TextView) third.findViewById(R.id.tabview_count)).getText().toString());
        // A badge count of 0 hides the count view, and a null icon hides the image view.
        assertEquals(View.GONE, tabs.getChildAt(1).findViewById(R.id.tabview_count).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.tabview_image).getVisibility());
        third.performClick();
        // setAdapter already selects and reports tab 0, and the click then reports tab 2, giving
        // [0, 2].
        assertEquals(List.of(0, 2), selected);
        assertEquals(Color.WHITE, ((TextView) third.findViewById(R.id.tabview_title)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) tabs.getChildAt(0).findViewById(R.id.tabview_title)).getCurrentTextColor());
        layoutAndDraw(tabs, 300, 100);
    }

    @Test
    public void cornerShapeAndPageDotsDraw() throws Exception {
        CornerProgressbar bar = new CornerProgressbar(activity, Robolectric.buildAttributeSet().build());
        // getDrawableShape is private, so it is reached by reflection to check the corner radius
        // directly.
        Method shapeOf = CornerProgressbar.class.getDeclaredMethod("getDrawableShape");
        shapeOf.setAccessible(true);
        Shape shape = (Shape) shapeOf.invoke(bar);
        shape.resize(100, 40);
        Outline outline = new Outline();
        shape.getOutline(outline);
        // The outline radius is 15 dp in pixels (15 × density), with a 0.5 px tolerance.
        assertEquals(15 * activity.getResources().getDisplayMetrics().density, outline.getRadius(), 0.5f);
        layoutAndDraw(bar, 100, 40);

        ViewPageIndicator indicator = new ViewPageIndicator(activity);
        // The indicator's first child holds one view per dot.
        ViewGroup dots = (ViewGroup) indicator.getChildAt(0);
        indicator.pageSelectedAtIndex(1);
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());
        // Selecting page 1 marks only dot 1 selected. The selected dot's background is tinted
        // white, and the other dot is checked against a fixed filter color.
        assertEquals(Color.WHITE, ((PorterDuffColorFilter) dots.getChildAt(1).getBackground().getColorFilter()).getColor());
        assertEquals(2063597567, ((PorterDuffColorFilter) dots.getChildAt(0).getBackground().getColorFilter()).getColor());
        layoutAndDraw(indicator, 100, 40);
    }

    @Test
    public void adCardsSizeTheirPartsFromTheScreenWidthAndShowTheAd() {
        // the default screen is 320 px wide
        FotoWallChargeView wall = new FotoWallChargeView(activity);
        View frame = wall.findViewById(com.brinedor.simplead.R.id.nativeFrameLayout);
        // These sizes are set at construction from the screen width, before any measure pass.
        assertEquals(304, frame.getLayoutParams().width);
        assertEquals(209, frame.getLayoutParams().height);
        assertEquals(159, wall.findViewById(com.brinedor.simplead.R.id.imageFrame).getLayoutParams().height);
        FotoNativeInfo info = new FotoNativeInfo();
        info.title = "Title";
        info.action = "Install";
        // Only title and action are set; the missing body shows as empty text, and the round icon
        // background is visible.
        wall.loadNativeView(info);
        assertEquals("Title", ((TextView) wall.findViewById(com.brinedor.simplead.R.id.nativeAdTitle)).getText().toString());
        assertEquals("", ((TextView) wall.findViewById(com.brinedor.simplead.R.id.nativeAdBody)).getText().toString());
        assertEquals(View.VISIBLE, wall.findViewById(com.brinedor.simplead.R.id.icon_roundbg).getVisibility());
        layoutAndDraw(wall, 320, 480);

        DuAdNativeView du = new DuAdNativeView(activity);
        // The width and the icon frame's top margin are set in layout params at construction.
        assertEquals(300, du.getLayoutParams().width);
        assertEquals(162, ((FrameLayout.LayoutParams) du.findViewById(com.brinedor.simplead.R.id.icon_frame).getLayoutParams()).topMargin);
        info.nativeData = new DuNativeAd(activity, 1);
        int children = du.getChildCount();
        // Loading the same info twice adds only one child, so a repeated load does not stack
        // another ad view.
        du.loadNativeView(info);
        du.loadNativeView(info);
        assertEquals(children + 1, du.getChildCount());
        assertEquals("Install", ((TextView) du.findViewById(com.brinedor.simplead.R.id.nativeAdCallToAction)).getText().toString());
        layoutAndDraw(du, 320, 480);
    }

    @Test
    public void exitViewShowsAReadyInPlayAdAndNoRemovesIt() {
        // Caches an in-play ad for the "exit" location, then idles the main looper so the posted
        // caching work finishes before the exit view is built.
        CBAd.cacheAd(CBAd.ImpressionType.IN_PLAY, "exit");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        final List<String> calls = new ArrayList<String>();
        View exit = CBAd.createExitView(activity, "exit", "more", new CBAd.ExitListener() {
            public void onCancel() { calls.add("cancel"); }
            public void onExit() { calls.add("exit"); }
        });
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(exit);
        View inPlay = exit.findViewById(com.quavero.cblib.R.id.exit_inpay_layout);
        // The in-play layout is shown because an ad is ready for that location.
        assertEquals(View.VISIBLE, inPlay.getVisibility());
        layoutAndDraw(parent, 320, 480);
        exit.findViewById(com.quavero.cblib.R.id.exit_inpay_close).performClick();
        assertEquals(View.GONE, inPlay.getVisibility());
        // "No" reports onCancel only, and the exit view removes itself from its parent, leaving 0
        // children.
        exit.findViewById(com.quavero.cblib.R.id.exit_no).performClick();
        assertEquals(List.of("cancel"), calls);
        assertEquals(0, parent.getChildCount());
    }
}
