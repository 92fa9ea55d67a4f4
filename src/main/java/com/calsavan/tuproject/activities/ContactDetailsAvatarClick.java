/*
 * Debounced listener for the contact details screen that passes each accepted tap on its bound
 * view to the activity's avatar handler; quick repeat taps are filtered by the base class first.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactDetailsAvatarClick
        extends DebouncingOnClickListener {
    final ContactDetailsActivity$$ViewBinder binder;
    final ContactDetailsActivity activity;

    ContactDetailsAvatarClick(ContactDetailsActivity$$ViewBinder paramBinder, ContactDetailsActivity paramContactDetailsActivity) {
        binder = paramBinder;
        activity = paramContactDetailsActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.onAvatarClicked(paramView);
    }
}
