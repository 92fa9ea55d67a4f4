// Stands in for the wheel widget library's (evsalio) WheelView: a vertical picker showing the adapter's items with
// the current one in the middle row. Dragging moves the items and settles on the row nearest the middle; a tap on
// another row selects it. Scrolling listeners hear when a drag starts and when it settles.
package evsalio;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one view per adapter item in a vertical LinearLayout, shifted by translationY =
 * scrollOffset - currentItem * itemHeight so that the current item sits in the middle row. The
 * wheel is five rows tall, and the row height is taken from the first item. A drag past the touch
 * slop moves the offset, clamped so it stays between the first and last item. Once the offset
 * passes half a row, the neighbouring item becomes current. For example, with 40-pixel rows and
 * item 3 current, a 25-pixel drag down makes item 2 current with an offset of -15. Releasing the
 * drag snaps the offset back to 0. A tap selects the row floor((y - middle row top) / itemHeight)
 * away from the current item. Any change in the adapter's data rebuilds the item views and clamps
 * the current item into range.
 */
public class WheelView extends ViewGroup {

    private static final int VISIBLE_ITEMS = 5;

    private final LinearLayout itemsLayout;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint selectionPaint = new Paint();
    private final int touchSlop;

    private ItemAdapter adapter;
    private int currentItem;
    private int itemHeight;
    /** How far the items are dragged from the current item's place, in pixels (positive = down). */
    private int scrollOffset;
    private boolean scrolling;
    private float downY;
    private float lastY;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems(true);
        }

        @Override
        public void onInvalidated() {
            rebuildItems(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectionPaint.setColor(0xFF9E9E9E);
        selectionPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(ItemAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
        }
        rebuildItems(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(index, count - 1));
        scrollOffset = 0;
        updateItemsPosition();
    }

    /** Adds a listener told when a drag starts and when it settles (addScrollingListener). */
    public void a(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Makes one view per item; when the data of the same adapter changed, its old views are handed back for reuse. */
    private void rebuildItems(boolean reuseViews) {
        List<View> old = new ArrayList<View>();
        for (int i = 0; reuseViews && i < itemsLayout.getChildCount(); i++) {
            old.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        int count = itemCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, i < old.size() ? old.get(i) : null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item);
            }
        }
        currentItem = count == 0 ? 0 : Math.min(currentItem, count - 1);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int itemsWidthSpec = widthMode == MeasureSpec.UNSPECIFIED ? unspecified
                : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - horizontalPadding), widthMode);
        itemsLayout.measure(itemsWidthSpec, unspecified);
        itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;

        int width = resolveSize(Math.max(itemsLayout.getMeasuredWidth() + horizontalPadding,
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(itemHeight * VISIBLE_ITEMS + verticalPadding,
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY),
                unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = middleRowTop();
        itemsLayout.layout(getPaddingLeft(), top, getPaddingLeft() + itemsLayout.getMeasuredWidth(),
                top + itemsLayout.getMeasuredHeight());
        updateItemsPosition();
    }

    private int middleRowTop() {
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (innerHeight - itemHeight) / 2;
    }

    /** The items layout sits with item 0 in the middle row; moving it up by whole rows brings the current item there. */
    private void updateItemsPosition() {
        itemsLayout.setTranslationY(scrollOffset - currentItem * itemHeight);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            float top = middleRowTop();
            float bottom = top + itemHeight;
            canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, selectionPaint);
            canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, selectionPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0 || itemHeight == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(y - downY) > touchSlop) {
                    scrolling = true;
                    lastY = y;
                    notifyScrollingStarted();
                }
                if (scrolling) {
                    dragBy((int) (y - lastY));
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    finishScrolling();
                } else {
                    selectTappedRow(y);
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    finishScrolling();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void dragBy(int dy) {
        int count = itemCount();
        scrollOffset += dy;
        // keep the middle row within the first and the last item
        int maxOffset = currentItem * itemHeight;
        int minOffset = (currentItem - (count - 1)) * itemHeight;
        scrollOffset = Math.max(minOffset, Math.min(maxOffset, scrollOffset));
        // the item nearest the middle row becomes the current one
        while (scrollOffset > itemHeight / 2 && currentItem > 0) {
            currentItem--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2 && currentItem < count - 1) {
            currentItem++;
            scrollOffset += itemHeight;
        }
        updateItemsPosition();
    }

    private void finishScrolling() {
        scrolling = false;
        scrollOffset = 0;
        updateItemsPosition();
        notifyScrollingFinished();
    }

    private void selectTappedRow(float y) {
        int rows = (int) Math.floor((y - middleRowTop()) / itemHeight);
        int target = Math.max(0, Math.min(currentItem + rows, itemCount() - 1));
        if (target != currentItem) {
            notifyScrollingStarted();
            setCurrentItem(target);
            notifyScrollingFinished();
        }
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
