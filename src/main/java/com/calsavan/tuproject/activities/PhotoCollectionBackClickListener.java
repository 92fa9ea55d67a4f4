/*
 * Forwards clicks to the photo collection activity's onBackClicked with the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PhotoCollectionBackClickListener extends DebouncingOnClickListener {
    final PhotoCollectionActivity$$ViewBinder binder;
    final PhotoCollectionActivity activity;

    PhotoCollectionBackClickListener(PhotoCollectionActivity$$ViewBinder binder, PhotoCollectionActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Called only when the base class lets the click through; rapid repeats before the next frame
     * are dropped.
     */
    @Override
    public void doClick(View view) {
        activity.onBackClicked(view);
    }
}
