/*
 * Routes a debounced click to LiveMessageActivity.onLiveMsgBarClick with the clicked view. Repeat
 * taps inside the debounce window are dropped by the parent class before doClick runs.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveMessageBarClickListener extends DebouncingOnClickListener {
  final LiveMessageActivity$$ViewBinder binder;
  final LiveMessageActivity activity;
  LiveMessageBarClickListener(LiveMessageActivity$$ViewBinder paramLiveMessageActivity$$ViewBinder, LiveMessageActivity paramLiveMessageActivity) {
    this.binder = paramLiveMessageActivity$$ViewBinder;
    this.activity = paramLiveMessageActivity;
  }
  public void doClick(View paramView) {
    this.activity.onLiveMsgBarClick(paramView);
  }
}
