/*
 * Forwards a click on a bound view to ImagePagerActivity.onRedownloadVideoClicked with that view,
 * with the ButterKnife base class filtering rapid repeat clicks.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RedownloadVideoClickListener2 extends DebouncingOnClickListener {
  final ImagePagerActivity$$ViewBinder binder;
  final ImagePagerActivity activity;

  RedownloadVideoClickListener2(ImagePagerActivity$$ViewBinder vb, ImagePagerActivity target) {
    binder = vb;
    activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.onRedownloadVideoClicked(view);
  }
}
