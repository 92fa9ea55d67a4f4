/*
 * Debounced click handler that forwards taps to ForwardingAlbumActivity.onNewAlbumClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForwardingAlbumNewAlbumClickListener extends DebouncingOnClickListener {
  final ForwardingAlbumActivity$$ViewBinder viewBinder;
  final ForwardingAlbumActivity activity;

  ForwardingAlbumNewAlbumClickListener(ForwardingAlbumActivity$$ViewBinder viewBinder, ForwardingAlbumActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Only the first tap of a quick burst arrives here; the activity method does the work.
    this.activity.onNewAlbumClicked(view);
  }
}
