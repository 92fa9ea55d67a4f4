/*
 * Routes a debounced click on the bound view to onBackClicked of the live image pager activity,
 * which handles leaving the screen.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener2 extends DebouncingOnClickListener
{
    final LiveImagePagerActivity$$ViewBinder binder;
    final LiveImagePagerActivity activity;

    BackClickListener2(LiveImagePagerActivity$$ViewBinder binder, LiveImagePagerActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v)
    {
        activity.onBackClicked(v);
    }
}
