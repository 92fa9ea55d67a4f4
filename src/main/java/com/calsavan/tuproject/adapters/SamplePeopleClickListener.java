/*
 * A debounced listener that passes each accepted click to
 * SamplePeopleAdapter.ViewHolder.onClicked; the binder field is only stored.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SamplePeopleClickListener extends DebouncingOnClickListener {
  final SamplePeopleAdapter$ViewHolder$$ViewBinder binder;
  final SamplePeopleAdapter.ViewHolder holder;

  SamplePeopleClickListener(
        SamplePeopleAdapter$ViewHolder$$ViewBinder binder,
        SamplePeopleAdapter.ViewHolder holder
      ) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onClicked(view);
  }
}
