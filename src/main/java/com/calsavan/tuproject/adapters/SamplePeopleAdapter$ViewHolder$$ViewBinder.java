/*
 * Binds the avatar, caption and whole-cell views of a sample cell into
 * SamplePeopleAdapter.ViewHolder and routes taps on the cell to onClicked. unbind clears the three
 * view fields.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class SamplePeopleAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<SamplePeopleAdapter.ViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, SamplePeopleAdapter.ViewHolder target, Object source) {
    View view;
    target.icon = finder.castView(finder.findRequiredView(source, R.id.cell_contact_avatar, "field 'icon'"), R.id.cell_contact_avatar, "field 'icon'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.cell_caption, "field 'title'"), R.id.cell_caption, "field 'title'");
    // cell_holder is both the stored holder field and the click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.cell_holder, "field 'holder' and method 'onClicked'");
    target.holder = view;
    view.setOnClickListener(new SamplePeopleClickListener(this, target));
  }

  @Override public void unbind(SamplePeopleAdapter.ViewHolder target) {
    target.icon = null;
    target.title = null;
    target.holder = null;
  }
}
