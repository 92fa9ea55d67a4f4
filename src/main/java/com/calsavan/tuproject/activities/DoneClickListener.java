/*
 * Forwards a click on the bound view to InviteContactActivity.onDoneClicked. Its ButterKnife
 * DebouncingOnClickListener base drops repeated clicks that arrive in quick succession.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
	  final InviteContactActivity$$ViewBinder binder;
	  final InviteContactActivity target;

	  DoneClickListener(InviteContactActivity$$ViewBinder binder, InviteContactActivity target) {
      this.binder = binder;
      this.target = target;
    }

	  @Override
	  public void doClick(View p0) {
	    target.onDoneClicked(p0);
	  }
	}
