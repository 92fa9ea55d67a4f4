/*
 * Forwards a click on the bound view to InviteContactActivity.onBackClicked. Its
 * DebouncingOnClickListener base ignores repeat clicks that come in quick succession.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
	  final InviteContactActivity$$ViewBinder binder;
	  final InviteContactActivity target;

	  BackClickListener(InviteContactActivity$$ViewBinder binder, InviteContactActivity target) {
      this.binder = binder;
      this.target = target;
    }

	  @Override
	  public void doClick(View p0) {
	    target.onBackClicked(p0);
	  }
	}
