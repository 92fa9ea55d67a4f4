/*
 * Keeps the splash dot indicator in step with the gallery. It passes each newly selected page
 * position to SplashActivity.selectDot.
 */
package com.calsavan.tuproject.activities;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;

class SplashPageSelectedListener implements BasePagerAdapter.OnItemChangeListener {
  final SplashActivity activity;

  final int pageIndex;

  SplashPageSelectedListener(SplashActivity activity, int pageIndex) {
    this.activity = activity;
    this.pageIndex = pageIndex;
  }

  @Override
  public void onItemChange(int position) {
    if (position == pageIndex) {}
    activity.selectDot(position);
  }
}
