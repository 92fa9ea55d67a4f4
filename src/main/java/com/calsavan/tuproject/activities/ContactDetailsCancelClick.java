/*
 * Debounced listener on the contact details screen that calls the activity's cancel handler with
 * the tapped view for each accepted tap; the base class filters taps that repeat too quickly.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactDetailsCancelClick
        extends DebouncingOnClickListener {
    final ContactDetailsActivity$$ViewBinder binder;
    final ContactDetailsActivity activity;

    ContactDetailsCancelClick(ContactDetailsActivity$$ViewBinder paramBinder, ContactDetailsActivity paramContactDetailsActivity) {
        binder = paramBinder;
        activity = paramContactDetailsActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.onCancelClicked(paramView);
    }
}
