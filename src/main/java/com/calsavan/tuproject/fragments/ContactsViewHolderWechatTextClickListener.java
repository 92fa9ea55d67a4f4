/*
 * Hands a click to onWechatContactTextClicked on the owning ContactsFragment ViewHolder, once the
 * Butter Knife debouncing base class has filtered out rapid repeat clicks.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactsViewHolderWechatTextClickListener extends DebouncingOnClickListener {
  final ContactsFragment$ViewHolder$$ViewBinder binder;
  final ContactsFragment.ViewHolder holder;

  ContactsViewHolderWechatTextClickListener(ContactsFragment$ViewHolder$$ViewBinder binder,
      ContactsFragment.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onWechatContactTextClicked(view);
  }
}
