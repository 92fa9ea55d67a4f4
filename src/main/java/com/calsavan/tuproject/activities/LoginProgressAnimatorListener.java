/*
 * Sets the login progress view's visibility once an animation ends, to VISIBLE when show is true
 * and GONE otherwise, leaving it untouched until the animation finishes.
 */
package com.calsavan.tuproject.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginProgressAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean show;

    LoginProgressAnimatorListener(LoginActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
