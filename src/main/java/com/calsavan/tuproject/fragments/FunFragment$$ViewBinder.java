/*
 * Binds FunFragment's grid from content_list after the base bindings and routes its item clicks to
 * a FunFragmentItemClickListener built with this binder and the fragment; unbind clears the field.
 * The Object and BaseFragment overloads cast the target and forward to these typed overloads.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class FunFragment$$ViewBinder extends BaseFragment$$ViewBinder {
  @Override
  public void bind(ButterKnife.Finder finder, BaseFragment target, Object source) {
    bind(finder, (FunFragment) target, source);
  }

  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    bind(finder, (FunFragment) target, source);
  }

  @Override
  public void unbind(BaseFragment target) {
    unbind((FunFragment) target);
  }

  @Override
  public void unbind(Object target) {
    unbind((FunFragment) target);
  }

  public void bind(ButterKnife.Finder finder, FunFragment target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'listView' and method 'onItemClick'");
    // The same view serves as both the field and the click source. The AdapterView cast on the
    // next line is needed because item-click listeners exist only on AdapterView.
    target.listView = finder.castView(view, R.id.content_list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new FunFragmentItemClickListener(this, target));
  }

  public void unbind(FunFragment target) {
    super.unbind(target);
    target.listView = null;
  }
}
