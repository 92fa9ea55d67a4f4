/*
 * Fills a ViewHolder's name and value text views from a metadata row view. unbind clears both
 * fields, and bind needs a source that contains both ids.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class PhotoDetailsActivity$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<PhotoDetailsActivity.ViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, final PhotoDetailsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_meta_name, "field 'name'");
    target.name = finder.castView(view, R.id.cell_meta_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.cell_meta_value, "field 'value'");
    target.value = finder.castView(view, R.id.cell_meta_value, "field 'value'");
  }

  @Override public void unbind(PhotoDetailsActivity.ViewHolder target) {
    target.name = null;
    target.value = null;
  }
}
