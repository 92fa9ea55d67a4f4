/*
 * Forwards a click on a bound view to ImagePagerActivity.onDownloadOriginalClicked with that view,
 * with the ButterKnife base class filtering rapid repeat clicks.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DownloadOriginalClickListener2 extends DebouncingOnClickListener {
  final ImagePagerActivity$$ViewBinder binder;
  final ImagePagerActivity activity;

  DownloadOriginalClickListener2(ImagePagerActivity$$ViewBinder vb, ImagePagerActivity target) {
    binder = vb;
    activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.onDownloadOriginalClicked(view);
  }
}
