/*
 * Debounced listener that forwards an accepted tap to the contact details activity's
 * confirm-delete handler with the tapped view; filtering rapid repeat taps in the base class keeps
 * a quick double tap from confirming twice.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactDetailsConfirmDeleteClick
        extends DebouncingOnClickListener {
    final ContactDetailsActivity$$ViewBinder binder;
    final ContactDetailsActivity activity;

    ContactDetailsConfirmDeleteClick(ContactDetailsActivity$$ViewBinder paramBinder, ContactDetailsActivity paramContactDetailsActivity) {
        binder = paramBinder;
        activity = paramContactDetailsActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.onConfirmDeleteClicked(paramView);
    }
}
