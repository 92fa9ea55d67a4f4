/*
 * Reacts to page changes in ImagePagerActivity's pager. When the last loaded page is reached, it
 * asks for the next batch of thumbnails. It then updates the caption and the current position,
 * starts loading that page's details, and tells every page to stop its video.
 */
package com.calsavan.photobrowser;

import android.support.v4.view.ViewPager;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.task.CollectionThumbnailTask;
import com.calsavan.tuproject.task.ThumbnailTask;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    PageChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // on the last loaded page, fetch the next batch if more photos remain
        if (i == activity.totalCount -1 && activity.totalCount != activity.photoCount) {
            // sourceType 0 pages through an album and 1 through a collection; other values fetch
            // nothing.
            if (activity.sourceType == 0) {
                if (!activity.loading) {
                    activity.loading = true;
                    new ThumbnailTask(activity.albumId, activity.sortType, activity.totalCount, activity.pageLimit, true).start();
                }
            } else if (activity.sourceType == 1) {
                if (!activity.loading) {
                    activity.loading = true;
                    new CollectionThumbnailTask(activity.collectionType, activity.totalCount, activity.pageLimit, true).start();
                }
            }
        }
        String text = activity.getString(
                R.string.viewpager_indicator, i + 1, activity.mPager.getAdapter().getCount());
        activity.nav_caption.setText(text);
        // position is set before loadPage because PhotoLoadTask drops any work whose index no
        // longer equals position.
        activity.position = i;
        activity.loadPage(i);
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.STOP_VIDEO_PLAYBACK));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
