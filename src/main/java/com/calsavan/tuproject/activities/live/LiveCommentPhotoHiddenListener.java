/*
 * Hides the activity's photo holder when a single tap is confirmed on the zoomable ImageViewTouch.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class LiveCommentPhotoHiddenListener implements ImageViewTouch.OnImageViewTouchSingleTapListener{

    final LiveCommentActivity activity;
    LiveCommentPhotoHiddenListener(LiveCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTapConfirmed() {
        // INVISIBLE hides the holder but, unlike GONE, keeps its layout space.
        activity.browse_photo_holder.setVisibility(View.INVISIBLE);
    }
}
