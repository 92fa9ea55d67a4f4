/*
 * Forwards a debounced click to AlbumActivity.next2 and passes the clicked view along. The binder
 * reference is stored but not used in doClick.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumNext2ClickListener extends DebouncingOnClickListener {
  final AlbumActivity$$ViewBinder binder;

  final AlbumActivity activity;

  AlbumNext2ClickListener(
      AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
    this.binder = binder;

    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.next2(view);
  }
}
