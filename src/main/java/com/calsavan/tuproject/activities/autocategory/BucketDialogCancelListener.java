/*
 * Hides the bucket activity's progress indicator when a dialog is cancelled, for example by the
 * back key, so the indicator does not stay on screen.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.content.DialogInterface;

class BucketDialogCancelListener implements DialogInterface.OnCancelListener {
    final ImageGridForBucketPhotoAutoCategoryActivity activity;

    BucketDialogCancelListener(ImageGridForBucketPhotoAutoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override public void onCancel(DialogInterface dialog) {
        activity.dismissProgress();
    }
}
