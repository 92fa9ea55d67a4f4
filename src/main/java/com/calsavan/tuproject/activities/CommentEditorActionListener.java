/*
 * Adapter that routes every editor action from a TextView to CommentActivity.onEditorAction
 * without debouncing, returning the activity's boolean unchanged so true marks the action as
 * consumed.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class CommentEditorActionListener implements TextView.OnEditorActionListener {
  final CommentActivity$$ViewBinder binder;
  final CommentActivity activity;

  CommentEditorActionListener(CommentActivity$$ViewBinder binder, CommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(android.widget.TextView view, int actionId, android.view.KeyEvent event) {
    return this.activity.onEditorAction(view, actionId, event);
  }
}
