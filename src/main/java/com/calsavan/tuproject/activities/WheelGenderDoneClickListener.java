/*
 * Passes a debounced click to WheelBasedActivity.onGenderDoneClicked with the clicked view. The
 * DebouncingOnClickListener base ignores taps that follow too quickly.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WheelGenderDoneClickListener extends DebouncingOnClickListener {
  final WheelBasedActivity$$ViewBinder binder;

  final WheelBasedActivity activity;

  WheelGenderDoneClickListener(WheelBasedActivity$$ViewBinder binder, WheelBasedActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onGenderDoneClicked(view);
  }
}
