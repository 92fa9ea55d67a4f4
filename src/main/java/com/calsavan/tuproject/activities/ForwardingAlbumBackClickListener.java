/*
 * Debounced click handler that forwards taps to ForwardingAlbumActivity.onBackClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForwardingAlbumBackClickListener extends DebouncingOnClickListener {
  final ForwardingAlbumActivity$$ViewBinder viewBinder;
  final ForwardingAlbumActivity activity;

  ForwardingAlbumBackClickListener(ForwardingAlbumActivity$$ViewBinder viewBinder, ForwardingAlbumActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Rapid repeat taps are collapsed by the base class, so onBackClicked runs once per burst.
    this.activity.onBackClicked(view);
  }
}
