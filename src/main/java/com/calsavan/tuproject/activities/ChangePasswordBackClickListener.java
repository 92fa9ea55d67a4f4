/*
 * Debounced click handler that passes the tapped view to ChangePasswordActivity.goBack; the
 * debouncing base class drops a repeat click that lands before its reset runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangePasswordBackClickListener extends DebouncingOnClickListener {
  final ChangePasswordActivity$$ViewBinder binder;
  final ChangePasswordActivity activity;

  ChangePasswordBackClickListener(ChangePasswordActivity$$ViewBinder binder, ChangePasswordActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    this.activity.goBack(view);
  }
}
