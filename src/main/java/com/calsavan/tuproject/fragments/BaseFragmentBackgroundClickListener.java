/*
 * Sends a debounced click to BaseFragment.onBackgroundClicked with the clicked view, so a quick
 * double tap reaches the fragment only once per debounce window.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BaseFragmentBackgroundClickListener extends DebouncingOnClickListener {
  final BaseFragment$$ViewBinder binder;
  final BaseFragment fragment;

  BaseFragmentBackgroundClickListener(BaseFragment$$ViewBinder binder, BaseFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onBackgroundClicked(view);
  }
}
