/*
 * Builds a sectioned, four-column photo grid for a ListView from Content items. updateItems either
 * resets or keeps the running build state. appendItems groups items by formatted post date into
 * header rows (type 1), each followed by photo rows (type 0) that hold up to four ListPhotoItems.
 * getView reuses one holder kind per row type, loads thumbnails through Universal Image Loader,
 * and attaches the click and long-click listeners that drive the static selection flags. Header
 * rows are reported as pinned to PinnedSectionListView, and the scroll callbacks can ask the
 * hosting context to refresh.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.tuproject.activities.live.LiveRefreshCallback;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.PinnedSectionListView;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PhotoGridAdapter2 extends ArrayAdapter implements AbsListView.OnScrollListener, PinnedSectionListView.PinnedItemChecker {
    private Context context = null;

    /**
     * Static, so it is shared by every instance. PhotoLongClickListener sets it and clearSelection
     * clears it, while getView and PhotoClickListener2 read it to show checkboxes and to toggle
     * pins.
     */
    public static boolean selectionMode = false;
    /**
     * PhotoLongClickListener checks this flag and does not enter selection mode while it is true.
     */
    public static boolean multiSelectLocked = false;
    /** Set by the collection page (PhotoCollectionActivity); nothing reads it. */
    public boolean headerVisible = false;

    /**
     * getView looks up exactly four cell ids, so the holder arrays and the layout must agree with
     * this value.
     */
    private int columnCount = 4;

    /**
     * Cached title view for a header row, stored as the recycled view's tag.
     */
    public static class SectionViewHolder {
        private TextView title;
    }

    /**
     * Cached views for a photo row, one entry per column and indexed by column, stored as the
     * recycled view's tag.
     */
    public static class PhotoViewHolder {
        private ImageView[] photos;
        private ImageView[] checkBoxes;
        private ImageView[] videoFlags;
        private View[] photoHolders;

    }

    DisplayImageOptions imageOptions = null;

    public PhotoGridAdapter2(Context c, int resourceId, int textViewResourceId)
    {
        super(c, resourceId, textViewResourceId);
        context = c;

        // One shared option set: memory and disk caching, pic_default while loading, for empty
        // URIs and on failure, exact scaling, and RGB_565 bitmaps at 2 bytes per pixel.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.pic_default)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();
    }
    /**
     * When isAppend is false, all rows are cleared and every counter is reset, so the next item
     * opens a fresh header. When it is true, the counters carry on, so new items continue the last
     * section and fill the last open row. A null list only resets, or does nothing when appending.
     */
    public void updateItems(List items, boolean isAppend)
    {
        if(!isAppend)
        {
            photoIndex = 0;
            this.clear();

            lastSectionTitle = "";
            sectionIndex = -1; itemIndex = 0;
            currentRow = null; currentRowId = 0;
            currentColumn = 0;

            // Hook for subclasses, called after the reset and before any new items are appended.
            onItemsReset();
        }

        if(items!=null) appendItems(items);
    }
    /**
     * Only photo rows are cleared, and selectionMode is then turned off. ContentManager pins are
     * left as they are, and no data-change notification is sent here.
     */
    public void clearSelection()
    {
        for(int i=0 ; i<this.getCount() ; i++)
        {
            GridRow row = (GridRow)this.getItem(i);

            if(row.type == 0) row.clearSelection();
        }

        selectionMode = false;
    }
    /**
     * Empty by default and meant for subclasses to override.
     */
    protected void onItemsReset() { }

    /**
     * Sections group consecutive items only. Each time the formatted date differs from the
     * previous item's date, a new header is added, so items with alternating dates produce
     * repeated headers.
     */
    protected void appendItems(List items)
    {
        for(int i=0 ; i<items.size() ; i++)
        {
            String sTitle = DateUtils.formatSlashDate(String.valueOf(((Content)items.get(i)).getPostTime()));

            // A new title adds a header row and forces currentColumn to 0, so the next photo
            // starts a new row even if the last row had free slots. For example, five items dated
            // A, A, A, B, B give: header A, row [1,2,3,empty], header B, row [4,5,empty,empty].
            if(lastSectionTitle=="" || (!lastSectionTitle.equalsIgnoreCase(sTitle))) //new section
            {
                GridRow rSection = new GridRow();
                rSection.type = 1;
                rSection.sectionIndex = ++sectionIndex;
                // itemIndex is the next index in the adapter list. It is bumped for every header
                // and every photo row, so position matches getItem.
                rSection.position = itemIndex++;
                rSection.title = sTitle;

                onRowAdded(rSection, sectionIndex);
                add(rSection);

                lastSectionTitle = sTitle;
                currentColumn = 0;
            }

            if(currentColumn==0) //new row
            {
                GridRow rRow = new GridRow();
                rRow.type = 0;
                rRow.sectionIndex = sectionIndex;
                rRow.position = itemIndex;
                rRow.title = sTitle;
                rRow.photos = new ListPhotoItem[columnCount];

                currentRow = rRow.photos;
                // Later photos placed in this row copy currentRowId as their rowPosition.
                currentRowId = rRow.position;
                itemIndex++;

                add(rRow);
            }

            ListPhotoItem pItem = new ListPhotoItem();
            pItem.setContentId(((Content)items.get(i)).getContentId());
            pItem.setAlbumId(((Content)items.get(i)).getAlbumId());
            pItem.setSourceType(((Content)items.get(i)).getSourceType());
            // photoIndex counts photos across all batches since the last reset, so each photo has
            // a running index that LivePhotoClickEvent later carries.
            pItem.setIndex(photoIndex);
            pItem.setActualPhotoId(((Content)items.get(i)).getActualPhotoId());
            // The content's priority becomes the initial select state, and getView draws the
            // checkbox as pressed when it equals 1.
            pItem.setSelectState(((Content)items.get(i)).getPriority());
            pItem.setContentDuration(((Content)items.get(i)).getContentDuration());
            pItem.setContentType(((Content)items.get(i)).getContentType());

            pItem.sectionIndex = sectionIndex;
            pItem.rowPosition = currentRowId;
            // column is 1-based while the array slot is 0-based; for example, the third photo in a
            // row has currentColumn 2 and column 3.
            pItem.column = currentColumn+1;

            if(currentRow!=null) currentRow[currentColumn++] = pItem; //add to row

            // Wrapping to 0 after the fourth photo makes the next item open a new row.
            if(currentColumn==columnCount) currentColumn=0;

            photoIndex++;
        }
    }

    /**
     * Only header rows (type 1) are treated as pinned section headers.
     */
    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 1;
    }

    /**
     * Subclass hook, called for each new header row before it is added to the list.
     */
    protected void onRowAdded(GridRow row, int sectionIndex) { }

    /**
     * Last visible position, as last reported by onScroll.
     */
    private int lastVisibleIndex=0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The hosting context must implement LiveRefreshCallback; otherwise this cast throws
        // ClassCastException whenever the condition holds.
        if (lastVisibleIndex == this.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ((LiveRefreshCallback) context).refresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, if the first visible row is 10 and 8 rows are visible, the last visible
        // position is 17.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is chosen by row type. A recycled view is reused only if its tag is the
        // matching holder class; otherwise a new view is inflated.
        GridRow row = (GridRow)getItem(position);

        if(row.type==1)
        {
            SectionViewHolder sectionViewHolder = null;

            if(convertView!=null) {
                Object tag = convertView.getTag();
                if(tag instanceof SectionViewHolder) sectionViewHolder = (SectionViewHolder)tag;
            }

            if(sectionViewHolder ==null) {
                // Inflating with a null parent means the root layout params from the XML are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.thumbnail_item_section, null);
                sectionViewHolder = new SectionViewHolder();
                sectionViewHolder.title = (TextView)convertView.findViewById(R.id.content_item_section_text);

                convertView.setTag(sectionViewHolder);
            }

            sectionViewHolder.title.setText(row.toString());
        }
        else
        {
            PhotoViewHolder photoViewHolder = null;

            if(convertView!=null) {
                Object tag = convertView.getTag();
                if(tag instanceof PhotoViewHolder) photoViewHolder = (PhotoViewHolder)tag;
            }

            if(photoViewHolder ==null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.thumbnail_grid_content, null);
                photoViewHolder = new PhotoViewHolder();

                photoViewHolder.photos = new ImageView[columnCount];
                photoViewHolder.checkBoxes = new ImageView[columnCount];
                photoViewHolder.videoFlags = new ImageView[columnCount];
                photoViewHolder.photoHolders = new View[columnCount];

                photoViewHolder.photoHolders[0] = convertView.findViewById(R.id.grid_holder1);
                photoViewHolder.photoHolders[1] = convertView.findViewById(R.id.grid_holder2);
                photoViewHolder.photoHolders[2] = convertView.findViewById(R.id.grid_holder3);
                photoViewHolder.photoHolders[3] = convertView.findViewById(R.id.grid_holder4);

                photoViewHolder.photos[0] = (ImageView)convertView.findViewById(R.id.grid_content_photo1);
                photoViewHolder.checkBoxes[0] = (ImageView)convertView.findViewById(R.id.checkbox1);
                photoViewHolder.videoFlags[0] = (ImageView)convertView.findViewById(R.id.videoflg1);

                photoViewHolder.photos[1] = (ImageView)convertView.findViewById(R.id.grid_content_photo2);
                photoViewHolder.checkBoxes[1] = (ImageView)convertView.findViewById(R.id.checkbox2);
                photoViewHolder.videoFlags[1] = (ImageView)convertView.findViewById(R.id.videoflg2);

                photoViewHolder.photos[2] = (ImageView)convertView.findViewById(R.id.grid_content_photo3);
                photoViewHolder.checkBoxes[2] = (ImageView)convertView.findViewById(R.id.checkbox3);
                photoViewHolder.videoFlags[2] = (ImageView)convertView.findViewById(R.id.videoflg3);

                photoViewHolder.photos[3] = (ImageView)convertView.findViewById(R.id.grid_content_photo4);
                photoViewHolder.checkBoxes[3] = (ImageView)convertView.findViewById(R.id.checkbox4);
                photoViewHolder.videoFlags[3] = (ImageView)convertView.findViewById(R.id.videoflg4);

                convertView.setTag(photoViewHolder);

                // Listeners are attached only when a row view is first inflated. They find their
                // photo through the tag, which is re-set on every getView call, so recycled rows
                // still resolve the correct item.
                for(int t =0 ; t<columnCount ; t++) {
                    photoViewHolder.photoHolders[t].setOnLongClickListener(new PhotoLongClickListener(this));
                }

                for(int t =0 ; t<columnCount ; t++) {
                    photoViewHolder.photoHolders[t].setOnClickListener(new PhotoClickListener2(this));
                }
            }

            if(row.photos!=null) {
                int k = 0;

                for (ListPhotoItem pItem : row.photos) {
                    if (pItem != null) {
                        // The row position tag lets PhotoClickListener2 fetch this row through
                        // getItem.
                        photoViewHolder.photoHolders[k].setTag(Long.valueOf(row.position));

                        pItem.getContentId();
                        Long photoId = pItem.getActualPhotoId();
                        pItem.getAlbumId();
                        // This holds the select state: 1 draws the pressed checkbox, and any other
                        // value draws the normal one.
                        int photoIndex = pItem.getSelectState();

                        if (selectionMode) {
                            photoViewHolder.checkBoxes[k].setVisibility(View.VISIBLE);

                            if (photoIndex == 1) {
                                photoViewHolder.checkBoxes[k].setBackgroundResource(R.drawable.checkbox_pressed_b);
                            } else {
                                photoViewHolder.checkBoxes[k].setBackgroundResource(R.drawable.checkbox_normal_b);
                            }
                        } else {
                            photoViewHolder.checkBoxes[k].setVisibility(View.GONE);
                        }
                        // Content types 3 and 1 show the video flag. Both branches load the same
                        // thumbnail URL, built from the actual photo id.
                        if (pItem.getContentType() == 3 || pItem.getContentType() == 1) { //is video
                            photoViewHolder.videoFlags[k].setVisibility(View.VISIBLE);
                            String imgUrl = ServerUrls.getThumbnailUrl(photoId);
                            ImageLoader.getInstance().displayImage(imgUrl, photoViewHolder.photos[k], this.imageOptions);

                        } else {
                            photoViewHolder.videoFlags[k].setVisibility(View.GONE);
                            String imgUrl = ServerUrls.getThumbnailUrl(photoId);
                            ImageLoader.getInstance().displayImage(imgUrl, photoViewHolder.photos[k], this.imageOptions);

                        }
                        // Visibility is written only when it differs, because a recycled row may
                        // have hidden this cell earlier.
                        if (photoViewHolder.photoHolders[k].getVisibility() != View.VISIBLE) {
                            photoViewHolder.photoHolders[k].setVisibility(View.VISIBLE);
                        }
                    } else {//Empty Item
                        // Tag -1 makes PhotoClickListener2 ignore taps on this cell. INVISIBLE,
                        // unlike GONE, keeps the cell's space so the other columns stay in place.
                        photoViewHolder.photoHolders[k].setTag((long) -1);

                        if (photoViewHolder.photoHolders[k].getVisibility() != View.INVISIBLE) {
                            photoViewHolder.photoHolders[k].setVisibility(View.INVISIBLE);
                        }

                        photoViewHolder.photos[k].setImageResource(R.drawable.pic_default);
                    }

                    k++;
                }
            }
        }

        return convertView;
    }

    /**
     * Two view types, 0 for photo rows and 1 for headers, matching GridRow.type, so ListView
     * recycles views separately for each type.
     */
    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public int getItemViewType(int position) {
        return ((GridRow)getItem(position)).type;
    }

    /**
     * Running build state for appendItems. It is kept between calls so that appends continue the
     * last section and row, and updateItems with isAppend false resets it.
     */
    private int photoIndex = 0;
    private String lastSectionTitle = "";

    private int sectionIndex = -1;
    private int itemIndex = 0;

    private ListPhotoItem[] currentRow = null;
    private int currentRowId = 0;
    private int currentColumn = 0;
}
