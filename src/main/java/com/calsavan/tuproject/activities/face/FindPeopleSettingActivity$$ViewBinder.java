/*
 * ButterKnife binder for FindPeopleSettingActivity. bind looks up each view in the source, casts
 * it into the matching activity field, and attaches debounced listeners to three views. Those
 * listeners call onDoneClicked, onBackClicked and onDeleteClicked on the target. unbind clears the
 * same seven fields.
 */
package com.calsavan.tuproject.activities.face;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class FindPeopleSettingActivity$$ViewBinder implements ButterKnife.ViewBinder<FindPeopleSettingActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final FindPeopleSettingActivity target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onDoneClicked'");
    target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
    // Each listener receives this binder and the target, but calls only the target's handler.
    view.setOnClickListener(new DoneClickListener(this, target));
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview'");
    target.right_nav_imageview = finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(new BackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.people_name, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.people_name, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onDeleteClicked'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    view.setOnClickListener(new DeleteClickListener(this, target));
  }

  /**
   * Only the view fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(FindPeopleSettingActivity target) {
    target.gridView = null;
    target.right_nav_textview = null;
    target.nav_caption = null;
    target.right_nav_imageview = null;
    target.left_nav_imageview = null;
    target.nameEditText = null;
    target.deleteBtn = null;
  }
}
