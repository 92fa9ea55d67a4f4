/*
 * Binds the avatar, name and birthday-or-age views of the album header to a ViewHolder. Lookups
 * search only inside the source view given to the holder's constructor, not the whole activity,
 * and unbind nulls those three fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import com.calsavan.www.R;

public class AlbumSettingActivity$ViewHolder$$ViewBinder<T extends com.calsavan.tuproject.activities.AlbumSettingActivity.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the source view must contain all three ids or binding fails.
    view = finder.findRequiredView(source, R.id.cell_user_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.cell_user_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.cell_user_name, "field 'name'");
    target.name = finder.castView(view, R.id.cell_user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.cell_user_birthdayOrAge, "field 'birthdayOrAge'");
    target.birthdayOrAge = finder.castView(view, R.id.cell_user_birthdayOrAge, "field 'birthdayOrAge'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.birthdayOrAge = null;
  }
}
