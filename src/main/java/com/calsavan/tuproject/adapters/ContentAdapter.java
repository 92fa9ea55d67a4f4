/*
 * Groups live content photos by posting date and shows one list row per date, each row holding a
 * grid of that date's photos through a PhotoGridAdapter. setPhotos feeds populate, which builds
 * dateKeys (row order), photosByDate (date text to photo list) and sectionPositions; getView, the
 * SectionIndexer methods and the HeadListView header callbacks all read these. Scroll callbacks
 * drive the pinned header and ask the LiveRefreshCallback context for more data. Grid taps either
 * open a photo or, in the static selection mode a long press turns on, pin and unpin photos.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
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
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.LivePhotoClickEvent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.tuproject.widgets.HeadListView;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ContentAdapter extends BaseAdapter implements AbsListView.OnScrollListener
         , SectionIndexer, HeadListView.SectionHeaderCallback{
    /**
     * Static, so selection mode is shared by every ContentAdapter and is read both by getView when
     * it builds grid adapters and by every holder's click handler.
     */
    public static boolean selectionMode = false;
    public static boolean longClickDisabled = false;
    private int lastVisibleIndex;
    private int totalItems;
    private int lastFirstVisible;
    /**
     * True only while a finger drags the list; onScroll tracks direction only in that state.
     */
    private boolean touchScrolling = false;
    private Context context;
    private PhotoGridAdapter gridAdapter;
    // 按日期分组的图片，以日期文字做为键
    public TreeMap photosByDate = new TreeMap();
    /**
     * Zero means section titles are the plain date text; any other value prefixes an age text
     * relative to this time (see formatDateKey).
     */
    private long referenceTime = 0L;
    private List dateKeys;//日期键图，用于分组
    /**
     * One entry per date key holding that key's index in dateKeys, so entry i always equals i.
     */
    private List sectionPositions;
    private LayoutInflater inflater = null;
    /**
     * Running index given to each photo across appended batches; setPhotos resets it only when
     * data is replaced, so appended photos continue the numbering.
     */
    private int photoCount = 0;

    public ContentAdapter(Context context, long referenceTime) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        dateKeys = new ArrayList();
        sectionPositions = new ArrayList();
        this.referenceTime = referenceTime;
    }

    //我们调用此法来设置展示的一组数据
    public void setPhotos(List list, boolean appendToList) {
        if (!appendToList)
            photoCount = 0;
        populate(list, appendToList);
    }

    @Override
    public int getCount() {
        // One row per date section, not per photo.
        return dateKeys.size();
    }

    @Override
    public Object getItem(int position) {
        if (dateKeys == null || dateKeys.size() == 0)
            return null;
        return photosByDate.get(dateKeys.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            // Inflated without a parent, so the layout root's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.photo_item_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.layout_date_section.setVisibility(View.VISIBLE);
        holder.date_text.setText((CharSequence)dateKeys.get(position));

        String sectionKey = (String)dateKeys.get(position);
        List imagesForNow = (List)photosByDate.get(sectionKey);
        // A new grid adapter is built on every bind and picks up the current static selectionMode;
        // the field keeps only the last one created.
        gridAdapter = new PhotoGridAdapter(this.context, imagesForNow, holder.mGrid, ContentAdapter.selectionMode);
        holder.mGrid.setAdapter(gridAdapter);

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A refresh is requested when scrolling stops with lastVisibleIndex equal to totalItems,
        // the section count set by populate; the context must implement LiveRefreshCallback, or
        // the cast throws ClassCastException.
        if (lastVisibleIndex == totalItems && scrollState == SCROLL_STATE_IDLE) {
            ((LiveRefreshCallback)context).refresh();
        }
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            touchScrolling = true;
        }
        else {
            touchScrolling = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof HeadListView) {
            ((HeadListView)view).configureHeaderView(firstVisibleItem);
        }
        // Index of the last visible row: with first row 3 and 4 visible it is 6.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        if (touchScrolling) {
            if (firstVisibleItem > lastFirstVisible) {
                Logger.debug("tuproject", "上滑");
            }
            if (firstVisibleItem < lastFirstVisible) {
                Logger.debug("tuproject", "下滑");
            }
            // Updated only during touch drags, so movement from a fling is compared with the last
            // dragged position.
            if (firstVisibleItem != lastFirstVisible) {
                lastFirstVisible = firstVisibleItem;
            }
        }
    }

    @Override
    public int getHeaderType(int position) {
        // 0 means outside the data, 1 a plain row, 2 the row just before the next section. Each
        // section is one row (sectionPositions[i] is i), so every row but the last gets 2: with
        // three sections, position 0 finds section 1 at position 1 and 0 equals 1-1, while
        // position 2 asks for section 3, gets -1 and stays 1.
        int viewType = 0;
        if (position >= 0 && position < this.getCount()) {
            viewType = 1;
            int section = getSectionForPosition(position);
            int nextSectionPosition = getPositionForSection(section + 1);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                viewType = 2;
            }
        }
        return viewType;
    }

    @Override
    public void updateHeader(View headView, int firstVisiblePosition, int type) {
        // Section equals row position, so the header shows the date key of the first visible row.
        int section = this.getSectionForPosition(firstVisiblePosition);
        String title = (String)this.getSections()[section];
        TextView title_tv = (TextView)headView.findViewById(R.id.content_item_section_text);
        title_tv.setText(title);
    }

    public Object[] getSections() {
        return dateKeys.toArray();
    }

    public int getPositionForSection(int section) {
        if (section < 0 || section >= sectionPositions.size()) {
            return -1;
        }
        return ((Integer)sectionPositions.get(section)).intValue();
    }

    public int getSectionForPosition(int position) {
        // Each date section takes exactly one list row, so position and section are the same
        // number.
        return position;
    }

    // 加载数据，按照日期分组
    protected void populate(List al, boolean appendToList) {
        // Replacing clears all three structures; appending keeps them so a new batch can add
        // photos to an existing date section.
        if (!appendToList) {
            dateKeys.clear();
            photosByDate.clear();
            sectionPositions.clear();
        }
        String thisItemDateText = "";//当前循环日期
        // A null list still clears old data when not appending, but returns before totalItems is
        // updated.
        if (al == null)
            return;
        for (int i = 0; i < al.size(); i++) {
            thisItemDateText = DateUtils.formatSlashDate(String.valueOf(((LiveContent)al.get(i)).getPosttime()));
            ListPhotoItem item = new ListPhotoItem();
            // 封装图片对象，加到树图中
            item.setContentId(((LiveContent)al.get(i)).getContentId());
            item.setAlbumId(((LiveContent)al.get(i)).getAlbumId());
            item.setSourceType(((LiveContent)al.get(i)).getOrientation());
            item.setIndex(photoCount);
            item.setActualPhotoId(((LiveContent)al.get(i)).getActualPhotoId());
            // The initial select state comes from the content's sort index; onItemClick treats 0
            // as unpinned and any other value as pinned.
            item.setSelectState(((LiveContent)al.get(i)).getSortIndex());
            item.setContentDuration(((LiveContent)al.get(i)).getContentDuration());
            item.setContentType(((LiveContent)al.get(i)).getContentType());
            String sectionKey = formatDateKey(thisItemDateText, ((LiveContent)al.get(i)).getPosttime());
            addToSection(sectionKey, item);
            // dateKeys keeps first-seen order, which is the row order, while the TreeMap sorts its
            // keys as strings; only dateKeys decides what is displayed where.
            if (!dateKeys.contains(sectionKey)) {
                dateKeys.add(sectionKey);
                sectionPositions.add(Integer.valueOf(dateKeys.size() - 1));
            }
            photoCount++;
        }

        totalItems = photosByDate.size();
    }

    private String formatDateKey(String dateText, long posttime) {
        // With a reference time set, a key becomes the age text plus the date in parentheses, so
        // age text A and date D give "A (D)".
        if (referenceTime == 0)
            return dateText;
        else {
            return DateUtils.getAgeText(posttime, referenceTime) + " (" + dateText + ")";
        }
    }

    /**
     * 将一个图片对象添加到树图中
     */
    private void addToSection(String sectionKey, ListPhotoItem item) {
        // The first photo of a date creates its list; later ones append, so photos keep input
        // order within a section.
        if (!photosByDate.containsKey(sectionKey)) {
            List images = new ArrayList();
            images.add(item);
            photosByDate.put(sectionKey, images);
        } else {
            ((List)photosByDate.get(sectionKey)).add(item);
        }
    }

    static class ViewHolder {
        @Bind(R.id.photo_gridview) GridView mGrid;
        @Bind(R.id.layout_content_section) LinearLayout layout_date_section;
        @Bind(R.id.content_item_section_text) TextView date_text;
        @Bind(R.id.cell_album_photo) ImageView albumPhoto;

        @OnItemClick(R.id.photo_gridview)
        public void onItemClick(AdapterView parent, View v, int position, long id) {

            // Items come from the grid's PhotoGridAdapter and are cast to ListPhotoItem.
            ListPhotoItem photoItem = (ListPhotoItem)parent.getAdapter().getItem(position);
            if (ContentAdapter.selectionMode) {
                if (photoItem.getSelectState() == 0) {
                    // At most 18 photos may be pinned; selecting one more shows a toast and
                    // changes nothing, not even the event below.
                    if (ContentManager.getInstance().countPinned() >= 18) {
                        ToastUtils.show(TuApplication.getInstance().getApplicationContext()
                                .getString(R.string.select_too_many_photo)
                                , TuApplication.getInstance().getApplicationContext());
                        return;
                    }
                    ContentManager.getInstance().setPinned(photoItem.getAlbumId(), photoItem.getContentId(), 1);
                    photoItem.setSelectState(1);
                }
                else {
                    // Any non-zero select state counts as selected and is cleared back to 0.
                    ContentManager.getInstance().setPinned(photoItem.getAlbumId(), photoItem.getContentId(), 0);
                    photoItem.setSelectState(0);
                }
                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_PHOTO_ADD_TO_LIST));
            }
            else {
                //直接看大图
                Logger.debug("tuproject", position + " " + id);
                // Outside selection mode the tap opens the photo, passing the running index that
                // populate assigned.
                EventBus.getDefault().post(new LivePhotoClickEvent(photoItem.getContentId(), photoItem.getAlbumId(), photoItem.getIndex()));
            }
        }

        @OnItemLongClick(R.id.photo_gridview)
        public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
            // While longClickDisabled is set, a long press does nothing but is still consumed.
            if (!longClickDisabled) {
                // 选择模式
                EventBus.getDefault().post(new BusEvent(
                        BusEvent.EventType.IMAGE_LIST_PHOTO_LONG_CLICKED, 0L));
                // Setting the static flag affects grids built later in getView and the next tap on
                // any holder.
                selectionMode = true;
            }
            // Returning true consumes the long press, so the grid does not also deliver an item
            // click for it.
            return true;
        }

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
