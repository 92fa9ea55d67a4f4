/*
 * Debounced listener for a contact list row that passes an accepted tap to the row's view holder
 * via onAddWechatContactImageClicked with the tapped view, not to the activity.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactHolderAddWechatImageClick
        extends DebouncingOnClickListener {
    final ContactActivity$ViewHolder$$ViewBinder binder;
    final ContactActivity.ViewHolder holder;

    ContactHolderAddWechatImageClick(ContactActivity$ViewHolder$$ViewBinder paramBinder, ContactActivity.ViewHolder paramViewHolder) {
        binder = paramBinder;
        holder = paramViewHolder;
    }

    @Override
    public void doClick(View paramView) {
        holder.onAddWechatContactImageClicked(paramView);
    }
}
