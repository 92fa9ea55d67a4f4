/*
 * A debounced listener that passes each accepted click to
 * MemberAdapter.ViewHolderForAdd.onAddClicked; the binder field is only stored.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MemberAddClickListener extends DebouncingOnClickListener {
  final MemberAdapter$ViewHolderForAdd$$ViewBinder binder;
  final MemberAdapter.ViewHolderForAdd holder;

  MemberAddClickListener(
        MemberAdapter$ViewHolderForAdd$$ViewBinder binder,
        MemberAdapter.ViewHolderForAdd holder
      ) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onAddClicked(view);
  }
}
