/*
 * Debounced listener for the add item of the create album screen; each accepted tap goes to that
 * item's view holder, not the activity, through onAddClicked with the tapped view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumAddClick
        extends DebouncingOnClickListener {
    final CreateAlbumActivity$ViewHolderForAdd$$ViewBinder binder;
    final CreateAlbumActivity.ViewHolderForAdd add;

    CreateAlbumAddClick(CreateAlbumActivity$ViewHolderForAdd$$ViewBinder paramBinder, CreateAlbumActivity.ViewHolderForAdd paramViewHolderForAdd) {
        binder = paramBinder;
        add = paramViewHolderForAdd;
    }

    @Override
    public void doClick(View paramView) {
        add.onAddClicked(paramView);
    }
}
