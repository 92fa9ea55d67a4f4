/*
 * Supplies list rows for NativeAlbum entries. Each row shows the album's cover text with its photo
 * count, its path, a scan switch and a cover thumbnail. getView recycles cells through a
 * ViewHolder stored as the view tag and fills it from the item at the position. It then hands the
 * thumbnail to one AsyncImageLoader with one callback, both shared by all rows. The switch is
 * tagged with its row position and the image with its cover path.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.NativeAlbum;
import com.calsavan.tuproject.utils.AsyncImageLoader;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.List;

public class BucketAdapter extends BaseAdapter {

    AsyncImageLoader.ImageLoadCallback imageCallback;
    /**
     * This is a raw list whose elements are cast to NativeAlbum. It starts empty, so getCount is 0
     * until setItems is called.
     */
    List items;
    AsyncImageLoader imageLoader;

    public BucketAdapter(){
        this.items=new ArrayList();
        this.imageCallback=new BucketImageLoadCallback(this);
        this.imageLoader=new AsyncImageLoader();
    }

    /**
     * Stores the caller's list reference as is. A null list would make getCount throw.
     */
    public void setItems(List items) {
        this.items = items;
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

        NativeAlbum item = (NativeAlbum)items.get(position);
        // The id is just the row position, so ids change whenever items shift.
        return position;
    }

    static class ViewHolder {
        @Bind(R.id.cell_album_albumname)
        TextView albumName;
        @Bind(R.id.cell_bucket_scan)
        Switch scanSwitch;
        @Bind(R.id.cell_album_path)
        TextView albumPath;
        @Bind(R.id.bucket_image)
        ImageView bucketImage;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a freshly inflated cell gets a new holder and a switch click listener. Recycled
        // cells reuse both through the tag.
        if (convertView == null) {
            convertView = TuApplication.getInstance().getLayoutInflater((Context) null).inflate(R.layout.cell_bucket, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            holder.scanSwitch.setOnClickListener(new BucketSwitchClickListener(this));
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        NativeAlbum item=(NativeAlbum)items.get(position);
        // With zero photos only the cover text shows. Otherwise a cover "Camera" with 12 photos
        // gives "Camera(12)".
        if(item.getPhotoCount()==0)
            holder.albumName.setText(item.getCover());
        else
            holder.albumName.setText(item.getCover() + "(" + item.getPhotoCount() + ")");

        holder.albumPath.setText(item.getPath());

        // A sort order of 0 turns the switch off; any other value, negative included, turns it on.
        if(item.getSortOrder()==0)
            holder.scanSwitch.setChecked(false);
        else
            holder.scanSwitch.setChecked(true);

        // The tag is reset on every bind because a recycled switch may have been tagged by another
        // row.
        holder.scanSwitch.setTag(position);
        // The image view is tagged with the cover path before the load is requested.
        holder.bucketImage.setTag(item.getCoverPath());
        imageLoader.loadThumbnail(holder.bucketImage, item.getCoverThumbPath(), item.getCoverPath(), imageCallback, item.getCoverOrientation(), 1200);

        return convertView;
    }
}
