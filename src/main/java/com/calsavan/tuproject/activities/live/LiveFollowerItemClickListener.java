/*
 * Passes every list item click to LiveFollowerActivity.onItemClick unchanged: parent, clicked
 * view, position and row id. Unlike the click listeners beside it, this one is not debounced, so
 * each tap is delivered.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

class LiveFollowerItemClickListener implements AdapterView.OnItemClickListener {
  final LiveFollowerActivity$$ViewBinder binder;
  final LiveFollowerActivity activity;
  LiveFollowerItemClickListener(LiveFollowerActivity$$ViewBinder paramLiveFollowerActivity$$ViewBinder, LiveFollowerActivity paramLiveFollowerActivity) {
    this.binder = paramLiveFollowerActivity$$ViewBinder;
    this.activity = paramLiveFollowerActivity;
  }
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    this.activity.onItemClick(paramAdapterView, paramView, paramInt, paramLong);
  }
}
