// A ListView that keeps a copy of the current section's row pinned at its top (with an optional shadow under it);
// the next section row pushes it up. The adapter says which view types are section rows (PinnedItemChecker).
// Its scroll, data and refresh hooks are PinnedSectionScrollListener, PinnedSectionDataObserver and PinnedSectionRefresher.
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * The pinned row's view is never added as a child: it is measured and laid out by hand, drawn over
 * the children in dispatchDraw, and hit-tested by hand in dispatchTouchEvent.
 */
public class PinnedSectionListView extends ListView {

    /** Implemented by the list's adapter: whether rows of a view type are section rows to pin. */
    public interface PinnedItemChecker {
        boolean isPinnedViewType(int viewType);
    }

    /** The pinned copy of one section row. */
    private static class PinnedSection {
        /**
         * Laid out at (0,0) by createPinnedShadow; dispatchDraw moves it into place by translating
         * the canvas.
         */
        View view;
        /**
         * Adapter position of the section row; findSectionPosition also uses it as the lowest row
         * to scan.
         */
        int position;
        /**
         * Passed to performItemClick when the pinned row is tapped.
         */
        long id;
        /**
         * createPinnedShadow reuses view as convertView only when the new row has this same view
         * type.
         */
        int viewType;
    }

    /**
     * Receives any scroll listener set from outside, so the internal scrollListener stays the one
     * installed on the ListView.
     */
    AbsListView.OnScrollListener delegateScrollListener;

