/*
 * Routes taps on the skip control of the phone binding screen to
 * BindPhoneAnePwdActivity.onSkipClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindPhoneSkipClickListener extends DebouncingOnClickListener {
    final BindPhoneAnePwdActivity$$ViewBinder viewBinder;
    final BindPhoneAnePwdActivity activity;

    BindPhoneSkipClickListener(BindPhoneAnePwdActivity$$ViewBinder viewBinder, BindPhoneAnePwdActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The ButterKnife debouncing base class calls this only after filtering rapid repeat taps.
     */
    @Override
    public void doClick(View view) {
        this.activity.onSkipClicked(view);
    }
}
