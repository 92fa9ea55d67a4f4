/*
 * Item-click adapter that forwards the parent, clicked view, position and row id unchanged to
 * CommentActivity.onItemClick; unlike the view click handlers, it applies no debouncing, so every
 * item tap reaches the activity.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
  final CommentActivity$$ViewBinder binder;
  final CommentActivity activity;

  CommentItemClickListener(CommentActivity$$ViewBinder binder, CommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
    this.activity.onItemClick(parent, view, position, id);
  }
}
