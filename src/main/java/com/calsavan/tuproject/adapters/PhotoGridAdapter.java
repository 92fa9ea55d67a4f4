/*
 * Binds ListPhotoItem objects to grid cells, fetching each thumbnail by photo id through the image
 * loader with one shared set of display options. When given a grid, the constructor posts
 * fitGridHeight. That method measures one cell after layout and sizes the grid so every row fits.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one grid (a date section of the live content list, the tag search result): a thumbnail per
 * ListPhotoItem, a video flag, and a check box while selecting. A grid given to the constructor sits inside a list
 * row, which cannot scroll it, so it is made tall enough for all its rows once it has been laid out.
 */
public class PhotoGridAdapter extends BaseAdapter {

    /**
     * Static, so every PhotoGridAdapter shares it; each constructor call overwrites it for all
     * instances.
     */
    public static boolean selectionMode = false;

    private Context context;
    private List items;
    private GridView gridView;

    DisplayImageOptions imageOptions = null;

    static class ViewHolder {
        ImageView photo;
        ImageView checkBox;
        ImageView videoFlag;
    }

    public PhotoGridAdapter(Context context, List items, GridView gridView, boolean selectionMode) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        this.items = items != null ? items : new ArrayList();
        this.gridView = gridView;
        PhotoGridAdapter.selectionMode = selectionMode;

        // Every cell gets the same placeholder while loading, for an empty address and on failure,
        // and images are cached in memory and on disk. RGB_565 uses two bytes per pixel instead of
        // four.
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

        if (gridView != null) {
            // Posting defers the resize until the grid has been laid out, when its column count
            // and column width are known.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    fitGridHeight();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_photo_grid, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.cell_photo);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.videoFlag = (ImageView) convertView.findViewById(R.id.videoflg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListPhotoItem item = (ListPhotoItem) items.get(position);

        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Only a select state of 1 counts as checked; any other value shows the empty box.
            if (item.getSelectState() == 1) {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_pressed_b);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_normal_b);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (item.getContentType() == 3 || item.getContentType() == 1) { //is video
            holder.videoFlag.setVisibility(View.VISIBLE);
        } else {
            holder.videoFlag.setVisibility(View.GONE);
        }
        String imgUrl = ServerUrls.getThumbnailUrl(item.getActualPhotoId());
        ImageLoader.getInstance().displayImage(imgUrl, holder.photo, imageOptions);

        return convertView;
    }

    private void fitGridHeight() {
        int columns = gridView.getNumColumns();
        // Returns without change when the column count is not yet known or there is nothing to
        // show.
        if (columns <= 0 || getCount() == 0) {
            return;
        }
        // Inflates a throwaway cell for position 0 and measures it at the exact column width with
        // free height. Every row is taken to be this tall.
        View cell = getView(0, null, gridView);
        cell.measure(View.MeasureSpec.makeMeasureSpec(gridView.getColumnWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Adds the row heights, the gaps between rows and the padding. With cells 100 px tall,
        // spacing 4 and no padding, 3 rows give 300 + 8 = 308.
        params.height = rows * cell.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing()
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
