/*
 * Forwards clicks to the message activity's onBackClicked with the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageBackClickListener extends DebouncingOnClickListener {
    final MessageActivity$$ViewBinder binder;
    final MessageActivity activity;

    MessageBackClickListener(MessageActivity$$ViewBinder binder, MessageActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * The base class ignores a second click made before the next frame, so one tap means one call.
     */
    @Override
    public void doClick(View view) {
        activity.onBackClicked(view);
    }
}
