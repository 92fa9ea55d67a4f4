/*
 * Relays item clicks from the bound AdapterView to LiveCommentActivity.onItemClick unchanged, with
 * the parent, clicked view, position and row id, so that all click handling stays in the activity.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

class LiveCommentItemClickListener implements AdapterView.OnItemClickListener {
  LiveCommentItemClickListener(LiveCommentActivity$$ViewBinder binder, LiveCommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
    activity.onItemClick(p0, p1, p2, p3);
  }

  final LiveCommentActivity$$ViewBinder binder;
  final LiveCommentActivity activity;
}
