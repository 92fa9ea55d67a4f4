/*
 * Passes a tap, with its view, to ChangeAlbumWithPetActivity.changeGenderClicked. The debouncing
 * base class lets only the first of several quick taps through, so that handler runs once per
 * burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumPetGenderClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithPetActivity$$ViewBinder binder;
    final ChangeAlbumWithPetActivity activity;
    ChangeAlbumPetGenderClickListener(ChangeAlbumWithPetActivity$$ViewBinder binder, ChangeAlbumWithPetActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.changeGenderClicked(v);
    }
}
