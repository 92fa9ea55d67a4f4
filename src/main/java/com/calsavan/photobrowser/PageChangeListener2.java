/*
 * Keeps the live pager's caption, stored current position and photo info in step with the selected
 * page; the scroll callbacks do nothing.
 */
package com.calsavan.photobrowser;

import android.support.v4.view.ViewPager;

import com.calsavan.www.R;

class PageChangeListener2 implements ViewPager.OnPageChangeListener
{
    final LiveImagePagerActivity activity;

    PageChangeListener2(LiveImagePagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Pages are zero-based, so selecting page 0 of an adapter holding 5 items formats the
        // caption with the values 1 and 5.
        String _curr = activity.getString(
                R.string.viewpager_indicator,
                Integer.valueOf(position + 1),
                Integer.valueOf(activity.mPager.getAdapter().getCount())
        );
        activity.nav_caption.setText(_curr);
        // Stored before showPhotoInfo runs, so activity code reading currentPosition during the
        // redraw sees the new page.
        activity.currentPosition = position;

        activity.showPhotoInfo(position);
    }
}
