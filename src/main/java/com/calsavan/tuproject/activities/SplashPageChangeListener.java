/*
 * Receives item clicks from the splash GalleryViewPager. Its body is empty, so a tapped page
 * triggers no action from this listener.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

class SplashPageChangeListener implements GalleryViewPager.OnItemClickListener {
  final SplashActivity activity;

  SplashPageChangeListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClicked(View view, int position) {
  }
}
