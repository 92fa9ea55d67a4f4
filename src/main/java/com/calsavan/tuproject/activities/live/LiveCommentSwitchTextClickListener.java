/*
 * Forwards a debounced click on the bound view to LiveCommentActivity.onSwitchTextClicked with the
 * clicked view; DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveCommentSwitchTextClickListener extends DebouncingOnClickListener {
  LiveCommentSwitchTextClickListener(LiveCommentActivity$$ViewBinder binder, LiveCommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.onSwitchTextClicked(p0);
  }

  final LiveCommentActivity$$ViewBinder binder;
  final LiveCommentActivity activity;
}
