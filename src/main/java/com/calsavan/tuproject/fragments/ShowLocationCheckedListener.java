/*
 * Passes changes of the show-location switch to MyFragment.onShowLocationChanged.
 */
package com.calsavan.tuproject.fragments;

import android.widget.CompoundButton;

class ShowLocationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MyFragment$$ViewBinder binder;
    final MyFragment fragment;

    ShowLocationCheckedListener(MyFragment$$ViewBinder binder, MyFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    /**
     * The button and its new state are handed over unchanged. Whether anything is saved is decided
     * by the fragment's suppressListeners check.
     */
    @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      fragment.onShowLocationChanged(button, isChecked);
    }
  }
