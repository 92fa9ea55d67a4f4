/*
 * Forwards each check-state change of the button to MyFragment.onOnlyForWIFIChanged with its new
 * state; nothing is debounced, so changes made by setChecked in code arrive too.
 */
package com.calsavan.tuproject.fragments;

import android.widget.CompoundButton;

class MyFragmentOnlyForWifiCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final MyFragment$$ViewBinder binder;
  final MyFragment fragment;

  MyFragmentOnlyForWifiCheckedListener(MyFragment$$ViewBinder binder, MyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    fragment.onOnlyForWIFIChanged(button, isChecked);
  }
}
