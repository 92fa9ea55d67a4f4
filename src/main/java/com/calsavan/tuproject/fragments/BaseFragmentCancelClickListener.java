/*
 * Calls BaseFragment.onCancelClicked with the clicked view through DebouncingOnClickListener,
 * which ignores clicks that follow too fast after the one already accepted.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BaseFragmentCancelClickListener extends DebouncingOnClickListener {
  final BaseFragment$$ViewBinder binder;
  final BaseFragment fragment;

  BaseFragmentCancelClickListener(BaseFragment$$ViewBinder binder, BaseFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onCancelClicked(view);
  }
}
