/*
 * Calls onPhoneContactTextClicked on the ContactsFragment ViewHolder for the row that was tapped;
 * the DebouncingOnClickListener base stops a fast double tap from firing twice.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactsViewHolderPhoneTextClickListener extends DebouncingOnClickListener {
  final ContactsFragment$ViewHolder$$ViewBinder binder;
  final ContactsFragment.ViewHolder holder;

  ContactsViewHolderPhoneTextClickListener(ContactsFragment$ViewHolder$$ViewBinder binder,
      ContactsFragment.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onPhoneContactTextClicked(view);
  }
}
