/*
 * Forwards a tap on the bucket grid's select button to the activity's onSelectBtnClicked. The
 * debouncing base class lets only one of several quick taps reach doClick.
 */
package com.calsavan.tuproject.activities.autocategory;

class BucketSelectBtnClickListener extends butterknife.internal.DebouncingOnClickListener  {
    final ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder binder;
    final ImageGridForBucketPhotoAutoCategoryActivity activity;

    BucketSelectBtnClickListener(ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder binder, ImageGridForBucketPhotoAutoCategoryActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(android.view.View view) {
        activity.onSelectBtnClicked(view);
    }
}
