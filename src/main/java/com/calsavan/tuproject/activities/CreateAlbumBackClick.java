/*
 * Debounced listener that forwards each accepted tap, with its view, to the create album
 * activity's back handler; rapid repeat taps are filtered by the base class.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumBackClick
        extends DebouncingOnClickListener {
    final CreateAlbumActivity$$ViewBinder binder;
    final CreateAlbumActivity activity;

    CreateAlbumBackClick(CreateAlbumActivity$$ViewBinder paramBinder, CreateAlbumActivity paramCreateAlbumActivity) {
        binder = paramBinder;
        activity = paramCreateAlbumActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.onBackClicked(paramView);
    }
}
