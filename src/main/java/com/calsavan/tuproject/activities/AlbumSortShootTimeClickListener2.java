/*
 * Routes a tap to AlbumActivity.onOpBarSortShoottimeClicked after the base class has filtered out
 * rapid repeat taps. Unlike deletePhoto, this handler is not given the tapped view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumSortShootTimeClickListener2 extends DebouncingOnClickListener {
    final AlbumActivity$$ViewBinder binder;
    final AlbumActivity activity;
    AlbumSortShootTimeClickListener2(AlbumActivity$$ViewBinder binder, AlbumActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.onOpBarSortShoottimeClicked();
    }
}
