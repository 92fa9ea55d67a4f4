/*
 * Forwards a debounced click to AlbumActivity.onMemberBarClicked. The clicked view is dropped,
 * because that handler takes no argument, unlike most sibling listeners.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumMemberBarClickListener extends DebouncingOnClickListener {
  final AlbumActivity$$ViewBinder binder;

  final AlbumActivity activity;

  AlbumMemberBarClickListener(
      AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
    this.binder = binder;

    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onMemberBarClicked();
  }
}
