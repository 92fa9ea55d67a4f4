/*
 * Debounced click handler that forwards the tapped view to ChangePhotoTagActivity.onOkClicked; a
 * repeat tap before the debounce reset runs is ignored, so the confirmation fires once.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangePhotoTagOkClickListener extends DebouncingOnClickListener {
  final ChangePhotoTagActivity$$ViewBinder binder;
  final ChangePhotoTagActivity activity;

  ChangePhotoTagOkClickListener(ChangePhotoTagActivity$$ViewBinder binder, ChangePhotoTagActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    this.activity.onOkClicked(view);
  }
}
