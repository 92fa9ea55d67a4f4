/*
 * Tracks when an animator finishes so AlbumActivity knows its animation is over: the end callback
 * clears the activity's animating flag, and the other callbacks do nothing.
 */
package com.calsavan.tuproject.activities;

import android.animation.Animator;

class AlbumAnimatorListener implements Animator.AnimatorListener {

    final AlbumActivity activity;

    AlbumAnimatorListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * A cancelled Android animator also reaches onAnimationEnd, so the flag is cleared here in
     * that case too.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
