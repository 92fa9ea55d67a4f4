/*
 * Debounced click handler that forwards taps to FindPasswordActivity.onCountryCodeClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FindPasswordCountryCodeClickListener extends DebouncingOnClickListener {
  final FindPasswordActivity$$ViewBinder viewBinder;
  final FindPasswordActivity activity;

  FindPasswordCountryCodeClickListener(FindPasswordActivity$$ViewBinder viewBinder, FindPasswordActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The tapped view is passed through unchanged, and repeated quick taps collapse into a single
    // call.
    this.activity.onCountryCodeClicked(view);
  }
}
