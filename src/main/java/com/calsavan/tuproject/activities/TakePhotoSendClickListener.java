/*
 * Passes a debounced click to TakePhotoActivity.OnsendClicked with the clicked view. Repeat taps
 * inside Butter Knife's debounce window are swallowed first.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TakePhotoSendClickListener extends DebouncingOnClickListener {
  final TakePhotoActivity$$ViewBinder binder;

  final TakePhotoActivity activity;

  TakePhotoSendClickListener(TakePhotoActivity$$ViewBinder binder, TakePhotoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.OnsendClicked(view);
  }
}
