/*
 * Debounced click handler that forwards the tapped view to ChangePhotoDescActivity.onOkClicked;
 * clicks arriving before the debounce reset runs are dropped, so a double tap confirms once.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangePhotoDescOkClickListener extends DebouncingOnClickListener {
  final ChangePhotoDescActivity$$ViewBinder binder;
  final ChangePhotoDescActivity activity;

  ChangePhotoDescOkClickListener(ChangePhotoDescActivity$$ViewBinder binder, ChangePhotoDescActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    this.activity.onOkClicked(view);
  }
}
