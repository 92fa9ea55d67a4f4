/*
 * Debounced click handler that forwards the tapped view to ChangePhotoDescActivity.onBackClicked,
 * so a quick double tap reaches the activity once; the view binder is kept alongside the activity.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangePhotoDescBackClickListener extends DebouncingOnClickListener {
  final ChangePhotoDescActivity$$ViewBinder binder;
  final ChangePhotoDescActivity activity;

  ChangePhotoDescBackClickListener(ChangePhotoDescActivity$$ViewBinder binder, ChangePhotoDescActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    this.activity.onBackClicked(view);
  }
}
