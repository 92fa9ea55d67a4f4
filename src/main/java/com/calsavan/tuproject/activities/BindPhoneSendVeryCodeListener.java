/*
 * Sends taps on the verification code button to BindPhoneAnePwdActivity.sendVeryCode, passing the
 * tapped view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindPhoneSendVeryCodeListener extends DebouncingOnClickListener {
    final BindPhoneAnePwdActivity$$ViewBinder viewBinder;
    final BindPhoneAnePwdActivity activity;

    BindPhoneSendVeryCodeListener(BindPhoneAnePwdActivity$$ViewBinder viewBinder, BindPhoneAnePwdActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Reached only through the debouncing base class, which drops rapid repeat taps before a code
     * request is made.
     */
    @Override
    public void doClick(View view) {
        this.activity.sendVeryCode(view);
    }
}
