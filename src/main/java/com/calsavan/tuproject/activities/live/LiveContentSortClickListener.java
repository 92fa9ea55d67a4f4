/*
 * Forwards a click to the activity's onSortButtonClidked handler, after ButterKnife's debouncing
 * base class drops rapid repeat clicks.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveContentSortClickListener extends DebouncingOnClickListener {
  LiveContentSortClickListener(LiveContentActivity$$ViewBinder binder, LiveContentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * Invoked by the base class's onClick once debouncing allows it; the clicked view passes through
   * unchanged.
   */
  @Override public void doClick(View p0) {
    activity.onSortButtonClidked(p0);
  }

  final LiveContentActivity$$ViewBinder binder;
  final LiveContentActivity activity;
}
