/*
 * Passes a click on the bound view to LoginActivity.onCancelClicked. Its ButterKnife debouncing
 * base drops rapid repeat clicks.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
	  final LoginActivity$$ViewBinder binder;
	  final LoginActivity target;

	  CancelClickListener(LoginActivity$$ViewBinder binder, LoginActivity target) {
      this.binder = binder;
      this.target = target;
    }

	  @Override
	  public void doClick(View p0) {
	    target.onCancelClicked(p0);
	  }
	}
