/*
 * Attaches a click listener to cell_user_remove so taps reach ViewHolderForRemove.onRemoveClicked.
 * The holder keeps no view fields, so unbind has nothing to clear.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class MemberAdapter$ViewHolderForRemove$$ViewBinder implements ButterKnife.ViewBinder<MemberAdapter.ViewHolderForRemove> {
  @Override public void bind(ButterKnife.Finder finder, MemberAdapter.ViewHolderForRemove target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_user_remove, "method 'onRemoveClicked'");
    view.setOnClickListener(new MemberRowRemoveClickListener(this, target));
  }

  @Override public void unbind(MemberAdapter.ViewHolderForRemove target) {
  }
}
