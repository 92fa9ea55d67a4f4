/*
 * Sends taps on the done control of BucketImageGridPagerActivity to its onDoneClicked method with
 * the tapped view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketImageGridDoneClickListener extends DebouncingOnClickListener {
    final BucketImageGridPagerActivity$$ViewBinder viewBinder;
    final BucketImageGridPagerActivity activity;

    BucketImageGridDoneClickListener(BucketImageGridPagerActivity$$ViewBinder viewBinder, BucketImageGridPagerActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The ButterKnife debouncing base class filters rapid repeat taps before calling this.
     */
    @Override
    public void doClick(View view) {
        this.activity.onDoneClicked(view);
    }
}
