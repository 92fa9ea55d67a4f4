/*
 * Forwards clicks on its view to the login activity's onFindPwdClicked with the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginFindPwdClickListener extends DebouncingOnClickListener {
    final LoginActivity$$ViewBinder binder;
    final LoginActivity activity;

    LoginFindPwdClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Debouncing in the base class means a quick double tap calls the activity only once.
     */
    @Override
    public void doClick(View view) {
        activity.onFindPwdClicked(view);
    }
}
