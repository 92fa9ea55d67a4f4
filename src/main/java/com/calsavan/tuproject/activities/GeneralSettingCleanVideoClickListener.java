/*
 * Debounced click handler that forwards taps to GeneralSettingActivity.onCleanVideoClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GeneralSettingCleanVideoClickListener extends DebouncingOnClickListener {
  final GeneralSettingActivity$$ViewBinder viewBinder;
  final GeneralSettingActivity activity;

  GeneralSettingCleanVideoClickListener(GeneralSettingActivity$$ViewBinder viewBinder, GeneralSettingActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Quick repeated taps are collapsed by the base class, so the activity method is called once
    // per burst.
    this.activity.onCleanVideoClicked(view);
  }
}
