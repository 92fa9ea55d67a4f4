/*
 * Forwards a tap and its view to ChangeAlbumWithPetActivity.onCancelClicked.
 * DebouncingOnClickListener discards taps that arrive too soon after an earlier one, so the cancel
 * handler cannot fire twice from one burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumPetCancelClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithPetActivity$$ViewBinder binder;
    final ChangeAlbumWithPetActivity activity;
    ChangeAlbumPetCancelClickListener(ChangeAlbumWithPetActivity$$ViewBinder binder, ChangeAlbumWithPetActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.onCancelClicked(v);
    }
}
