/*
 * Debounced click handler that forwards taps to ForwardingBucketActivity.onCancelClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForwardingBucketCancelClickListener extends DebouncingOnClickListener {
  final ForwardingBucketActivity$$ViewBinder viewBinder;
  final ForwardingBucketActivity activity;

  ForwardingBucketCancelClickListener(ForwardingBucketActivity$$ViewBinder viewBinder, ForwardingBucketActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The view is passed through unchanged; the base class collapses quick repeated taps into a
    // single call.
    this.activity.onCancelClicked(view);
  }
}
