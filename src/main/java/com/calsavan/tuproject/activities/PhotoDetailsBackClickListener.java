/*
 * Forwards clicks to the photo details activity's onBackClicked with the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PhotoDetailsBackClickListener extends DebouncingOnClickListener {
    final PhotoDetailsActivity$$ViewBinder binder;
    final PhotoDetailsActivity activity;

    PhotoDetailsBackClickListener(PhotoDetailsActivity$$ViewBinder binder, PhotoDetailsActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Reached through the base class's debounced onClick, so a rapid second click before the next
     * frame is ignored.
     */
    @Override
    public void doClick(View view) {
        activity.onBackClicked(view);
    }
}