    private final PinnedSectionScrollListener scrollListener = new PinnedSectionScrollListener(this);
    private final DataSetObserver dataObserver = new PinnedSectionDataObserver(this);
    /**
     * ARGB colours: translucent black at the top fading to fully transparent, drawn just under the
     * pinned row.
     */
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {0x40000000, 0x00000000});
    /**
     * 8 dp in pixels, e.g. 16 px at density 2.
     */
    private final int shadowHeight;
    /**
     * How far a press on the pinned row may move vertically before it counts as a drag.
     */
    private final int touchSlop;

    private ListAdapter observedAdapter;
    /**
     * Null while nothing is pinned; drawing and touch handling then behave like a plain ListView.
     */
    private PinnedSection pinned;
    /** The last pinned section, kept so its view can be reused. */
    private PinnedSection recycled;
    /** How far the pinned row is pushed up by the next section row (0 or negative). */
    private int translateY;
    private boolean shadowVisible = true;

    /**
     * True from an ACTION_DOWN on the pinned row until the gesture ends or is handed to the list.
     */
    private boolean pinnedTouch;
    /**
     * A copy of that ACTION_DOWN, kept so it can be replayed to the list if the gesture becomes a
     * drag; it is recycled in endPinnedTouch.
     */
    private MotionEvent pinnedDownEvent;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Installs the internal listener; any other listener passed in later is kept as
        // delegateScrollListener instead of replacing it.
        super.setOnScrollListener(scrollListener);
        float density = context.getResources().getDisplayMetrics().density;
        shadowHeight = (int) (8 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        if (listener == scrollListener) {
            super.setOnScrollListener(listener);
        } else {
            delegateScrollListener = listener;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the previous adapter's data changes from reaching this list.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Both hold views and positions from the previous adapter, so neither may be reused.
        pinned = null;
        recycled = null;
        super.setAdapter(adapter);
    }

    /** Whether rows of viewType are section rows, asking the (unwrapped) adapter. */
    static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
        // ListView's negative view types, such as those of header and footer rows, are never
        // pinned.
        if (viewType < 0) {
            return false;
        }
        // Only one wrapper level is removed, e.g. the header/footer wrapper ListView adds, so the
        // checker on the adapter inside is found.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedItemChecker && ((PinnedItemChecker) adapter).isPinnedViewType(viewType);
    }

    /** The section row at or above position, or -1. */
    int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return -1;
        }
        // When the pinned row is at or above position, the scan stops there, e.g. pinned 10 and
        // position 25 scans 25 down to 10, not down to 0.
        int stop = pinned != null && pinned.position <= position ? pinned.position : 0;
        for (int p = position; p >= stop; p--) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(p))) {
                return p;
            }
        }
        return -1;
    }

    /** Pins the row at sectionPosition, and pushes it up when the next section row reaches it. */
    void ensurePinnedShadow(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        // With fewer than two rows visible, nothing is pinned.
        if (visibleItemCount < 2) {
            clearPinnedShadow();
            return;
        }
        // A different section: the current one moves to recycled so its view can be reused below.
        if (pinned != null && pinned.position != sectionPosition) {
            clearPinnedShadow();
        }
        if (pinned == null) {
            createPinnedShadow(sectionPosition);
        }

        ListAdapter adapter = getAdapter();
        // Finds the first section row visible below the pinned one; translateY becomes how far its
        // top is above the pinned row's bottom, capped at 0. E.g. padding 0, pinned height 40,
        // next top 25 gives -15; next top 60 gives 0.
        translateY = 0;
        int end = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int p = Math.max(sectionPosition, firstVisibleItem) + 1; p < end; p++) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(p))) {
                // Children are indexed from the first visible position, not from 0 in the adapter.
                View next = getChildAt(p - getFirstVisiblePosition());
                if (next != null) {
                    int pinnedBottom = getPaddingTop() + pinned.view.getHeight();
                    translateY = Math.min(0, next.getTop() - pinnedBottom);
                }
                break;
            }
        }
        invalidate();
    }

    void clearPinnedShadow() {
        if (pinned != null) {
            recycled = pinned;
            pinned = null;
            invalidate();
        }
    }

    void refreshPinnedShadow() {
        clearPinnedShadow();
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = findSectionPosition(first);
        // No pin when no section row is at or above the first row, or when that first row is the
        // section row itself, resting exactly at the top padding.
        if (section == -1 || (section == first && getChildAt(0).getTop() == getPaddingTop())) {
            return;
        }
        // Visible count from the positions, e.g. first 5 and last 12 give 8.
        ensurePinnedShadow(section, first, getLastVisiblePosition() - first + 1);
    }

    private void createPinnedShadow(int position) {
        ListAdapter adapter = getAdapter();
        // Reuses the last holder; its view goes to getView only if the view type matches.
        PinnedSection section = recycled != null ? recycled : new PinnedSection();
        recycled = null;
        int viewType = adapter.getItemViewType(position);
        View convertView = section.view != null && section.viewType == viewType ? section.view : null;
        View view = adapter.getView(position, convertView, this);

        // Width is the list's content width, exact; Math.max keeps it at 0 before the list has a
        // width. Height is exact for a fixed pixel height in the row's params, else the row's
        // natural height.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin because it has no parent; dispatchDraw positions it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        section.view = view;
        section.position = position;
        section.id = adapter.getItemId(position);
        section.viewType = viewType;
        pinned = section;
        translateY = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only when a row is pinned and the bounds changed: the PinnedSectionRefresher is posted
        // so it runs after this layout pass.
        if (changed && pinned != null) {
            post(new PinnedSectionRefresher(this));
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted so it runs after the restored state has been applied, not during the restore.
        post(new PinnedSectionRefresher(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the pinned row covers the rows under it.
        super.dispatchDraw(canvas);
        if (pinned == null) {
            return;
        }
        View view = pinned.view;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // E.g. top 0, height 40, translateY -15: bottom is 25, the view is drawn from -15 and the
        // clip cuts off what lies above the top padding.
        int bottom = top + translateY + view.getHeight();
        canvas.save();
        canvas.clipRect(left, top, left + view.getWidth(), bottom + (shadowVisible ? shadowHeight : 0));
        if (shadowVisible) {
            shadow.setBounds(left, bottom, left + view.getWidth(), bottom + shadowHeight);
            shadow.draw(canvas);
        }
        // Undo of the (0,0) layout: puts the view at the padding, moved up by translateY.
        canvas.translate(left, top + translateY);
        view.draw(canvas);
        canvas.restore();
    }

    /** A tap on the pinned row clicks its section row instead of the row under it; a drag from it scrolls the list. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A press on the pinned row is consumed, so the row under it never sees it.
        if (action == MotionEvent.ACTION_DOWN && pinned != null && isOnPinned(ev.getX(), ev.getY())) {
            pinnedTouch = true;
            pinnedDownEvent = MotionEvent.obtain(ev);
            return true;
        }
        // Gestures that did not start on the pinned row go to the list unchanged.
        if (!pinnedTouch) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Beyond touchSlop the held ACTION_DOWN is replayed first, then this move, so the list
            // sees the whole gesture from its start.
            if (Math.abs(ev.getY() - pinnedDownEvent.getY()) > touchSlop) {
                // a drag: hand the gesture to the list
                endPinnedTouch(true);
                return super.dispatchTouchEvent(ev);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Read before endPinnedTouch; a click only fires if the lift is still inside the
            // pinned row, and it reports the section row's own position and id.
            PinnedSection section = pinned;
            endPinnedTouch(false);
            if (section != null && isOnPinned(ev.getX(), ev.getY())) {
                performItemClick(section.view, section.position, section.id);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            endPinnedTouch(false);
        }
        // Moves within touchSlop and any other actions are consumed while the gesture is held.
        return true;
    }

    /**
     * replayDown is true only for a drag; the copy is recycled on every path.
     */
    private void endPinnedTouch(boolean replayDown) {
        pinnedTouch = false;
        if (pinnedDownEvent != null) {
            if (replayDown) {
                super.dispatchTouchEvent(pinnedDownEvent);
            }
            pinnedDownEvent.recycle();
            pinnedDownEvent = null;
        }
    }

    private boolean isOnPinned(float x, float y) {
        View view = pinned.view;
        int left = getPaddingLeft();
        // Uses translateY so a pushed-up row is hit-tested where it is drawn.
        int top = getPaddingTop() + translateY;
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
