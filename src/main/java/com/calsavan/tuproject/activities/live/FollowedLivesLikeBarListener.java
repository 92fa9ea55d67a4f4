/*
 * Forwards a debounced click on the bound view to FollowedLivesActivity.onLiveCommentLikeBarClick.
 * The view binder is stored next to the activity but never read here.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FollowedLivesLikeBarListener
  extends DebouncingOnClickListener {
  final FollowedLivesActivity$$ViewBinder binder;
  final FollowedLivesActivity activity;

  FollowedLivesLikeBarListener(FollowedLivesActivity$$ViewBinder paramFollowedLivesActivity$$ViewBinder, FollowedLivesActivity paramFollowedLivesActivity) {
    this.binder = paramFollowedLivesActivity$$ViewBinder;
    this.activity = paramFollowedLivesActivity;
  }

  /**
   * The debouncing parent class drops rapid repeat taps before doClick runs, so the activity sees
   * at most one click per debounce window.
   */
  public void doClick(View paramView) {
    this.activity.onLiveCommentLikeBarClick(paramView);
  }
}
