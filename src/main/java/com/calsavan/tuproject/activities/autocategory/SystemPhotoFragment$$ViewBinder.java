/*
 * Fills the fragment's three view fields from the inflated layout and routes grid item clicks to
 * the fragment through GridItemClickListener. unbind sets those fields back to null so that the
 * fragment stops referring to the destroyed views.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class SystemPhotoFragment$$ViewBinder implements ButterKnife.ViewBinder<SystemPhotoFragment> {
  @Override public void bind(final ButterKnife.Finder finder, final SystemPhotoFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.empty_holder, "field 'emptyHolder'");
    target.emptyHolder = view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView' and method 'onItemClick'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new GridItemClickListener(this, target));
  }

  @Override public void unbind(SystemPhotoFragment target) {
    target.emptyHolder = null;
    target.text = null;
    target.gridView = null;
  }
}
