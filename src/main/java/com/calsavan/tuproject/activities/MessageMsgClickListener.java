/*
 * Forwards clicks to the message activity's onMsgClicked, passing the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageMsgClickListener extends DebouncingOnClickListener {
    final MessageActivity$$ViewBinder binder;
    final MessageActivity activity;

    MessageMsgClickListener(MessageActivity$$ViewBinder binder, MessageActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Debounced by the base class, so a fast double tap reaches the activity once.
     */
    @Override
    public void doClick(View view) {
        activity.onMsgClicked(view);
    }
}
