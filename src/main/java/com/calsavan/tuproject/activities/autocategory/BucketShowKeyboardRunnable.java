/*
 * Opens the soft keyboard for the bucket activity's create_album_input field. As a Runnable it can
 * be posted to run later, because showSoftInput only works once that view has focus.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class BucketShowKeyboardRunnable implements Runnable{
    final ImageGridForBucketPhotoAutoCategoryActivity activity;

    BucketShowKeyboardRunnable(ImageGridForBucketPhotoAutoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        InputMethodManager imm = (InputMethodManager) activity.create_album_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flag value of 0 requests the keyboard with no extra show flags.
        imm.showSoftInput(activity.create_album_input, 0);
    }
}
