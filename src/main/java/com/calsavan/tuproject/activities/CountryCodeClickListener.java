/*
 * Sends a click on the bound view to LoginActivity.onCountryCodeClicked. Its debouncing base
 * ignores repeat clicks that follow each other too quickly.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CountryCodeClickListener extends DebouncingOnClickListener {
	  final LoginActivity$$ViewBinder binder;
	  final LoginActivity target;

	  CountryCodeClickListener(LoginActivity$$ViewBinder binder, LoginActivity target) {
      this.binder = binder;
      this.target = target;
    }

	  @Override
	  public void doClick(View p0) {
	    target.onCountryCodeClicked(p0);
	  }
	}
