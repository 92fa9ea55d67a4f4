/*
 * Passes a click to MyFragment.onLogoutClicked with the clicked view, after the
 * DebouncingOnClickListener base has filtered out fast repeat taps.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyFragmentLogoutClickListener extends DebouncingOnClickListener {
  final MyFragment$$ViewBinder binder;
  final MyFragment fragment;

  MyFragmentLogoutClickListener(MyFragment$$ViewBinder binder, MyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onLogoutClicked(view);
  }
}
