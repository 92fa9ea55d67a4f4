/*
 * Passes focus changes of the search box to AlbumSearchActivity.onFocusChange, which shows the
 * keyboard on gaining focus and hides it on losing focus.
 */
package com.calsavan.tuproject.activities.personal;

import android.view.View;

class FocusChangeForwarder implements View.OnFocusChangeListener {
	final AlbumSearchActivity$$ViewBinder binder;
	final AlbumSearchActivity activity;

	FocusChangeForwarder(AlbumSearchActivity$$ViewBinder binder, AlbumSearchActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.onFocusChange(v, hasFocus);
	}
}
