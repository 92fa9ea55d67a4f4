/*
 * Ends one header animation by first calling the activity's animatePadding and then starting
 * showBottomAnimation on the header, so the padding change begins before the header's next
 * animation.
 */
package com.calsavan.tuproject.activities;

import android.view.animation.Animation;

class AlbumHeaderSwapAnimationListener implements Animation.AnimationListener {
    final AlbumActivity activity;

    AlbumHeaderSwapAnimationListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animatePadding();
        activity.header.startAnimation(activity.showBottomAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
