/*
 * Routes a debounced click to the onWechatContactImageClicked method of the ContactsFragment
 * ViewHolder for that row, with the clicked view passed unchanged.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactsViewHolderWechatImageClickListener extends DebouncingOnClickListener {
  final ContactsFragment$ViewHolder$$ViewBinder binder;
  final ContactsFragment.ViewHolder holder;

  ContactsViewHolderWechatImageClickListener(ContactsFragment$ViewHolder$$ViewBinder binder,
      ContactsFragment.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onWechatContactImageClicked(view);
  }
}
