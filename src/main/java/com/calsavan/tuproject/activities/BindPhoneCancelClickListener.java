/*
 * Sends taps on the phone binding screen's cancel control to
 * BindPhoneAnePwdActivity.onCancelClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindPhoneCancelClickListener extends DebouncingOnClickListener {
    final BindPhoneAnePwdActivity$$ViewBinder viewBinder;
    final BindPhoneAnePwdActivity activity;

    BindPhoneCancelClickListener(BindPhoneAnePwdActivity$$ViewBinder viewBinder, BindPhoneAnePwdActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The ButterKnife debouncing base class calls this only after filtering rapid repeat taps.
     */
    @Override
    public void doClick(View view) {
        this.activity.onCancelClicked(view);
    }
}
