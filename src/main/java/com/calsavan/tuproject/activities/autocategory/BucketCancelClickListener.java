/*
 * Routes a tap on the bucket grid's cancel control to the activity's onCancelClicked. The
 * debouncing base class calls doClick with the tapped view and ignores taps that arrive before it
 * re-arms.
 */
package com.calsavan.tuproject.activities.autocategory;

class BucketCancelClickListener extends butterknife.internal.DebouncingOnClickListener  {
    final ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder binder;
    final ImageGridForBucketPhotoAutoCategoryActivity activity;

    BucketCancelClickListener(ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder binder, ImageGridForBucketPhotoAutoCategoryActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(android.view.View view) {
        activity.onCancelClicked(view);
    }
}
