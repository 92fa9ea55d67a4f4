/*
 * Forwards raw touch events on the bound view to LiveCommentActivity.onSendVoiceTouched and
 * returns its result; unlike the click listeners it is not debounced, so every press, move and
 * release reaches the activity.
 */
package com.calsavan.tuproject.activities.live;

import android.view.MotionEvent;
import android.view.View;

class LiveCommentSendVoiceTouchListener implements View.OnTouchListener {
  LiveCommentSendVoiceTouchListener(LiveCommentActivity$$ViewBinder binder, LiveCommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public boolean onTouch(View p0, MotionEvent p1) {
    return activity.onSendVoiceTouched(p0,p1);
  }

  final LiveCommentActivity$$ViewBinder binder;
  final LiveCommentActivity activity;
}
