/*
 * Routes a debounced click to VerifyPhoneCodeActivity.reSendVerifyCode with the clicked view.
 * Repeat taps inside Butter Knife's debounce window are dropped first.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VerifyResendClickListener extends DebouncingOnClickListener {
  final VerifyPhoneCodeActivity$$ViewBinder binder;

  final VerifyPhoneCodeActivity activity;

  VerifyResendClickListener(VerifyPhoneCodeActivity$$ViewBinder binder,
      VerifyPhoneCodeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.reSendVerifyCode(view);
  }
}
