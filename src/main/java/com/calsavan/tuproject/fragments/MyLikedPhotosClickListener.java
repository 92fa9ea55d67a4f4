/*
 * Forwards taps on the liked-photos entry to MyFragment.onMyLikedPhotosClicked, through a click
 * listener that filters rapid repeated taps.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyLikedPhotosClickListener extends DebouncingOnClickListener {
    final MyFragment$$ViewBinder binder;
    final MyFragment fragment;

    MyLikedPhotosClickListener(MyFragment$$ViewBinder binder, MyFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    /**
     * The debouncing base class calls doClick, which passes the view on unchanged.
     */
    @Override public void doClick(View view) {
      fragment.onMyLikedPhotosClicked(view);
    }
  }
