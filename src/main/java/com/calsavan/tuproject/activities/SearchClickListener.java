/*
 * Forwards a click to InviteContactActivity.onSearchOnClick. That method takes no View, so the
 * clicked view p0 is dropped, and the ButterKnife debouncing base ignores rapid repeats.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClickListener extends DebouncingOnClickListener {
	  final InviteContactActivity$$ViewBinder binder;
	  final InviteContactActivity target;

	  SearchClickListener(InviteContactActivity$$ViewBinder binder, InviteContactActivity target) {
      this.binder = binder;
      this.target = target;
    }

	  @Override
	  public void doClick(View p0) {
	    target.onSearchOnClick();
	  }
	}
