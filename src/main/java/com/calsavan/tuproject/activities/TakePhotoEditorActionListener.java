/*
 * Delegates IME editor actions from the bound TextView to TakePhotoActivity.onEditorAction and
 * returns its result unchanged. Under the OnEditorActionListener contract, returning true marks
 * the action as consumed.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class TakePhotoEditorActionListener implements TextView.OnEditorActionListener {
  final TakePhotoActivity$$ViewBinder binder;

  final TakePhotoActivity activity;

  TakePhotoEditorActionListener(TakePhotoActivity$$ViewBinder binder, TakePhotoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return activity.onEditorAction(view, actionId, event);
  }
}
