/*
 * Links ViewPager page changes to the bucket activity. All three callbacks log under the
 * activity's TAG, but only onPageSelected acts: it hands the new page index to selectTab so the
 * tabs follow swipes.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.support.v4.view.ViewPager;

import com.calsavan.tuproject.utils.Logger;

class BucketPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageGridForBucketPhotoAutoCategoryActivity activity;

    BucketPageChangeListener(ImageGridForBucketPhotoAutoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.log(ImageGridForBucketPhotoAutoCategoryActivity.TAG, "onPageScrolled");
    }

    @Override public void onPageSelected(int position) {
        Logger.log(ImageGridForBucketPhotoAutoCategoryActivity.TAG ,"onPageSelected:"+position);
        // The position is zero-based, so swiping onto the third page passes 2.
        activity.selectTab(position);
    }

    @Override public void onPageScrollStateChanged(int state) {
        Logger.log(ImageGridForBucketPhotoAutoCategoryActivity.TAG, "onPageScrollStateChanged");
    }
}
