/*
 * Forwards clicks on its view to the login activity's onWXLoginClicked, passing the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginWxClickListener extends DebouncingOnClickListener {
    final LoginActivity$$ViewBinder binder;
    final LoginActivity activity;

    LoginWxClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * The base class suppresses a repeat click that arrives before the next frame.
     */
    @Override
    public void doClick(View view) {
        activity.onWXLoginClicked(view);
    }
}
