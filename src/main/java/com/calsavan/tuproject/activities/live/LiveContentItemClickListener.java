/*
 * Relays item clicks from the bound AdapterView to LiveContentActivity.onItemClick unchanged, with
 * the parent, clicked view, position and row id, so that all click handling stays in the activity.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

class LiveContentItemClickListener implements AdapterView.OnItemClickListener {
  LiveContentItemClickListener(LiveContentActivity$$ViewBinder binder, LiveContentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
    activity.onItemClick(p0,p1,p2,p3);
  }

  final LiveContentActivity$$ViewBinder binder;
  final LiveContentActivity activity;
}
