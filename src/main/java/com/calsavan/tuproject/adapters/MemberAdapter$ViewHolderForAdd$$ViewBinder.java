/*
 * Attaches a click listener to cell_user_add so taps reach ViewHolderForAdd.onAddClicked. The
 * holder keeps no view fields, so unbind has nothing to clear.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class MemberAdapter$ViewHolderForAdd$$ViewBinder implements ButterKnife.ViewBinder<MemberAdapter.ViewHolderForAdd> {
  @Override public void bind(ButterKnife.Finder finder, MemberAdapter.ViewHolderForAdd target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_user_add, "method 'onAddClicked'");
    view.setOnClickListener(new MemberAddClickListener(this, target));
  }

  @Override public void unbind(MemberAdapter.ViewHolderForAdd target) {
  }
}
