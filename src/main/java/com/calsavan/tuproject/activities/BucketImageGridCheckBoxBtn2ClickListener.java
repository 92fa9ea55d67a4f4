/*
 * Routes taps on the second checkbox button of BucketImageGridPagerActivity to its
 * onCheckBoxBtn2Clicked method.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketImageGridCheckBoxBtn2ClickListener extends DebouncingOnClickListener {
    final BucketImageGridPagerActivity$$ViewBinder viewBinder;
    final BucketImageGridPagerActivity activity;

    BucketImageGridCheckBoxBtn2ClickListener(BucketImageGridPagerActivity$$ViewBinder viewBinder, BucketImageGridPagerActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Reached only through the ButterKnife debouncing base class, which filters rapid repeat taps
     * before the selection handler runs.
     */
    @Override
    public void doClick(View view) {
        this.activity.onCheckBoxBtn2Clicked(view);
    }
}
