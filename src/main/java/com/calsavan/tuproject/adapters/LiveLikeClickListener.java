/*
 * A debounced listener that passes each accepted click to LiveAdapter.ViewHolder.onLikeClicked;
 * the binder is only stored.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveLikeClickListener extends DebouncingOnClickListener {
  final LiveAdapter$ViewHolder$$ViewBinder binder;
  final LiveAdapter.ViewHolder holder;

  LiveLikeClickListener(
        LiveAdapter$ViewHolder$$ViewBinder binder,
        LiveAdapter.ViewHolder holder
      ) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onLikeClicked(view);
  }
}
