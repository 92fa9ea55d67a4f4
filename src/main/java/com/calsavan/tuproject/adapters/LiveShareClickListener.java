/*
 * A debounced listener that passes each accepted click to LiveAdapter.ViewHolder.onShareClicked;
 * the binder is only stored.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveShareClickListener extends DebouncingOnClickListener {
  final LiveAdapter$ViewHolder$$ViewBinder binder;
  final LiveAdapter.ViewHolder holder;

  LiveShareClickListener(
        LiveAdapter$ViewHolder$$ViewBinder binder,
        LiveAdapter.ViewHolder holder
      ) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onShareClicked(view);
  }
}
