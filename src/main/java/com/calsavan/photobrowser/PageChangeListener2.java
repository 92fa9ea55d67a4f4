package com.calsavan.photobrowser;

import android.support.v4.view.ViewPager;

import com.calsavan.www.R;

class PageChangeListener2 implements ViewPager.e
{
    final LiveImagePagerActivity activity;

    PageChangeListener2(LiveImagePagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void b(int i)
    {
    }

    @Override
    public void a(int i, float v, int i1)
    {
    }

    @Override
    public void a(int position)
    {
        String _curr = activity.getString(
                R.string.viewpager_indicator,
                Integer.valueOf(position + 1),
                Integer.valueOf(activity.mPager.getAdapter().b())
        );
        activity.nav_caption.setText(_curr);
        activity.currentPosition = position;

        activity.showPhotoInfo(position);
    }
}
