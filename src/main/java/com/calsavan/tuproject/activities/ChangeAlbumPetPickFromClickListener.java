/*
 * Routes a tap and its view to ChangeAlbumWithPetActivity.pickFromAvatarClicked. The debouncing
 * base class filters out rapid repeat taps, so one burst of taps calls that handler only once.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumPetPickFromClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithPetActivity$$ViewBinder binder;
    final ChangeAlbumWithPetActivity activity;
    ChangeAlbumPetPickFromClickListener(ChangeAlbumWithPetActivity$$ViewBinder binder, ChangeAlbumWithPetActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.pickFromAvatarClicked(v);
    }
}
