/*
 * Binds the two views of a contact cell, the avatar image and the name text, onto a ViewHolder;
 * unbind clears both fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ContactDetailsActivity$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<com.calsavan.tuproject.activities.ContactDetailsActivity.ViewHolder> {
  /**
   * Both lookups are required and cast to the field types, so a source that lacks either id, or
   * holds another view type there, makes bind fail.
   */
  @Override public void bind(final ButterKnife.Finder finder, final com.calsavan.tuproject.activities.ContactDetailsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_user_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.cell_user_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.cell_user_name, "field 'name'");
    target.name = finder.castView(view, R.id.cell_user_name, "field 'name'");
  }

  @Override public void unbind(com.calsavan.tuproject.activities.ContactDetailsActivity.ViewHolder target) {
    target.avatar = null;
    target.name = null;
  }
}
