/*
 * Forwards a click on a bound view to ImagePagerActivity.onChangePhotoDescClicked with that view,
 * with the ButterKnife base class filtering rapid repeat clicks.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeDescClickListener extends DebouncingOnClickListener {
  final ImagePagerActivity$$ViewBinder binder;
  final ImagePagerActivity activity;

  ChangeDescClickListener(ImagePagerActivity$$ViewBinder vb, ImagePagerActivity target) {
    binder = vb;
    activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.onChangePhotoDescClicked(view);
  }
}
