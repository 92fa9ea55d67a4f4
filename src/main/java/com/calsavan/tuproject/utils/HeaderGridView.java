// A GridView with header views above its items: each header fills a whole row. Positions given to item listeners
// count the header rows' cells first (headers x columns).
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps any adapter given to it in a HeaderAdapter that puts the header views in the first cells.
 * The headers list is shared between the grid and that adapter, so adding a header or changing the
 * column count must call notifyDataSetChanged before the grid lays out again.
 */
public class HeaderGridView extends GridView {

    /**
     * Each header sits in its own frame, kept in the order added; header i takes row i.
     */
    private final List<FullWidthFrame> headers = new ArrayList<FullWidthFrame>();
    /**
     * Null until setAdapter gets a non-null adapter; headers added before then show once an
     * adapter is set, because the adapter reads the list when it is asked.
     */
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a view shown as a full-width row above the items. */
    public void addHeaderView(View view) {
        FullWidthFrame frame = new FullWidthFrame(getContext());
        frame.addView(view);
        headers.add(frame);
        // With no adapter nothing is laid out yet, so only an existing adapter has to be told.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Before the first measure the column count may be unknown (auto_fit); using at least 1
        // keeps headerCells and position / columns from dividing by zero until onMeasure sets the
        // real count.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter, Math.max(1, getNumColumns()));
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // with auto_fit the number of columns is known only once measured
        int columns = getNumColumns();
        // Example: with 2 headers, going from 1 to 3 columns raises the header cells from 2 to 6,
        // so every item position shifts and the grid must reload.
        if (headerAdapter != null && columns > 0 && columns != headerAdapter.columns) {
            headerAdapter.columns = columns;
            headerAdapter.notifyDataSetChanged();
        }
    }

    /** Holds a header and measures it to the grid's inner width, so it spans the whole row. */
    private class FullWidthFrame extends FrameLayout {

        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width is known only after the grid itself is measured; until then width
            // is 0 or less, and the frame keeps the spec it was given.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Fills the rest of a header's row; as tall as the header. */
    private static class RowFiller extends View {

        private final View header;

        RowFiller(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the cell width the grid offers and the header's measured height; if the header
            // has not been measured yet, the filler is 0 px tall.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** The items after (headers x columns) header cells: a header's first cell holds it, the others fill its row. */
    private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;
        int columns;

        HeaderAdapter(ListAdapter adapter, int columns) {
            this.adapter = adapter;
            this.columns = columns;
        }

        /**
         * Example: 2 headers in 3 columns give 6 cells before the first item.
         */
        private int headerCells() {
            return headers.size() * columns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering with both adapters means an observer hears of changes to the wrapped
            // data as well as to the header rows.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Any header makes this false, because header cells are disabled.
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            // Header and filler cells are never clickable; other positions move back by
            // headerCells before the wrapped adapter is asked.
            return position >= headerCells && adapter.isEnabled(position - headerCells);
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            return position < headerCells ? null : adapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            // Header cells have no id of their own, so they get -1.
            return position < headerCells ? -1 : adapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which lies outside the wrapped
            // adapter's range of types, so the count is not raised.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            // header cells are never recycled
            return position < headerCells ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position >= headerCells) {
                return adapter.getView(position - headerCells, convertView, parent);
            }
            // Example: in 3 columns, position 3 is header 1 itself and position 4 is a filler in
            // header 1's row.
            FullWidthFrame header = headers.get(position / columns);
            if (position % columns == 0) {
                return header;
            }
            // A new filler is made each time and convertView is ignored, since header cells are
            // not recycled.
            return new RowFiller(getContext(), header);
        }
    }
}
