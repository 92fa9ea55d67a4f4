/*
 * Forwards a tap, with its view, to ChangeAlbumWithPetActivity.shootClicked.
 * DebouncingOnClickListener drops taps that land too soon after the previous one, so one burst of
 * taps runs shootClicked only once.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumPetShootClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithPetActivity$$ViewBinder binder;
    final ChangeAlbumWithPetActivity activity;
    ChangeAlbumPetShootClickListener(ChangeAlbumWithPetActivity$$ViewBinder binder, ChangeAlbumWithPetActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.shootClicked(v);
    }
}
