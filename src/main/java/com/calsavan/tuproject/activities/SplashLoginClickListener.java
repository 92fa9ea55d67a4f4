/*
 * Forwards a debounced click on the bound view to SplashActivity.onLoginClicked. Butter Knife's
 * base drops rapid repeat taps before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SplashLoginClickListener extends DebouncingOnClickListener {
  final SplashActivity$$ViewBinder binder;

  final SplashActivity activity;

  SplashLoginClickListener(SplashActivity$$ViewBinder binder, SplashActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onLoginClicked(view);
  }
}
