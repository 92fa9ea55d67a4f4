/*
 * Sends taps on the bucket screen's back control to BucketActivity.onBackClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketBackClickListener extends DebouncingOnClickListener {
    final BucketActivity$$ViewBinder viewBinder;
    final BucketActivity activity;

    BucketBackClickListener(BucketActivity$$ViewBinder viewBinder, BucketActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Rapid repeat taps are filtered by the debouncing base class before this call.
     */
    @Override
    public void doClick(View view) {
        this.activity.onBackClicked(view);
    }
}
