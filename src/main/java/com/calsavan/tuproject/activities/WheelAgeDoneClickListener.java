/*
 * Forwards a debounced click on the bound view to WheelBasedActivity.onAgeDoneClicked. Butter
 * Knife's base drops rapid repeat taps before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WheelAgeDoneClickListener extends DebouncingOnClickListener {
  final WheelBasedActivity$$ViewBinder binder;

  final WheelBasedActivity activity;

  WheelAgeDoneClickListener(WheelBasedActivity$$ViewBinder binder, WheelBasedActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onAgeDoneClicked(view);
  }
}
