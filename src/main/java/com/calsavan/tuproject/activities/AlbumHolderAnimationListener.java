/*
 * Clears AlbumActivity's shared animating flag when the view animation it listens to ends; start
 * and repeat events are ignored.
 */
package com.calsavan.tuproject.activities;

import android.view.animation.Animation;

class AlbumHolderAnimationListener implements Animation.AnimationListener {
    final AlbumActivity activity;

    AlbumHolderAnimationListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
