/*
 * Connects the bib cover view on the album settings screen to
 * AlbumSettingActivity.onBibCoverClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumSettingBibCoverClickListener extends DebouncingOnClickListener {
    final AlbumSettingActivity$$ViewBinder viewBinder;
    final AlbumSettingActivity activity;

    AlbumSettingBibCoverClickListener(AlbumSettingActivity$$ViewBinder viewBinder, AlbumSettingActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Called by the ButterKnife base class after its debounce check, with the view that was
     * tapped.
     */
    @Override
    public void doClick(View view) {
        this.activity.onBibCoverClicked(view);
    }
}
