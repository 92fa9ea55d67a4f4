/*
 * Turns a tap on the zoomable photo into a SHOW_HIDE_BAR event on the default EventBus, leaving
 * its subscribers to toggle the bars.
 */
package com.calsavan.photobrowser;

import android.view.View;

import com.calsavan.tuproject.event.BusEvent;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener
{
    final ImageDetailFragment activity;

    PhotoViewTapListener(ImageDetailFragment activity)
    {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y)
    {
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SHOW_HIDE_BAR));
    }
}
