/*
 * Forwards a debounced click to AlbumActivity.onOpBarSortShoottimeClicked2. The clicked view is
 * dropped because that handler takes no argument, and the stored binder goes unused here.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumSortShootTimeClickListener extends DebouncingOnClickListener {
  final AlbumActivity$$ViewBinder binder;

  final AlbumActivity activity;

  AlbumSortShootTimeClickListener(
      AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
    this.binder = binder;

    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onOpBarSortShoottimeClicked2();
  }
}
