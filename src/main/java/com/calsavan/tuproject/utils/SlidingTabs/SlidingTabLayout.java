// The tab strip over a ViewPager: one tab per page (titled with the adapter's page title), a coloured indicator under
// the selected tab that follows the paging, and a tap on a tab selects its page. getChildAt(0) is the LinearLayout
// holding the tab views.
package com.calsavan.tuproject.utils.SlidingTabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolls horizontally so the tab of the current page stays in view while its indicator follows
 * the paging.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view; tab i is its child i and stands for page i.
     */
    private final TabStrip tabStrip;
    /**
     * 24 dp in pixels, e.g. 72 px at density 3; scrollToTab subtracts it so part of the previous
     * tab stays visible.
     */
    private final int titleOffset;

    /**
     * 0 means default tabs from createDefaultTabView; read only when setViewPager builds the tabs.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    /**
     * Like the custom tab view, applied only to tabs built by a later setViewPager.
     */
    private boolean distributeEvenly;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Kept so setViewPager can detach it from the previous pager.
     */
    private InternalPageListener pageListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip is at least as wide as this view, so evenly distributed tabs fill it.
        setFillViewport(true);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Tabs are made from this layout, with the page title put in its text view textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /** Colours of the selected-tab indicator, used in turn by tab position. */
    public void setSelectedIndicatorColors(int... colors) {
        // A null or empty array is ignored and the old colours stay.
        tabStrip.setIndicatorColors(colors);
    }

    /** Whether the tabs share the strip's width equally. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Told of the pager's page changes, after the tab strip follows them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Makes one tab per page of the pager's adapter and follows its paging. */
    public void setViewPager(ViewPager pager) {
        // Old tabs are always removed; with a null pager the strip stays empty.
        tabStrip.removeAllViews();
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pageListener = new InternalPageListener();
            pager.addOnPageChangeListener(pageListener);
            // Tabs reflect the adapter as it is now; setViewPager must be called again to rebuild
            // them.
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // No adapter: no tabs and no indicator.
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView titleView = null;
            if (tabViewLayoutId != 0) {
                // Inflated against tabStrip for its layout params, but not attached; the title
                // view is used only if it is a TextView.
                tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
                View title = tabView.findViewById(tabViewTextViewId);
                titleView = title instanceof TextView ? (TextView) title : null;
            }
            if (tabView == null) {
                tabView = createDefaultTabView();
            }
            // If the custom layout has no such TextView but its root is one, the root gets the
            // title.
            if (titleView == null && tabView instanceof TextView) {
                titleView = (TextView) tabView;
            }

            ViewGroup.LayoutParams params = tabView.getLayoutParams();
            // Keeps LinearLayout params from inflation; otherwise wraps width and fills height.
            LinearLayout.LayoutParams tabParams = params instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) params
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (distributeEvenly) {
                // Zero width with weight 1 shares the strip equally, e.g. 3 tabs in 900 px get 300
                // px each.
                tabParams.width = 0;
                tabParams.weight = 1;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            // A final copy of the index for the click listener.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Marks the current page's tab selected so selector backgrounds and colours show it.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView, tabParams);
        }
        // Puts the indicator under the current page's tab.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current tab into view once attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View tab = tabStrip.getChildAt(tabIndex);
        if (tab == null) {
            return;
        }
        // E.g. tab left 400, offset 0, titleOffset 72: scrolls to 328. The first tab at rest is
        // left flush at 0.
        int target = tab.getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            // keep a bit of the previous tab in view
            target -= titleOffset;
        }
        scrollTo(target, 0);
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Updated by onPageScrollStateChanged and read in onPageSelected.
         */
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pages that have no tab, e.g. when the tabs are not built yet.
            if (position < 0 || position >= tabStrip.getChildCount()) {
                return;
            }
            tabStrip.onPageScrolled(position, positionOffset);
            View tab = tabStrip.getChildAt(position);
            // Scroll follows the paging: offset 0.5 on a 200 px tab scrolls 100 px past its left
            // edge.
            scrollToTab(position, tab != null ? (int) (positionOffset * tab.getWidth()) : 0);
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When idle, e.g. after setCurrentItem without a scroll, nothing else moves the
            // indicator, so it snaps here; while scrolling, onPageScrolled keeps moving it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0);
            }
            // Only the new page's tab stays selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /** The row of tabs; draws the indicator under the selected tab, sliding toward the next while paging. */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        private int[] indicatorColors = {0xFF33B5E5};
        /**
         * Tab left of the visible area while paging; selectionOffset is the fraction of the way
         * toward the next tab.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this turns it on so the indicator is drawn.
            setWillNotDraw(false);
            // 3 dp in pixels.
            indicatorThickness = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        void setIndicatorColors(int... colors) {
            if (colors != null && colors.length > 0) {
                indicatorColors = colors;
                invalidate();
            }
        }

        void onPageScrolled(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // Slides both edges toward the next tab: offset 0.25, selected 0 to 200, next 200 to
            // 500 gives left 50, right 275.
            if (selectionOffset > 0f && next != null) {
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // Colours cycle by position: with 2 colours, tab 3 uses index 1.
            indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
            int bottom = getHeight();
            // A bar along the strip's bottom edge.
            canvas.drawRect(left, bottom - indicatorThickness, right, bottom, indicatorPaint);
        }
    }
}
