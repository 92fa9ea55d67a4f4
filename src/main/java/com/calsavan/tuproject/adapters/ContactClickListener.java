/*
 * Sends a debounced click to the contact view holder's onClicked; repeat clicks that arrive before
 * the base class re-enables itself are dropped.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactClickListener extends DebouncingOnClickListener {
  final ContactAdapter$ViewHolder$$ViewBinder binder;

  final ContactAdapter.ViewHolder holder;

  ContactClickListener(ContactAdapter$ViewHolder$$ViewBinder binder,
      ContactAdapter.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override public void doClick(View view) {
    holder.onClicked(view);
  }
}
