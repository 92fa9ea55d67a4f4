/*
 * Hands every list item click to LiveMessageActivity.onItemClick with its parent, view, position
 * and row id unchanged. This listener is not debounced, so each tap is passed on.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

class LiveMessageItemClickListener implements AdapterView.OnItemClickListener {
  final LiveMessageActivity$$ViewBinder binder;
  final LiveMessageActivity activity;
  LiveMessageItemClickListener(LiveMessageActivity$$ViewBinder paramLiveMessageActivity$$ViewBinder, LiveMessageActivity paramLiveMessageActivity) {
    this.binder = paramLiveMessageActivity$$ViewBinder;
    this.activity = paramLiveMessageActivity;
  }
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    this.activity.onItemClick(paramAdapterView, paramView, paramInt, paramLong);
  }
}
