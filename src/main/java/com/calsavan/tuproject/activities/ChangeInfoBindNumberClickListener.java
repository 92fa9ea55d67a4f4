/*
 * Forwards a tap and its view to ChangeInfoActivity.bindNumberClicked. The debouncing base class
 * filters out rapid repeat taps, so a double tap calls that handler only once.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeInfoBindNumberClickListener extends DebouncingOnClickListener {
    final ChangeInfoActivity$$ViewBinder binder;
    final ChangeInfoActivity activity;
    ChangeInfoBindNumberClickListener(ChangeInfoActivity$$ViewBinder binder, ChangeInfoActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.bindNumberClicked(v);
    }
}
