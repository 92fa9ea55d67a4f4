/*
 * Forwards clicks to the album activity's onChangePhotoDescClicked, passing along the clicked
 * view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumChangePhotoDescClickListener extends DebouncingOnClickListener {
    final AlbumActivity$$ViewBinder binder;
    final AlbumActivity activity;

    AlbumChangePhotoDescClickListener(AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Reached only through the base class's onClick, which ignores a second click that arrives
     * before the next frame.
     */
    @Override
    public void doClick(View view) {
        activity.onChangePhotoDescClicked(view);
    }
}
