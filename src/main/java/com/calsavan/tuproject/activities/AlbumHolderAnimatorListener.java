/*
 * Finishes the second holder's property animation in AlbumActivity. On end it clears the animating
 * flag, gives secondHolder new layout params of full parent width and secondHolderHeight, and
 * clears any view animation still attached.
 */
package com.calsavan.tuproject.activities;

import android.animation.Animator;
import android.widget.RelativeLayout;

class AlbumHolderAnimatorListener implements Animator.AnimatorListener {
    final AlbumActivity activity;

    AlbumHolderAnimatorListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animating = false;
        // New params replace the old ones, so layout rules set earlier on secondHolder are not
        // carried over.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity.secondHolderHeight);
        activity.secondHolder.setLayoutParams(params);
        activity.secondHolder.clearAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
