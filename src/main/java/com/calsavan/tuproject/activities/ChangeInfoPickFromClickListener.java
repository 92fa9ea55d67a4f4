/*
 * Sends a tap and its view to ChangeInfoActivity.pickFromAvatarClicked. The debouncing base class
 * lets only the first of several quick taps through, so that handler runs once per burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeInfoPickFromClickListener extends DebouncingOnClickListener {
    final ChangeInfoActivity$$ViewBinder binder;
    final ChangeInfoActivity activity;
    ChangeInfoPickFromClickListener(ChangeInfoActivity$$ViewBinder binder, ChangeInfoActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.pickFromAvatarClicked(v);
    }
}
