/*
 * Passes a debounced click to the onNewContactFlgClicked method of the ContactsFragment list-row
 * ViewHolder, so each tap reaches the row's own holder once.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactsViewHolderNewContactFlgClickListener extends DebouncingOnClickListener {
  final ContactsFragment$ViewHolder$$ViewBinder binder;
  final ContactsFragment.ViewHolder holder;

  ContactsViewHolderNewContactFlgClickListener(ContactsFragment$ViewHolder$$ViewBinder binder,
      ContactsFragment.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onNewContactFlgClicked(view);
  }
}
