/*
 * Feeds a list view with albums. Each cell shows an Album's name and a cover image loaded by album
 * id through ServerUrls, and a recycled cell reuses the holder kept in its tag.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The albums that the user shares with a contact (CommonAlbumTask fills it): each with its cover and name. */
public class CommonAlbumAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before setAlbums runs; every element must be an Album, as the
     * casts below require.
     */
    private List albums = new ArrayList();

    /**
     * Only swaps the reference; the list view shows the new albums once notifyDataSetChanged runs.
     */
    public void setAlbums(List albums) {
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The album id serves as the row id.
        return ((Album) albums.get(position)).getAlbumId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A null context makes the inflater come from the application itself.
            convertView = TuApplication.getInstance().getLayoutInflater((Context) null)
                    .inflate(R.layout.cell_common_album, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Album album = (Album) albums.get(position);
        holder.name.setText(album.getName());
        // The image loader fetches the cover asynchronously into the holder's image view.
        ImageLoader.getInstance().displayImage(ServerUrls.getAlbumCoverUrl(album.getAlbumId()), holder.cover);
        return convertView;
    }

    static class ViewHolder {
        final ImageView cover;
        final TextView name;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cell_user_avatar);
            name = (TextView) view.findViewById(R.id.cell_user_name);
        }
    }
}
