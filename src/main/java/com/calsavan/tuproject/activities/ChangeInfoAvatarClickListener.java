/*
 * Sends a tap, with its view, to ChangeInfoActivity.changeAvatarClicked. DebouncingOnClickListener
 * drops a second tap that follows too quickly, so that handler runs once per burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeInfoAvatarClickListener extends DebouncingOnClickListener {
    final ChangeInfoActivity$$ViewBinder binder;
    final ChangeInfoActivity activity;
    ChangeInfoAvatarClickListener(ChangeInfoActivity$$ViewBinder binder, ChangeInfoActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.changeAvatarClicked(v);
    }
}
