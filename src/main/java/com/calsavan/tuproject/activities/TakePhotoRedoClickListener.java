/*
 * Forwards a debounced click on the bound view to TakePhotoActivity.OnRedoClicked.
 * DebouncingOnClickListener keeps rapid double taps from reaching it twice.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TakePhotoRedoClickListener extends DebouncingOnClickListener {
  final TakePhotoActivity$$ViewBinder binder;

  final TakePhotoActivity activity;

  TakePhotoRedoClickListener(TakePhotoActivity$$ViewBinder binder, TakePhotoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.OnRedoClicked(view);
  }
}
