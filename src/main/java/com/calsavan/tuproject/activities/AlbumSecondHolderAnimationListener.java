/*
 * When the second holder's animation ends, this listener starts the activity's idleAnimation on
 * secondHolder, so the holder goes straight into that animation.
 */
package com.calsavan.tuproject.activities;

import android.view.animation.Animation;

class AlbumSecondHolderAnimationListener implements Animation.AnimationListener {
    final AlbumActivity activity;

    AlbumSecondHolderAnimationListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.secondHolder.startAnimation(activity.idleAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
