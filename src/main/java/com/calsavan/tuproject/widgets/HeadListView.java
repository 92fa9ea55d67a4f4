// A ListView that draws a pinned section header over its top. The adapter (SectionHeaderCallback) says for the first
// visible row whether the header is hidden (0), shown (1) or being pushed up by the next section (2), and fills it in;
// the adapter's onScroll calls configureHeaderView(firstVisibleItem).
package com.calsavan.tuproject.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The header view is never added as a child: it is measured in onMeasure, placed in layoutHeader
 * and drawn over the rows in dispatchDraw.
 */
public class HeadListView extends ListView {

    public interface SectionHeaderCallback {
        /** 0: no header for this row; 1: header shown at the top; 2: header pushed up by the next section. */
        int getHeaderType(int position);

        void updateHeader(View header, int firstVisiblePosition, int type);
    }

    /**
     * Must match the values SectionHeaderCallback.getHeaderType returns.
     */
    private static final int HEADER_GONE = 0;
    private static final int HEADER_VISIBLE = 1;
    private static final int HEADER_PUSHED_UP = 2;

    private SectionHeaderCallback callback;
    private View headerView;
    /**
     * Set only by configureHeaderView; dispatchDraw draws the header only while true.
     */
    private boolean headerVisible;
    /**
     * Measured size of the header from onMeasure, used by layoutHeader.
     */
    private int headerWidth;
    private int headerHeight;

    public HeadListView(Context context) {
        super(context);
    }

    public HeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // Hidden until the next configureHeaderView; requestLayout gets the new view measured.
        headerVisible = false;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Adapters that do not implement the callback leave it null, and configureHeaderView then
        // does nothing.
        callback = adapter instanceof SectionHeaderCallback ? (SectionHeaderCallback) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
        // Exact content width; exact height for a fixed pixel height in the header's params, else
        // its natural height.
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // After each layout the header is put back at the top and configured again for the
            // first visible row.
            layoutHeader(0);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void layoutHeader(int offset) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        // Relaid only when its place or width changed.
        if (headerView.getLeft() != left || headerView.getTop() != top || headerView.getWidth() != headerWidth) {
            headerView.layout(left, top, left + headerWidth, top + headerHeight);
        }
    }

    /** Shows, hides or pushes up the pinned header for the row now first visible. */
    public void configureHeaderView(int position) {
        if (headerView == null || callback == null) {
            return;
        }
        // Values other than 1 and 2 hide the header.
        int type = callback.getHeaderType(position);
        switch (type) {
            case HEADER_VISIBLE:
                callback.updateHeader(headerView, position, type);
                layoutHeader(0);
                headerVisible = true;
                break;
            case HEADER_PUSHED_UP:
                View first = getChildAt(0);
                // With no rows laid out, the header's visibility stays as it was.
                if (first == null) {
                    break;
                }
                // the header's bottom follows the first row's bottom once that is above the header's
                int overlap = first.getBottom() - (getPaddingTop() + headerHeight);
                callback.updateHeader(headerView, position, type);
                layoutHeader(Math.min(0, overlap));
                headerVisible = true;
                break;
            case HEADER_GONE:
            default:
                headerVisible = false;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            canvas.save();
            // Clipped to inside the padding, so a pushed-up header is cut off above the top
            // padding.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
            // The header's layout bounds give where it is drawn.
            canvas.translate(headerView.getLeft(), headerView.getTop());
            headerView.draw(canvas);
            canvas.restore();
        }
    }
}
