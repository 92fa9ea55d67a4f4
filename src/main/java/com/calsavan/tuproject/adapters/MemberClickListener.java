/*
 * A debounced listener that passes each accepted click to
 * MemberAdapter.ViewHolder.onMemberClicked; the binder is only stored.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MemberClickListener extends DebouncingOnClickListener {
  final MemberAdapter$ViewHolder$$ViewBinder binder;
  final MemberAdapter.ViewHolder holder;

  MemberClickListener(
        MemberAdapter$ViewHolder$$ViewBinder binder,
        MemberAdapter.ViewHolder holder
      ) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onMemberClicked(view);
  }
}
