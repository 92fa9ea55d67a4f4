/*
 * Passes a tap, with its view, to ChangeAlbumNameActivity.onBackClicked. DebouncingOnClickListener
 * drops a second tap that comes too quickly, so the back handler runs once per burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumNameBackClickListener extends DebouncingOnClickListener {
    final ChangeAlbumNameActivity$$ViewBinder binder;
    final ChangeAlbumNameActivity activity;
    ChangeAlbumNameBackClickListener(ChangeAlbumNameActivity$$ViewBinder binder, ChangeAlbumNameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.onBackClicked(v);
    }
}
