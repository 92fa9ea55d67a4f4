/*
 * Wires a member grid cell to its MemberAdapter.ViewHolder. bind finds the avatar, name and remove
 * views in source and stores them in the holder. It attaches click listeners to the remove button
 * and to the whole member_holder cell. findRequiredView fails with the given description if an id
 * is missing from the layout.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class MemberAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<MemberAdapter.ViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, MemberAdapter.ViewHolder target, Object source) {
    View view;
    target.contactAvatar = finder.castView(finder.findRequiredView(source, R.id.user_avatar, "field 'contactAvatar'"), R.id.user_avatar, "field 'contactAvatar'");
    target.contactName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'contactName'"), R.id.user_name, "field 'contactName'");
    view = finder.findRequiredView(source, R.id.user_remove, "field 'removeButton' and method 'onRemoveClicked'");
    target.removeButton = finder.castView(view, R.id.user_remove, "field 'removeButton'");
    view.setOnClickListener(new MemberRemoveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.member_holder, "method 'onMemberClicked'");
    view.setOnClickListener(new MemberClickListener(this, target));
  }

  /**
   * Clears only the view fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(MemberAdapter.ViewHolder target) {
    target.contactAvatar = null;
    target.contactName = null;
    target.removeButton = null;
  }
}
