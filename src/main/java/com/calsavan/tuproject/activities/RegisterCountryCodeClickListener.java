/*
 * Forwards clicks to the register activity's onCountryCodeClicked, passing the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterCountryCodeClickListener extends DebouncingOnClickListener {
    final RegisterActivity$$ViewBinder binder;
    final RegisterActivity activity;

    RegisterCountryCodeClickListener(RegisterActivity$$ViewBinder binder, RegisterActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Runs only after the base class's debounce check, so rapid repeat taps are dropped.
     */
    @Override
    public void doClick(View view) {
        activity.onCountryCodeClicked(view);
    }
}
