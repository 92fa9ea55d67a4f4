/*
 * Forwards taps on the albums message view to AlbumsFragment.onMessageClicked, through a click
 * listener that filters rapid repeated taps.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumsMessageClickListener extends DebouncingOnClickListener {
    final AlbumsFragment$$ViewBinder binder;
    final AlbumsFragment fragment;

    AlbumsMessageClickListener(AlbumsFragment$$ViewBinder binder, AlbumsFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    /**
     * The debouncing base class calls doClick, which only passes the tapped view on to the
     * fragment.
     */
    @Override public void doClick(View view) {
      fragment.onMessageClicked(view);
    }
  }
