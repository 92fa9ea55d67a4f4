/*
 * Adapter that routes editor actions from a TextView to ChangePhotoDescActivity.onEditorAction
 * with no debouncing, so each action reaches the activity.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class ChangePhotoDescEditorActionListener implements TextView.OnEditorActionListener {
  final ChangePhotoDescActivity$$ViewBinder binder;
  final ChangePhotoDescActivity activity;

  ChangePhotoDescEditorActionListener(ChangePhotoDescActivity$$ViewBinder binder, ChangePhotoDescActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(android.widget.TextView view, int actionId, android.view.KeyEvent event) {
    // The activity's boolean is returned unchanged; true tells the TextView the action was
    // handled.
    return this.activity.onEditorAction(view, actionId, event);
  }
}
