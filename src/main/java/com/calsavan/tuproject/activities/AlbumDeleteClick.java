/*
 * Debounced click listener that sends each accepted tap, with the tapped view, to the album
 * activity's delete handler; the base class filters rapid repeat taps.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDeleteClick
        extends DebouncingOnClickListener {
    final AlbumActivity$$ViewBinder binder;
    final AlbumActivity activity;

    AlbumDeleteClick(AlbumActivity$$ViewBinder paramBinder, AlbumActivity paramAlbumActivity) {
        binder = paramBinder;
        activity = paramAlbumActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.onDeleteClicked(paramView);
    }
}
