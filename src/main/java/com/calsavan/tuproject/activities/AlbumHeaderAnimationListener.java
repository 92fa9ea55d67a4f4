/*
 * Chains header animations in AlbumActivity: when the animation it listens to ends, the header
 * starts the activity's hideBottomAnimation, so the two run one after the other.
 */
package com.calsavan.tuproject.activities;

import android.view.animation.Animation;

class AlbumHeaderAnimationListener implements Animation.AnimationListener {
    final AlbumActivity activity;

    AlbumHeaderAnimationListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.header.startAnimation(activity.hideBottomAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
