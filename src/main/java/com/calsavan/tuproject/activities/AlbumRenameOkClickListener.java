/*
 * Forwards clicks on AlbumRenameActivity's confirm control to onOkClicked. ButterKnife's
 * DebouncingOnClickListener calls doClick only for clicks it does not drop as repeats.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumRenameOkClickListener extends DebouncingOnClickListener {
    final AlbumRenameActivity$$ViewBinder binder;
    final AlbumRenameActivity activity;

    AlbumRenameOkClickListener(final AlbumRenameActivity$$ViewBinder binder, final AlbumRenameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onOkClicked(v);
    }
}
