/*
 * Forwards a debounced click on the bound view to LiveCommentActivity.onBrowserPhotoHolderClicked
 * with the clicked view; DebouncingOnClickListener suppresses rapid repeat clicks before doClick
 * is reached.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveCommentBrowserPhotoHolderClickListener extends DebouncingOnClickListener {
  LiveCommentBrowserPhotoHolderClickListener(LiveCommentActivity$$ViewBinder binder, LiveCommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.onBrowserPhotoHolderClicked(p0);
  }

  final LiveCommentActivity$$ViewBinder binder;
  final LiveCommentActivity activity;
}
