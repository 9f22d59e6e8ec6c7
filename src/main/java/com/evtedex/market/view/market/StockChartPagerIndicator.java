/*
 * Draws a row of tab labels with a small rounded bar under the current one, and keeps both in step
 * with a ViewPager, or with taps when no pager is attached. Tabs come either from XML children,
 * which are resized in onFinishInflate, or from setTabItemTitles; each gets a click listener from
 * setItemClickEvent. Page scroll events and taps go through scroll(), which sets positionOffset,
 * slides the strip once there are more tabs than fit, and invalidates. dispatchDraw then paints
 * the bar at indicatorOffset plus positionOffset. Selection recolours the tabs by resetting every
 * label first and then highlighting one.
 */
package com.evtedex.market.view.market;

import a.bbae.weight.custom.BBAETextView;
import a.bbae.weight.util.BBAEPaint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;

import java.util.List;

public class StockChartPagerIndicator extends LinearLayout {

    /**
     * Caps the bar at half of a third of the screen; the division is done on ints first, so a 1080
     * px screen gives 360 * 0.5 = 180 px.
     */
    private final int maxIndicatorWidth = (int)(this.getScreenWidth() / 3 * 0.5f);

    private int visibleTabCount = 5;

    private int indicatorWidth;

    private int indicatorHeight;

    /**
     * Horizontal pixel shift of the bar from the first slot, set by scroll() as a slot width times
     * (position + offset).
     */
    private float positionOffset;

    private Paint paint;

    private Path indicatorPath;

    /**
     * Left inset that centres the bar inside one slot; dispatchDraw adds it to positionOffset.
     */
    private int indicatorOffset;

    public ViewPager mViewPager;

    private PageChangeListener pageChangeListener;

    /**
     * Counts the posts scroll() makes while the width is still zero, so it stops waiting after a
     * few tries.
     */
    private int scrollRetryCount = 0;

    /**
     * Read by createTabView to size each tab, so it has to be assigned before any tab is built.
     */
    private List tabTitles;

    public StockChartPagerIndicator(Context context) {
        this(context, null);
    }

    public StockChartPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Zero and negatives fall back to 5. The count divides widths throughout, so it must stay
        // above zero.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        visibleTabCount = ta.getInt(R.styleable.ViewPagerIndicator_item_count, 5);
        if (visibleTabCount <= 0) {
            visibleTabCount = 5;
        }

