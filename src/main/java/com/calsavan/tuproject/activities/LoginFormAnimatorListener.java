/*
 * Sets the login form's visibility once an animation ends, to GONE when hide is true and VISIBLE
 * otherwise, so the form keeps its current visibility while the animation runs.
 */
package com.calsavan.tuproject.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean hide;

    LoginFormAnimatorListener(LoginActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mLoginFormView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
