/*
 * Forwards a tap, with its view, to ChangeInfoActivity.shootClicked. DebouncingOnClickListener
 * discards rapid repeat taps, so one burst of taps runs shootClicked only once.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeInfoShootClickListener extends DebouncingOnClickListener {
    final ChangeInfoActivity$$ViewBinder binder;
    final ChangeInfoActivity activity;
    ChangeInfoShootClickListener(ChangeInfoActivity$$ViewBinder binder, ChangeInfoActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.shootClicked(v);
    }
}
