/*
 * Sends a tap, with its view, to ChangeAlbumWithAvatarActivity.pickFromAvatarClicked. The
 * debouncing base class filters out rapid repeat taps, so a single burst of taps calls that
 * handler only once.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumAvatarPickFromClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithAvatarActivity$$ViewBinder binder;
    final ChangeAlbumWithAvatarActivity activity;
    ChangeAlbumAvatarPickFromClickListener(ChangeAlbumWithAvatarActivity$$ViewBinder binder, ChangeAlbumWithAvatarActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.pickFromAvatarClicked(v);
    }
}
