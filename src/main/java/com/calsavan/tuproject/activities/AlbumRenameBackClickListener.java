/*
 * Forwards clicks on AlbumRenameActivity's back control to onBackClicked, through ButterKnife's
 * DebouncingOnClickListener, so rapid repeat clicks are dropped before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumRenameBackClickListener extends DebouncingOnClickListener {
    final AlbumRenameActivity$$ViewBinder binder;
    final AlbumRenameActivity activity;

    AlbumRenameBackClickListener(final AlbumRenameActivity$$ViewBinder binder, final AlbumRenameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onBackClicked(v);
    }
}
