/*
 * Relays each debounced click on the phone button to RegisterWrapActivity.onTelLoginClicked with
 * the clicked view. That handler logs a registration event and opens RegisterActivity.
 */
package com.calsavan.tuproject.activities.LoginWrap;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterWrapTelClickListener extends DebouncingOnClickListener {
  final RegisterWrapActivity$$ViewBinder binder;
  final RegisterWrapActivity activity;

  RegisterWrapTelClickListener(RegisterWrapActivity$$ViewBinder binder,
      RegisterWrapActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onTelLoginClicked(view);
  }
}
