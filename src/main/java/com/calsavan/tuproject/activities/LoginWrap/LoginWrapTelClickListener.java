/*
 * Relays each debounced click on the phone-login button to LoginWrapActivity.onTelLoginClicked,
 * passing the clicked view. That handler logs an event and opens LoginActivity.
 */
package com.calsavan.tuproject.activities.LoginWrap;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginWrapTelClickListener extends DebouncingOnClickListener {
  final LoginWrapActivity$$ViewBinder binder;
  final LoginWrapActivity activity;

  LoginWrapTelClickListener(LoginWrapActivity$$ViewBinder binder, LoginWrapActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onTelLoginClicked(view);
  }
}
