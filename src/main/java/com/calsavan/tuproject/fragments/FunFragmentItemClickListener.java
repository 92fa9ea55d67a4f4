/*
 * Passes AdapterView item clicks to FunFragment.onItemClick with parent, view, position and id
 * unchanged; there is no debouncing here, so every item click goes through.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;
import android.widget.AdapterView;

class FunFragmentItemClickListener implements AdapterView.OnItemClickListener {
  final FunFragment$$ViewBinder binder;
  final FunFragment fragment;

  FunFragmentItemClickListener(FunFragment$$ViewBinder binder, FunFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    fragment.onItemClick(parent, view, position, id);
  }
}
