/*
 * Debounced click handler that forwards taps to ForwardingBucketActivity.onBackClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForwardingBucketBackClickListener extends DebouncingOnClickListener {
  final ForwardingBucketActivity$$ViewBinder viewBinder;
  final ForwardingBucketActivity activity;

  ForwardingBucketBackClickListener(ForwardingBucketActivity$$ViewBinder viewBinder, ForwardingBucketActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Rapid repeat taps are dropped by the base class, so onBackClicked sees one call per burst.
    this.activity.onBackClicked(view);
  }
}
