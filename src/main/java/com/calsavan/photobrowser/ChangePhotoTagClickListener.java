/*
 * Hands a click on the change-tag control to onChangePhotoTagClicked of the live pager activity,
 * after the base class debounces repeated taps.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangePhotoTagClickListener extends DebouncingOnClickListener
{
    final LiveImagePagerActivity$$ViewBinder binder;
    final LiveImagePagerActivity activity;

    ChangePhotoTagClickListener(LiveImagePagerActivity$$ViewBinder binder, LiveImagePagerActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v)
    {
        activity.onChangePhotoTagClicked(v);
    }
}
