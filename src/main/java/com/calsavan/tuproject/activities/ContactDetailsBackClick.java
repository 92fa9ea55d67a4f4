/*
 * Debounced listener that turns an accepted tap on the contact details screen into a call to the
 * activity's back handler, forwarding the view; repeated fast taps are dropped by the base class.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactDetailsBackClick
        extends DebouncingOnClickListener {
    final ContactDetailsActivity$$ViewBinder binder;
    final ContactDetailsActivity activity;

    ContactDetailsBackClick(ContactDetailsActivity$$ViewBinder paramBinder, ContactDetailsActivity paramContactDetailsActivity) {
        binder = paramBinder;
        activity = paramContactDetailsActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.onBackClicked(paramView);
    }
}
