/*
 * Long-press listener for CommentActivity's list that returns false for every item, reporting the
 * long press as not consumed and changing no state.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final CommentActivity activity;

  CommentItemLongClickListener(CommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
    return false;
  }
}
