/*
 * Forwards a debounced click on the bound view to VerifyPhoneCodeActivity.onCancelClicked. Butter
 * Knife's base drops rapid repeat taps before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VerifyCancelClickListener extends DebouncingOnClickListener {
  final VerifyPhoneCodeActivity$$ViewBinder binder;

  final VerifyPhoneCodeActivity activity;

  VerifyCancelClickListener(VerifyPhoneCodeActivity$$ViewBinder binder,
      VerifyPhoneCodeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onCancelClicked(view);
  }
}
