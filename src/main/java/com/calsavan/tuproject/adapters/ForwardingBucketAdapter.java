/*
 * Lists albums by name with a type icon chosen by their visibility. Recycled cells keep the
 * ForwardingAlbumAdapter holder in their tag, so the view lookups happen once per inflated cell.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.List;

/** The albums a bucket can be imported into (ForwardingBucketActivity): one forwarding cell per album, id = album id. */
public class ForwardingBucketAdapter extends BaseAdapter
{
    /**
     * Empty until setAlbums runs, so the adapter reports zero rows; every element must be an Album
     * object.
     */
    private List albums = new ArrayList<> ();

    /**
     * Replaces the list reference without notifying the view.
     */
    public void setAlbums(List albums) {
        this.albums = albums;
    }

    public ForwardingBucketAdapter()
    {
    }

    @Override
    public int getCount()
    {
        return albums.size();
    }

    @Override
    public Object getItem(int i)
    {
        return albums.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return ((Album)albums.get(i)).getAlbumId();
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup)
    {
        ForwardingAlbumAdapter.ViewHolder holder;

        if (view == null)
        {
            view = TuApplication.getInstance().getLayoutInflater((Context)null).inflate(R.layout.cell_album_forwarding, viewGroup, false);
            // The holder type comes from ForwardingAlbumAdapter and is built from this cell
            // layout.
            holder = new ForwardingAlbumAdapter.ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ForwardingAlbumAdapter.ViewHolder)view.getTag();
        }

        Album album = (Album)albums.get(index);

        holder.albumName.setText(album.getName());
        // Visibility 0 gets the private icon; any other value, including a negative one, gets the
        // group icon.
        if (album.getVisibility() == 0)
        {
            holder.albumType.setImageResource(R.drawable.album_type_private);
        }
        else
        {
            holder.albumType.setImageResource(R.drawable.album_type_group);
        }

        return view;
    }
}
