package com.calsavan.tuproject.activities.live;

import android.view.View;

import com.imagezoom.ImageViewTouch;

class LiveCommentPhotoHiddenListener implements ImageViewTouch.c{

    final LiveCommentActivity activity;
    LiveCommentPhotoHiddenListener(LiveCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.browse_photo_holder.setVisibility(View.INVISIBLE);
    }
}
