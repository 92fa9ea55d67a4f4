/*
 * Undoes the last accepted test sample: it clears the preview, deletes the file at
 * currentImagePath and decrements faceCount, clamping the count at zero.
 */
package com.calsavan.tuproject.activities.face;

import android.view.View;

import com.calsavan.tuproject.utils.FileUtils;

class UndoClickListener implements View.OnClickListener {
    final TestActivity activity;

    UndoClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fullscreenImage.setImageBitmap(null);
        FileUtils.deleteFile(activity.currentImagePath);
        activity.faceCount -- ;
        if(activity.faceCount < 0) {
            activity.faceCount = 0 ;
        }
    }
}
