/*
 * Forwards a debounced click to AlbumActivity.onShareClick with the clicked view. Repeat taps
 * inside the Butter Knife debounce window are dropped before doClick.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumShareClickListener extends DebouncingOnClickListener {
  final AlbumActivity$$ViewBinder binder;

  final AlbumActivity activity;

  AlbumShareClickListener(AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onShareClick(view);
  }
}
