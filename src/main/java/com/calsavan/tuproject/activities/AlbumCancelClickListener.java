/*
 * Debounced click handler that passes the tapped view to AlbumActivity.cancelDialog; the view
 * binder and activity are fixed when the handler is built.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumCancelClickListener extends DebouncingOnClickListener {
  final AlbumActivity$$ViewBinder binder;
  final AlbumActivity activity;

  AlbumCancelClickListener(AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    this.activity.cancelDialog(view);
  }
}
