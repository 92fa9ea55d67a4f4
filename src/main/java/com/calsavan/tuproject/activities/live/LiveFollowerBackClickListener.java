/*
 * Debounced click listener that hands the clicked view to LiveFollowerActivity.onBackClicked. The
 * binder reference is kept alongside the activity but is not used in this class.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveFollowerBackClickListener extends DebouncingOnClickListener {
  final LiveFollowerActivity$$ViewBinder binder;

  final LiveFollowerActivity activity;
  LiveFollowerBackClickListener(LiveFollowerActivity$$ViewBinder paramLiveFollowerActivity$$ViewBinder, LiveFollowerActivity paramLiveFollowerActivity) {
    this.binder = paramLiveFollowerActivity$$ViewBinder;
    this.activity = paramLiveFollowerActivity;
  }


  public void doClick(View paramView) {
    this.activity.onBackClicked(paramView);
  }
}
