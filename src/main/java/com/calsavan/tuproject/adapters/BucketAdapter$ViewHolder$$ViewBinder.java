/*
 * Wires a BucketAdapter.ViewHolder to the views inside one bucket cell, and later detaches them.
 * bind looks up each of four views by id in source, casts it to the holder field's type and stores
 * it. unbind nulls the same four fields, so the holder no longer references the cell's views.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class BucketAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<BucketAdapter.ViewHolder> {
  @Override public void bind(final ButterKnife.Finder finder, final BucketAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from source. The description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.cell_album_albumname, "field 'albumName'");
    target.albumName = finder.castView(view, R.id.cell_album_albumname, "field 'albumName'");
    view = finder.findRequiredView(source, R.id.cell_bucket_scan, "field 'scanSwitch'");
    target.scanSwitch = finder.castView(view, R.id.cell_bucket_scan, "field 'scanSwitch'");
    view = finder.findRequiredView(source, R.id.cell_album_path, "field 'albumPath'");
    target.albumPath = finder.castView(view, R.id.cell_album_path, "field 'albumPath'");
    view = finder.findRequiredView(source, R.id.bucket_image, "field 'bucketImage'");
    target.bucketImage = finder.castView(view, R.id.bucket_image, "field 'bucketImage'");
  }

  @Override public void unbind(BucketAdapter.ViewHolder target) {
    target.albumName = null;
    target.scanSwitch = null;
    target.albumPath = null;
    target.bucketImage = null;
  }
}
