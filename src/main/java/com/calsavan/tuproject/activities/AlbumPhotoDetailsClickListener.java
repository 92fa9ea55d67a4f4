/*
 * Delivers a debounced click to AlbumActivity.onPhotoDetailskClicked with the tapped view. The
 * DebouncingOnClickListener base keeps rapid double taps from reaching it twice.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumPhotoDetailsClickListener extends DebouncingOnClickListener {
  final AlbumActivity$$ViewBinder binder;

  final AlbumActivity activity;

  AlbumPhotoDetailsClickListener(AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onPhotoDetailskClicked(view);
  }
}
