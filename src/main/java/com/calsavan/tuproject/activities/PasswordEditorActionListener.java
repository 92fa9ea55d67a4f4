/*
 * Passes editor actions from the bound TextView to LoginActivity.onPasswordEditorAction and
 * returns its answer. True tells the TextView the action was consumed, and false lets default
 * handling run.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	  final LoginActivity$$ViewBinder binder;
	  final LoginActivity target;

	  PasswordEditorActionListener(LoginActivity$$ViewBinder binder, LoginActivity target) {
      this.binder = binder;
      this.target = target;
    }

	  @Override
	  public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
	    return target.onPasswordEditorAction(p0, p1, p2);
	  }
	}
