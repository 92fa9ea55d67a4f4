/*
 * Posts a SHOW_HIDE_BAR event on the default EventBus when a touch on the view is released.
 */
package com.calsavan.photobrowser;

import android.view.MotionEvent;
import android.view.View;

import com.calsavan.tuproject.event.BusEvent;

class TouchToggleBarListener implements View.OnTouchListener
{
    final ImageDetailFragment activity;

    TouchToggleBarListener(ImageDetailFragment activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SHOW_HIDE_BAR));
                break;
        }
        // Returning true for every action consumes the whole gesture, so the view's own
        // onTouchEvent never receives it.
        return true;
    }
}
