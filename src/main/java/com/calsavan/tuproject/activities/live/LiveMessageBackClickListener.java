/*
 * Routes a debounced click on the bound view to LiveMessageActivity.onBackClicked. It keeps
 * references to both the view binder and the activity, and only the activity is used.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveMessageBackClickListener extends DebouncingOnClickListener {
  final LiveMessageActivity$$ViewBinder binder;
  final LiveMessageActivity activity;
  LiveMessageBackClickListener(LiveMessageActivity$$ViewBinder paramLiveMessageActivity$$ViewBinder, LiveMessageActivity paramLiveMessageActivity) {
    this.binder = paramLiveMessageActivity$$ViewBinder;
    this.activity = paramLiveMessageActivity;
  }
  public void doClick(View paramView) {
    this.activity.onBackClicked(paramView);
  }
}
