/*
 * Forwards taps on the my-photos entry to MyFragment.onMyPhotosClicked, through a click listener
 * that filters rapid repeated taps.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyPhotosClickListener extends DebouncingOnClickListener {
    final MyFragment$$ViewBinder binder;
    final MyFragment fragment;

    MyPhotosClickListener(MyFragment$$ViewBinder binder, MyFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    /**
     * The debouncing base class calls doClick, which passes the view on unchanged.
     */
    @Override public void doClick(View view) {
      fragment.onMyPhotosClicked(view);
    }
  }
