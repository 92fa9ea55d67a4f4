/*
 * Binds an AlbumAdapter.ViewHolder to the single-cell album layout that AlbumAdapter uses for
 * album id 1007: bind resolves the container, the name text and the rounded cover image, and
 * unbind clears them. No click is bound here; AlbumAdapter sets the container's listener itself on
 * every bind.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AlbumAdapter$ViewHolder$$ViewBinder<T extends AlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cell_album_holder, "field 'holder'");
        target.holder = view;
        view = finder.findRequiredView(source, R.id.cell_album_albumname, "field 'albumName'");
        target.albumName = finder.<TextView>castView(view, R.id.cell_album_albumname, "field 'albumName'");
        view = finder.findRequiredView(source, R.id.cell_album_photo, "field 'albumCover'");
        // The cover view must be a RoundedImageView in the layout, or castView fails during
        // binding.
        target.albumCover = finder.<RoundedImageView>castView(view, R.id.cell_album_photo, "field 'albumCover'");
    }

    @Override
    public void unbind(T target) {
        target.holder = null;
        target.albumName = null;
        target.albumCover = null;
    }
}
