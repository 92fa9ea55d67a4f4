/*
 * Passes each editor action from the bound TextView, with its action id and key event, to
 * LiveCommentActivity.onEditorAction and returns that method's result, which tells the TextView
 * whether the action was consumed.
 */
package com.calsavan.tuproject.activities.live;

import android.view.KeyEvent;
import android.widget.TextView;

class LiveCommentEditorActionListener implements TextView.OnEditorActionListener {
  LiveCommentEditorActionListener(LiveCommentActivity$$ViewBinder binder, LiveCommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
    return activity.onEditorAction(p0,p1,p2);
  }

  final LiveCommentActivity$$ViewBinder binder;
  final LiveCommentActivity activity;
}
