/*
 * Forwards clicks to the main activity's onBigAvatarClicked with the clicked view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainBigAvatarClickListener extends DebouncingOnClickListener {
    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    MainBigAvatarClickListener(MainActivity$$ViewBinder binder, MainActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Runs after the base class's debounce check, so rapid repeat taps are dropped.
     */
    @Override
    public void doClick(View view) {
        activity.onBigAvatarClicked(view);
    }
}
