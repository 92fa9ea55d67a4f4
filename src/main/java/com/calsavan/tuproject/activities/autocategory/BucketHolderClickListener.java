/*
 * Forwards a tap on the bucket grid's holder view to the activity's onHolderClicked. The
 * debouncing base class drops repeat taps until it re-arms, so a burst of taps gives one call.
 */
package com.calsavan.tuproject.activities.autocategory;

class BucketHolderClickListener extends butterknife.internal.DebouncingOnClickListener  {
    final ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder binder;
    final ImageGridForBucketPhotoAutoCategoryActivity activity;

    BucketHolderClickListener(ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder binder, ImageGridForBucketPhotoAutoCategoryActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(android.view.View view) {
        activity.onHolderClicked(view);
    }
}
