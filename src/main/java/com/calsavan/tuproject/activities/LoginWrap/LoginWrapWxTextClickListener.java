/*
 * Relays each debounced click on the WeChat text to LoginWrapActivity.onWXLoginTextClicked. That
 * handler logs the same event as the WeChat button and starts WeChat login.
 */
package com.calsavan.tuproject.activities.LoginWrap;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginWrapWxTextClickListener extends DebouncingOnClickListener {
  final LoginWrapActivity$$ViewBinder binder;
  final LoginWrapActivity activity;

  LoginWrapWxTextClickListener(LoginWrapActivity$$ViewBinder binder, LoginWrapActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onWXLoginTextClicked(view);
  }
}
