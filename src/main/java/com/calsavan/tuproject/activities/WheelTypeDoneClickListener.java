/*
 * Routes a debounced click to WheelBasedActivity.onTypeDoneClicked with the clicked view. Taps
 * inside the DebouncingOnClickListener window are dropped first.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WheelTypeDoneClickListener extends DebouncingOnClickListener {
  final WheelBasedActivity$$ViewBinder binder;

  final WheelBasedActivity activity;

  WheelTypeDoneClickListener(WheelBasedActivity$$ViewBinder binder, WheelBasedActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onTypeDoneClicked(view);
  }
}
