/*
 * Adapter that sends each editor action from a TextView straight to
 * ChangePhotoTagActivity.onEditorAction, with no debouncing; the activity's boolean result is
 * returned unchanged, true meaning the action was consumed.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class ChangePhotoTagEditorActionListener implements TextView.OnEditorActionListener {
  final ChangePhotoTagActivity$$ViewBinder binder;
  final ChangePhotoTagActivity activity;

  ChangePhotoTagEditorActionListener(ChangePhotoTagActivity$$ViewBinder binder, ChangePhotoTagActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(android.widget.TextView view, int actionId, android.view.KeyEvent event) {
    return this.activity.onEditorAction(view, actionId, event);
  }
}
