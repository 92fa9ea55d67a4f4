/*
 * Forwards a tap to ChangeAlbumWithAvatarActivity.onCancelClicked together with its view. Taps
 * that come too soon after a previous one are swallowed by DebouncingOnClickListener, so the
 * handler cannot fire twice from one burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumAvatarCancelClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithAvatarActivity$$ViewBinder binder;
    final ChangeAlbumWithAvatarActivity activity;
    ChangeAlbumAvatarCancelClickListener(ChangeAlbumWithAvatarActivity$$ViewBinder binder, ChangeAlbumWithAvatarActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.onCancelClicked(v);
    }
}
