/*
 * Binds the back control of AlbumMemberActivity through ButterKnife's DebouncingOnClickListener,
 * which drops rapid repeat clicks, and forwards each accepted click to onBackClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumMemberBackClickListener extends DebouncingOnClickListener {
    final AlbumMemberActivity$$ViewBinder binder;
    final AlbumMemberActivity activity;

    AlbumMemberBackClickListener(final AlbumMemberActivity$$ViewBinder binder, final AlbumMemberActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onBackClicked(v);
    }
}
