package com.calsavan.tuproject.activities.ad;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the nav back image to ADActivity.onBackClicked, which finishes the activity;
 * the debouncing base class collapses rapid repeated taps.
 */
class BackClickListener extends DebouncingOnClickListener {
    final ADActivity$$ViewBinder binder;
    final ADActivity activity;

    BackClickListener(ADActivity$$ViewBinder binder, ADActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onBackClicked(view);
    }
}
