/*
 * Relays each debounced click on the Facebook button to RegisterWrapActivity.onFBLoginClicked with
 * the clicked view. That handler logs a registration event before calling the inherited Facebook
 * login.
 */
package com.calsavan.tuproject.activities.LoginWrap;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterWrapFbClickListener extends DebouncingOnClickListener {
  final RegisterWrapActivity$$ViewBinder binder;
  final RegisterWrapActivity activity;

  RegisterWrapFbClickListener(RegisterWrapActivity$$ViewBinder binder,
      RegisterWrapActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onFBLoginClicked(view);
  }
}
