/*
 * Sends a debounced click on the bound view to VerifyPhoneCodeActivity.doLogin. The
 * DebouncingOnClickListener base filters taps that follow too quickly.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VerifyLoginClickListener extends DebouncingOnClickListener {
  final VerifyPhoneCodeActivity$$ViewBinder binder;

  final VerifyPhoneCodeActivity activity;

  VerifyLoginClickListener(VerifyPhoneCodeActivity$$ViewBinder binder,
      VerifyPhoneCodeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.doLogin(view);
  }
}
