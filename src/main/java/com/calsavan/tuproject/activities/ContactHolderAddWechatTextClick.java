/*
 * Debounced listener for a contact list row that calls the row's view holder method
 * onAddWechatContactTextClicked with the tapped view; rapid repeat taps are dropped by the base
 * class.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactHolderAddWechatTextClick
        extends DebouncingOnClickListener {
    final ContactActivity$ViewHolder$$ViewBinder binder;
    final ContactActivity.ViewHolder holder;

    ContactHolderAddWechatTextClick(ContactActivity$ViewHolder$$ViewBinder paramBinder, ContactActivity.ViewHolder paramViewHolder) {
        binder = paramBinder;
        holder = paramViewHolder;
    }

    @Override
    public void doClick(View paramView) {
        holder.onAddWechatContactTextClicked(paramView);
    }
}
