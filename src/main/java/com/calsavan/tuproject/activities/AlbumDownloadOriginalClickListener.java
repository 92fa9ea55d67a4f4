/*
 * Debounced click handler for AlbumActivity that sends the tapped view to
 * onDownloadOriginalClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDownloadOriginalClickListener extends DebouncingOnClickListener {
    final AlbumActivity$$ViewBinder viewBinder;
    final AlbumActivity activity;

    AlbumDownloadOriginalClickListener(AlbumActivity$$ViewBinder viewBinder, AlbumActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // ButterKnife's base class calls doClick only for the first tap of a quick burst, so the
        // activity method runs once per burst.
        this.activity.onDownloadOriginalClicked(view);
    }
}
