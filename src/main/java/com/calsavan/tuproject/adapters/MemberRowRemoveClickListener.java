/*
 * A debounced listener that passes each accepted click to
 * MemberAdapter.ViewHolderForRemove.onRemoveClicked; the binder field is only stored and not used.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MemberRowRemoveClickListener extends DebouncingOnClickListener {
  final MemberAdapter$ViewHolderForRemove$$ViewBinder binder;
  final MemberAdapter.ViewHolderForRemove holder;

  MemberRowRemoveClickListener(
        MemberAdapter$ViewHolderForRemove$$ViewBinder binder,
        MemberAdapter.ViewHolderForRemove holder
      ) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onRemoveClicked(view);
  }
}
