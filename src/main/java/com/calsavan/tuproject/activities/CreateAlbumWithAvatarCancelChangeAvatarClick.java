/*
 * Debounced listener that sends each accepted tap, with its view, to cancelChangeAvatarClicked on
 * the create-album-with-avatar activity, which is separate from that screen's general cancel
 * handler; fast repeat taps are dropped.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumWithAvatarCancelChangeAvatarClick
        extends DebouncingOnClickListener {
    final CreateAlbumWithAvatarActivity$$ViewBinder binder;
    final CreateAlbumWithAvatarActivity activity;

    CreateAlbumWithAvatarCancelChangeAvatarClick(CreateAlbumWithAvatarActivity$$ViewBinder paramBinder, CreateAlbumWithAvatarActivity paramCreateAlbumWithAvatarActivity) {
        binder = paramBinder;
        activity = paramCreateAlbumWithAvatarActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.cancelChangeAvatarClicked(paramView);
    }
}
