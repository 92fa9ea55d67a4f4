/*
 * Forwards each click that ButterKnife's DebouncingOnClickListener lets through to the activity's
 * onDoneClicked, passing along the clicked view unchanged.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
  final ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder binder;
  final ImageGridForBucketPhotoAutoCategoryActivity activity;

  DoneClickListener(ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder binder, ImageGridForBucketPhotoAutoCategoryActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * DebouncingOnClickListener calls this only for clicks it accepts, so a second tap in quick
   * succession is dropped.
   */
  @Override public void doClick(View view) {
    activity.onDoneClicked(view);
  }
}
