/*
 * Forwards taps on the checkbox of BucketImageGridPagerActivity to its onCheckBoxClicked method
 * with the tapped view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketImageGridCheckBoxClickListener extends DebouncingOnClickListener {
    final BucketImageGridPagerActivity$$ViewBinder viewBinder;
    final BucketImageGridPagerActivity activity;

    BucketImageGridCheckBoxClickListener(BucketImageGridPagerActivity$$ViewBinder viewBinder, BucketImageGridPagerActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Called by the ButterKnife base class only after it filters quick repeat taps, keeping one
     * tap to one toggle.
     */
    @Override
    public void doClick(View view) {
        this.activity.onCheckBoxClicked(view);
    }
}
