/*
 * Forwards a debounced click on a contact row to the onPhoneContactImageClicked method of that
 * row's ContactsFragment ViewHolder, with the clicked view as argument.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactsViewHolderPhoneImageClickListener extends DebouncingOnClickListener {
  final ContactsFragment$ViewHolder$$ViewBinder binder;
  final ContactsFragment.ViewHolder holder;

  ContactsViewHolderPhoneImageClickListener(ContactsFragment$ViewHolder$$ViewBinder binder,
      ContactsFragment.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onPhoneContactImageClicked(view);
  }
}
