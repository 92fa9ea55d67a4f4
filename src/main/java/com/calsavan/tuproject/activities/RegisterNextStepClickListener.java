/*
 * Forwards clicks to the register activity's onNextStepClicked with the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterNextStepClickListener extends DebouncingOnClickListener {
    final RegisterActivity$$ViewBinder binder;
    final RegisterActivity activity;

    RegisterNextStepClickListener(RegisterActivity$$ViewBinder binder, RegisterActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Called through the base class's debounced onClick, so quick repeated taps trigger one call.
     */
    @Override
    public void doClick(View view) {
        activity.onNextStepClicked(view);
    }
}
