/*
 * Sends taps on the second checkbox of BucketImageGridPagerActivity to onCheckBox2Clicked with the
 * tapped view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketImageGridCheckBox2ClickListener extends DebouncingOnClickListener {
    final BucketImageGridPagerActivity$$ViewBinder viewBinder;
    final BucketImageGridPagerActivity activity;

    BucketImageGridCheckBox2ClickListener(BucketImageGridPagerActivity$$ViewBinder viewBinder, BucketImageGridPagerActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The debouncing base class drops taps that come in quick succession, so one tap toggles the
     * selection once.
     */
    @Override
    public void doClick(View view) {
        this.activity.onCheckBox2Clicked(view);
    }
}
