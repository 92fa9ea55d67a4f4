/*
 * Forwards a tap and its view to ChangeAlbumWithAvatarActivity.shootClicked. Taps that follow one
 * another too closely are dropped by DebouncingOnClickListener, so one burst of taps runs
 * shootClicked only once.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumAvatarShootClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithAvatarActivity$$ViewBinder binder;
    final ChangeAlbumWithAvatarActivity activity;
    ChangeAlbumAvatarShootClickListener(ChangeAlbumWithAvatarActivity$$ViewBinder binder, ChangeAlbumWithAvatarActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.shootClicked(v);
    }
}
