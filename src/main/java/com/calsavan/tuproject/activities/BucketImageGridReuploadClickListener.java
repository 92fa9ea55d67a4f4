/*
 * Routes taps on the reupload control of BucketImageGridPagerActivity to its onReuploadClicked
 * method.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketImageGridReuploadClickListener extends DebouncingOnClickListener {
    final BucketImageGridPagerActivity$$ViewBinder viewBinder;
    final BucketImageGridPagerActivity activity;

    BucketImageGridReuploadClickListener(BucketImageGridPagerActivity$$ViewBinder viewBinder, BucketImageGridPagerActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Called by the ButterKnife base class after its debounce check, so a quick double tap starts
     * one reupload request.
     */
    @Override
    public void doClick(View view) {
        this.activity.onReuploadClicked(view);
    }
}
