/*
 * Updates BucketImageGridPagerActivity when the pager selects a new page: it sets the caption,
 * stores the position, refreshes that item and posts a bus event that stops video playback.
 */
package com.calsavan.tuproject.activities;

import android.support.v4.view.ViewPager;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.www.R;

class BucketImageGridPageChangeListener implements ViewPager.OnPageChangeListener {
    final BucketImageGridPagerActivity activity;

    BucketImageGridPageChangeListener(BucketImageGridPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // The position is zero-based but the caption is one-based, so page 0 of 5 passes 1 and 5
        // to the indicator format.
        String name = activity.getString(R.string.viewpager_indicator, pos + 1, activity.mPager.getAdapter().getCount());
        activity.nav_caption.setText(name);
        // currentPosition is stored before refreshCurrentItem runs, so the refresh sees the new
        // page.
        activity.currentPosition = pos;
        activity.refreshCurrentItem(pos);
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.STOP_VIDEO_PLAYBACK));
    }
}
