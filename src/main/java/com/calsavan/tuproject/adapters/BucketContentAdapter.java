/*
 * Feeds a sectioned list where each row is one date section: a header text plus a grid of that
 * date's photos, taken from groupedPhotos by the section string. It also listens to the list's
 * scrolling. It tells a HeadListView which row is on top for its pinned header, and asks the
 * hosting context to refresh when scrolling stops at the last row. As a SectionIndexer it treats
 * every row as its own section. The row holder handles grid taps: in selection mode a tap pins or
 * unpins a photo through ContentManager, capped at 18 pins; otherwise it posts a click event. A
 * long press turns on selection mode through a static flag shared by every instance.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.calsavan.tuproject.activities.live.LiveRefreshCallback;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.LivePhotoClickEvent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.tuproject.widgets.HeadListView;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.TreeMap;

public class BucketContentAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, HeadListView.SectionHeaderCallback {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Ordered String keys into groupedPhotos; row n shows sections.get(n). It must be non-null
     * before the list calls getCount.
     */
    private List sections;
    /**
     * Integer start row of each section, read by getPositionForSection.
     */
    private List sectionPositions;
    /**
     * Both lastVisibleItem and itemTotal are zero-based indexes set in onScroll, so they are equal
     * exactly when the last row is on screen.
     */
    private int lastVisibleItem;
    private int itemTotal;

    private PhotoGridAdapter gridAdapter;

    /**
     * Static, so once any long press sets it, every adapter and holder sees selection mode.
     * selectionLocked, also static, stops a long press from turning it on.
     */
    private static boolean selectionMode = false;
    public static boolean selectionLocked = false;

    public TreeMap groupedPhotos;

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty or null section list yields null instead of an index error.
        if (sections != null && sections.size() != 0) {
            return groupedPhotos.get(sections.get(position));
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,    ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_item_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.layout_date_section.setVisibility(View.VISIBLE);
        holder.date_text.setText((String) sections.get(position));

        String date = (String) sections.get(position);


        List items = (List) groupedPhotos.get(date);

        // A new grid adapter is built on every bind, recycled rows included, and takes the current
        // selectionMode. The field keeps only the most recent one.
        gridAdapter = new PhotoGridAdapter(context, items, holder.mGrid,selectionMode);



        holder.mGrid.setAdapter(gridAdapter);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrolled to the last item and stopped: ask the host to refresh
        if (lastVisibleItem == itemTotal && scrollState == SCROLL_STATE_IDLE) {
            // The hosting context must implement LiveRefreshCallback, or this cast throws.
            // Example: with 20 rows and rows 15 to 19 visible, onScroll sets 15+5-1 = 19 and 20-1
            // = 19, so stopping there triggers refresh.
            LiveRefreshCallback callback = (LiveRefreshCallback) context;
            callback.refresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only a HeadListView is told the top row so it can redraw its pinned header.
        if (view instanceof HeadListView) {
            HeadListView headerLv = (HeadListView) view;
            headerLv.configureHeaderView(firstVisibleItem);
        }

        lastVisibleItem = firstVisibleItem + visibleItemCount -1;
        itemTotal = totalItemCount - 1;
    }

    @Override
    public int getHeaderType(int position) {
        // Type 0 means outside 0..count-1, 1 means inside, and 2 means the row sits just before
        // the next section's start. Example: with sectionPositions [0,1,2], row 1 maps to section
        // 1, the next section starts at 2, and 1 == 2-1 gives 2. For the last row the next lookup
        // returns -1, so it stays 1.
        int type = 0;
        if (position >= 0 && position < getCount()) {
            type = 1;
            int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public void updateHeader(View header, int firstVisibleItem, int type) {

        // The section index equals the row index, and the array is rebuilt from the list on each
        // call.
        int position = getSectionForPosition(firstVisibleItem);
        Object[] sections = getSections();
        String str = (String) sections[position];
        TextView tx = (TextView) header.findViewById(R.id.content_item_section_text);
        tx.setText(str);
    }

    @Override
    public Object[] getSections() {

        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
            // Any section outside the list, including the one after the last, gives -1.
            if(section>=0 && section<sectionPositions.size())
        return ((Integer) sectionPositions.get(section)).intValue();
        else
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // An identity mapping: each row is its own section.
        return position;
    }

    static class ViewHolder {

        @Nullable
        @Bind(R.id.cell_album_photo)
        ImageView albumPhoto;
        @Bind(R.id.photo_gridview)
        GridView mGrid;
        @Bind(R.id.layout_content_section)
        LinearLayout layout_date_section;
        @Bind(R.id.content_item_section_text)
        TextView date_text;

        @OnItemClick(R.id.photo_gridview)
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // The tapped grid cell's item comes from the grid's own adapter.
            ListPhotoItem item=(ListPhotoItem)parent.getAdapter().getItem(position);

            if(selectionMode)
            {
                // 0 means unselected. Any other state is treated as selected and gets unpinned.
                if( item.getSelectState()==0)
                {
                    // The limit is checked only when pinning. With 18 already pinned, a further
                    // tap shows a toast and changes nothing.
                    if(ContentManager.getInstance().countPinned()>= 18L){
                        ToastUtils.show(TuApplication.getInstance().getApplicationContext().getString(R.string.select_too_many_photo),
                                TuApplication.getInstance().getApplicationContext());
                        return;
                    }

                    ContentManager.getInstance().setPinned(item.getAlbumId(),item.getContentId(),1);
                    item.setSelectState(1);
                }else {
                    ContentManager.getInstance().setPinned(item.getAlbumId(),item.getContentId(),0);
                    item.setSelectState(0);
                }
                // Posted after a pin or an unpin, but not after a refused pin, which returned
                // earlier.
                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_PHOTO_ADD_TO_LIST));
            }
            else
            {
                Logger.log("tuproject", position + " " + id);
                // Outside selection mode a tap only reports the photo's content id, album id and
                // index.
                EventBus.getDefault().post(new LivePhotoClickEvent(item.getContentId(),item.getAlbumId(),item.getIndex()));
            }
        }


        @OnItemLongClick(R.id.photo_gridview)
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                     int position, long id) {
            // While locked, a long press neither posts the event nor enables selection, yet it is
            // still consumed.
            if(!selectionLocked) {
                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_PHOTO_LONG_CLICKED, 0L));
                selectionMode=true;
            }

            return true;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
