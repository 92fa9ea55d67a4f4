/*
 * Lists albums as rows, each showing an Album's name and an icon chosen by its visibility. The
 * list is handed in through setAlbums, and getView builds each row. Position 0 uses the
 * cell_album_forwarding_live layout and hides its type icon, while every other position uses
 * cell_album_forwarding.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.List;

public class ForwardingAlbumAdapter extends BaseAdapter
{
    /**
     * Elements must be Album objects; setAlbums stores the given list itself, so later changes to
     * that list show here.
     */
    private List albums = new ArrayList<> ();

    public List getAlbums() {
        return albums;
    }

    public void setAlbums(List albums) {
        this.albums = albums;
    }

    public ForwardingAlbumAdapter()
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
        ViewHolder holder = null;

        // A new row is inflated on every call and the passed view is never reused, so row 0 and
        // the other rows never share a layout.
        if (index == 0)
        {
            view = TuApplication.getInstance().getLayoutInflater((Context)null).inflate(R.layout.cell_album_forwarding_live, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // The icon is hidden on the first row, though its image is still set below.
            holder.albumType.setVisibility(View.GONE);
        }
        else
        {
            view = TuApplication.getInstance().getLayoutInflater((Context)null).inflate(R.layout.cell_album_forwarding, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        Album album = (Album)albums.get(index);

        holder.albumName.setText(album.getName());
        // Visibility 0 shows the private icon; any other value shows the group icon.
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

    static class ViewHolder
    {
        @Bind(R.id.cell_album_albumname) TextView albumName;
        @Bind(R.id.cell_album_albumtype) ImageView albumType;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
