/*
 * Forwards a click on the bound back view to ImagePagerActivity.onBackClicked, through
 * ButterKnife's debouncing base class; the binder reference is stored but never read here.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final ImagePagerActivity$$ViewBinder binder;
    final ImagePagerActivity activity;

    BackClickListener(ImagePagerActivity$$ViewBinder binder, ImagePagerActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onBackClicked(v);
    }
}
