/*
 * Sends a debounced click on the like control to onLikeClicked of the live pager activity, passing
 * the clicked view.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LikeClickListener2 extends DebouncingOnClickListener
{
    final LiveImagePagerActivity$$ViewBinder binder;
    final LiveImagePagerActivity activity;

    LikeClickListener2(LiveImagePagerActivity$$ViewBinder binder, LiveImagePagerActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v)
    {
        activity.onLikeClicked(v);
    }
}
