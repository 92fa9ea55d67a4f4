/*
 * Forwards clicks to the register activity's onTermClicked with the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterTermClickListener extends DebouncingOnClickListener {
    final RegisterActivity$$ViewBinder binder;
    final RegisterActivity activity;

    RegisterTermClickListener(RegisterActivity$$ViewBinder binder, RegisterActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Reached only when the base class lets the click through; repeats before the next frame are
     * dropped.
     */
    @Override
    public void doClick(View view) {
        activity.onTermClicked(view);
    }
}
