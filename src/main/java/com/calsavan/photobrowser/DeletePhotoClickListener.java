/*
 * Sends a debounced click on the delete-photo control to the live pager activity's deletePhoto
 * method with the clicked view.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeletePhotoClickListener extends DebouncingOnClickListener
{
    final LiveImagePagerActivity$$ViewBinder binder;
    final LiveImagePagerActivity activity;

    DeletePhotoClickListener(LiveImagePagerActivity$$ViewBinder binder, LiveImagePagerActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v)
    {
        activity.deletePhoto(v);
    }
}