        ta.recycle();
        paint = new BBAEPaint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.SC10));
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(3));
    }

    private void updateIndicatorWidth(int w) {
        // Half of one slot, with integer division first: w 1000 and 5 slots give 200 * 0.5 = 100
        // px, then clamped to maxIndicatorWidth.
        indicatorWidth = (int)(w / visibleTabCount * 0.5f);
        indicatorWidth = Math.min(maxIndicatorWidth, indicatorWidth);
        // The path depends on indicatorWidth, so it is rebuilt here whenever the width changes.
        buildIndicatorPath();
        // With getWidth() 1000, 5 slots and a 100 px bar: 1000 / 5 / 2 - 100 / 2 = 50 px from the
        // slot's left edge.
        indicatorOffset = getWidth() / visibleTabCount / 2 - indicatorWidth / 2;
    }

    private TextView createTabView(String tabTitle) {

        TextView tabView = null;

        tabView = new BBAETextView(getContext());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // When there are more titles than slots, weight 0 keeps the fixed width below so the extra
        // tabs overflow and can be scrolled to; otherwise the tabs share the row.
        lp.weight = tabTitles.size() > visibleTabCount ? 0 : 1;
        // Needs tabTitles set first. The explicit width replaces MATCH_PARENT, so each tab takes
        // screen width / the smaller of the number of titles and visibleTabCount.
        lp.width = getScreenWidth() / Math.min(tabTitles.size(), visibleTabCount);

        tabView.setGravity(Gravity.CENTER);
        if (SPUtility.getBoolean2SP("isWhiteStyle")) {
            tabView.setTextColor(Color.parseColor("#000000"));
        } else {
            tabView.setTextColor(Color.parseColor("#ffffff"));
        }
        tabView.setText(tabTitle);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        ThemeCompat.autoSizeTextView(tabView, 6, 13);

        tabView.setLayoutParams(lp);

        return tabView;
    }

    private void buildIndicatorPath() {
        indicatorPath = new Path();
        // For a 100 px bar: 100 / 5 = 20 as an int, and 20 / sqrt(10) ≈ 6.3 truncates to 6 px
        // tall.
        indicatorHeight = (int)(indicatorWidth / 5 / Math.sqrt(10));
        indicatorPath.moveTo(0, 0);
        indicatorPath.lineTo(indicatorWidth, 0);
        // The rectangle is drawn upward from y = 0, so after the translate in dispatchDraw it
        // rests on the bottom edge of the view.
        indicatorPath.lineTo(indicatorWidth, -indicatorHeight);
        indicatorPath.lineTo(0, -indicatorHeight);
        indicatorPath.close();
    }

    // set Tab Style
    private void resetTabColors() {
        View child;
        for (int i = 0; i < this.getChildCount(); i++) {
            child = this.getChildAt(i);
            if (child instanceof TextView) {
                // Normal tab colour depends on the "isWhiteStyle" preference; highLightTextView
                // then gives one tab the same colour as the bar paint.
                if (SPUtility.getBoolean2SP("isWhiteStyle")) {
                    ((TextView) child).setTextColor(getResources().getColor(R.color.SC4));
                } else {
                    ((TextView) child).setTextColor(getResources().getColor(R.color.SC1));
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // save and restore keep this shift from moving the children that are drawn afterwards.
        canvas.translate(this.indicatorOffset + this.positionOffset, this.getHeight() + 1);
        canvas.drawPath(indicatorPath, paint);
        canvas.restore();

        // Children are drawn after the bar, so the tab labels paint over it.
        super.dispatchDraw(canvas);
    }

    /**
     * Measures the whole display rather than this view. Tab widths and the strip scroll step use
     * this value, while the bar's position uses getWidth().
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    /**
     * Colours only the one tab, so callers reset the others first; positions that are not
     * TextViews are ignored.
     */
    public void highLightTextView(int position) {
        View view = this.getChildAt(position);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.SC10));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final int childCount = this.getChildCount();
        if (childCount == 0) {
            return;
        }

        View view;
        for (int i = 0; i < childCount; i++) {
            view = this.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();

            lp.weight = 0;
            // XML children get a fixed width of one slot each, so any beyond visibleTabCount
            // overflow to the right.
            lp.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(lp);
        }

        // Click listeners are wired here for XML tabs; tabs built in code get theirs from
        // setTabItemTitles.
        setItemClickEvent();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateIndicatorWidth(w);
    }

    public void scroll(final int position, final float offset) {
        int width = getWidth();

        // When the activity is first laid out the width may still be zero; retry a few times.
        if (width == 0 && ++scrollRetryCount < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    scroll(position, offset);
                }
            });
            return;
        }
        scrollRetryCount = 0;

        // Integer division first: width 1000, 5 slots, position 1 and offset 0.5 give 200 * 1.5 =
        // 300 px.
        positionOffset = width / visibleTabCount * (position + offset);
        int windowWidth = getScreenWidth();
        int tabWindow = windowWidth / visibleTabCount;
        // Once the page reaches the second-to-last visible slot and there are more tabs than fit,
        // the strip follows.
        if (position >= visibleTabCount - 2 && this.getChildCount() > visibleTabCount) {

            // With a single slot the general formula would run one tab ahead, so the strip scrolls
            // by position itself.
            if (visibleTabCount == 1) {
                this.scrollTo(position * tabWindow + (int)(tabWindow * offset), 0);
            } else {
                // Keeps the selected tab in the second-to-last slot. With 5 slots, a 216 px tab
                // window and position 4 at offset 0, the strip scrolls to (4 - 5 + 2) * 216 = 216.
                this.scrollTo((position - visibleTabCount + 2) * tabWindow + (int)(tabWindow * offset), 0);
            }
        }

        invalidate();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {

        // Invoke by ViewPager.OnPageChangeListener
        if (mViewPager != null) {
            // With a pager, its page-change listener does the recolouring and moving, so nothing
            // else is needed here.
            mViewPager.setCurrentItem(item, smoothScroll);
            return;
        }

        if (item < 0 || item >= this.getChildCount() || !(this.getChildAt(item) instanceof TextView)) {
            return;
        }

        View child = this.getChildAt(item);
        // Without a pager, a synthetic click runs the same listener a tap would, which recolours,
        // scrolls and notifies.
        child.performClick();
    }

    public void setItemClickEvent() {
        final int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final int index = i;
            this.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mViewPager != null) {
                        // The pager's own listener, added in setViewPager, then updates the
                        // colours and the bar.
                        mViewPager.setCurrentItem(index);
                    } else {
                        resetTabColors();
                        highLightTextView(index);
                        scroll(index, 0f);

                        if (pageChangeListener != null) {
                            pageChangeListener.onPageSelected(index);
                        }
                    }
                }
            });
        }
    }

    /**
     * Events are passed on from the pager listener, and from taps when no pager is attached.
     */
    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Same as the no-pager tap path but without notifying pageChangeListener.
     */
    public void setPos(int position) {
        resetTabColors();
        highLightTextView(position);
        scroll(position, 0f);
    }

    public void setTabItemTitles(List<String> tabTitles) {

        // A null or empty list leaves the current tabs in place.
        if (tabTitles == null || tabTitles.size() <= 0) {
            return;
        }

        // Old tabs are dropped before the new list is stored, because createTabView reads its
        // size.
        this.removeAllViews();
        this.tabTitles = tabTitles;

        for (String titleName : tabTitles) {
            addView(createTabView(titleName));
        }

        setItemClickEvent();
    }

    public void setViewPager(final ViewPager view, int initialPosition) {

        mViewPager = view;
        // onPageSelected recolours but does not move the bar; the bar moves in onPageScrolled
        // through scroll().
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll(position, positionOffset);

                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                resetTabColors();
                highLightTextView(position);

                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });

        // The initial tab is highlighted without a reset, so the other tabs keep whatever colour
        // they already had.
        view.setCurrentItem(initialPosition);
        highLightTextView(initialPosition);
    }

    public void setVisibleTabCount(int visibleTabCount) {
        this.visibleTabCount = visibleTabCount;
        // The new count is used for the bar only; tabs that already exist keep the width they were
        // given.
        updateIndicatorWidth(getWidth());
        invalidate();
    }

    /**
     * Mirrors the three ViewPager callbacks so a host can follow page changes through this
     * indicator.
     */
    public interface PageChangeListener {

        /**
         * Called when a new page becomes selected.
         *
         * @param position Position index of the new selected page.
         */
        void onPageSelected(int position);

        /**
         * Called when the scroll state is changed.
         *
         * @param state The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        void onPageScrollStateChanged(int state);

        /**
         * Called when the current page is scrolled.
         *
         * @param position             Position index of the first page currently being displayed.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }
}
