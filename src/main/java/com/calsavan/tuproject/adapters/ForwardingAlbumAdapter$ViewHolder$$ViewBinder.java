/*
 * Fills a ForwardingAlbumAdapter.ViewHolder: bind finds the album name and type views by resource
 * id and casts them into the holder's fields, and unbind sets both back to null.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ForwardingAlbumAdapter$ViewHolder$$ViewBinder<T extends ForwardingAlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_album_albumname, "field 'albumName'");
    target.albumName = finder.castView(view, R.id.cell_album_albumname, "field 'albumName'");
    view = finder.findRequiredView(source, R.id.cell_album_albumtype, "field 'albumType'");
    target.albumType = finder.castView(view, R.id.cell_album_albumtype, "field 'albumType'");
  }

  @Override public void unbind(T target) {
    target.albumName = null;
    target.albumType = null;
  }
}
