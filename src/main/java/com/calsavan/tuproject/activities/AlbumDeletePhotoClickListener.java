/*
 * Passes a tap on its view to AlbumActivity.deletePhoto along with that view. The butterknife
 * DebouncingOnClickListener base class drops rapid repeat taps before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDeletePhotoClickListener extends DebouncingOnClickListener {
    final AlbumActivity$$ViewBinder binder;
    final AlbumActivity activity;
    AlbumDeletePhotoClickListener(AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.deletePhoto(v);
    }
}
