/*
 * Sends a click on the bound view to InviteContactActivity.onTipClicked. Its ButterKnife
 * debouncing base ignores repeat clicks in quick succession.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TipClickListener extends DebouncingOnClickListener {
	  final InviteContactActivity$$ViewBinder binder;
	  final InviteContactActivity target;

	  TipClickListener(InviteContactActivity$$ViewBinder binder, InviteContactActivity target) {
      this.binder = binder;
      this.target = target;
    }

	  @Override
	  public void doClick(View p0) {
	    target.onTipClicked(p0);
	  }
	}
