/*
 * Forwards a tap, with its view, to ChangeAlbumWithAvatarActivity.changeGenderClicked.
 * DebouncingOnClickListener lets only the first of several quick taps reach doClick, so a double
 * tap does not run the handler twice.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumAvatarGenderClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithAvatarActivity$$ViewBinder binder;
    final ChangeAlbumWithAvatarActivity activity;
    ChangeAlbumAvatarGenderClickListener(ChangeAlbumWithAvatarActivity$$ViewBinder binder, ChangeAlbumWithAvatarActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.changeGenderClicked(v);
    }
}
