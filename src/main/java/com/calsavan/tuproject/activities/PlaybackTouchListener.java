/*
 * Toggles the playback activity's media controller on touch, hiding it when it is showing and
 * showing it otherwise.
 */
package com.calsavan.tuproject.activities;

import android.view.MotionEvent;
import android.view.View;

class PlaybackTouchListener implements View.OnTouchListener {
    final PlaybackActivity activity;

    PlaybackTouchListener(PlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(activity.mediaController.isShowing()) {
            activity.mediaController.hide();
        }else{
            activity.mediaController.show();
        }
        // Returning true consumes the touch, so no other handler on this view receives it.
        return true;
    }
}
