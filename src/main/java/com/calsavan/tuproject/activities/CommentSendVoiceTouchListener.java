/*
 * Touch listener that passes each raw MotionEvent on its view to
 * CommentActivity.onSendVoiceTouched without debouncing, so both press and release arrive; the
 * activity's return value decides whether the touch is consumed.
 */
package com.calsavan.tuproject.activities;

import android.view.MotionEvent;
import android.view.View;

class CommentSendVoiceTouchListener implements View.OnTouchListener {
  final CommentActivity$$ViewBinder binder;
  final CommentActivity activity;

  CommentSendVoiceTouchListener(CommentActivity$$ViewBinder binder, CommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public boolean onTouch(android.view.View view, android.view.MotionEvent event) {
    return this.activity.onSendVoiceTouched(view, event);
  }
}
