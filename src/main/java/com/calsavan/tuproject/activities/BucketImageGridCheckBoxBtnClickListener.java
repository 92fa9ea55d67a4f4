/*
 * Hands taps on the checkbox button of BucketImageGridPagerActivity to its onCheckBoxBtnClicked
 * method with the tapped view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketImageGridCheckBoxBtnClickListener extends DebouncingOnClickListener {
    final BucketImageGridPagerActivity$$ViewBinder viewBinder;
    final BucketImageGridPagerActivity activity;

    BucketImageGridCheckBoxBtnClickListener(BucketImageGridPagerActivity$$ViewBinder viewBinder, BucketImageGridPagerActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The debouncing base class filters rapid repeat taps, so a quick double tap does not toggle
     * twice.
     */
    @Override
    public void doClick(View view) {
        this.activity.onCheckBoxBtnClicked(view);
    }
}
