/*
 * Debounced click handler that forwards taps to GeneralSettingActivity.onCleanPhotoClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GeneralSettingCleanPhotoClickListener extends DebouncingOnClickListener {
  final GeneralSettingActivity$$ViewBinder viewBinder;
  final GeneralSettingActivity activity;

  GeneralSettingCleanPhotoClickListener(GeneralSettingActivity$$ViewBinder viewBinder, GeneralSettingActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Quick repeated taps are collapsed by the base class, so the activity method is called once
    // per burst.
    this.activity.onCleanPhotoClicked(view);
  }
}
