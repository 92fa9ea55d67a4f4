/*
 * Click listener for an AddingContactAdapter view holder: ButterKnife's debouncing base class
 * filters rapid repeat clicks, then doClick forwards the view to onStatusClicked.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StatusClickListener extends DebouncingOnClickListener {
  final AddingContactAdapter$ViewHolder$$ViewBinder binder;
  final AddingContactAdapter.ViewHolder holder;

  StatusClickListener(AddingContactAdapter$ViewHolder$$ViewBinder binder,
      AddingContactAdapter.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onStatusClicked(view);
  }
}
