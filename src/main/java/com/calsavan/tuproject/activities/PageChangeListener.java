/*
 * Page-change listener for the contact pager; all three callbacks have empty bodies, so page
 * selection, scrolling and scroll-state changes do nothing here.
 */
package com.calsavan.tuproject.activities;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final InviteContactActivity.ContactPagerAdapter adapter;

	PageChangeListener(InviteContactActivity.ContactPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
}
