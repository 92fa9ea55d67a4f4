/*
 * Sends taps on the new album control of the bucket screen to BucketActivity.onNewAlbumClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketNewAlbumClickListener extends DebouncingOnClickListener {
    final BucketActivity$$ViewBinder viewBinder;
    final BucketActivity activity;

    BucketNewAlbumClickListener(BucketActivity$$ViewBinder viewBinder, BucketActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The ButterKnife debouncing base class filters rapid repeat taps before this call.
     */
    @Override
    public void doClick(View view) {
        this.activity.onNewAlbumClicked(view);
    }
}
