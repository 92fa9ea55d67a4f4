/*
 * Binds ContactsFragment's list view from content_list after the base fragment's bindings, and
 * clears it on unbind. The Object and BaseFragment overloads only cast the target and forward to
 * the ContactsFragment overloads, so a target of another type fails with ClassCastException.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ContactsFragment$$ViewBinder extends BaseFragment$$ViewBinder {
  @Override
  public void bind(ButterKnife.Finder finder, BaseFragment target, Object source) {
    bind(finder, (ContactsFragment) target, source);
  }

  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    bind(finder, (ContactsFragment) target, source);
  }

  @Override
  public void unbind(BaseFragment target) {
    unbind((ContactsFragment) target);
  }

  @Override
  public void unbind(Object target) {
    unbind((ContactsFragment) target);
  }

  public void bind(ButterKnife.Finder finder, ContactsFragment target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if content_list is absent, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.content_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.content_list, "field 'listView'");
  }

  public void unbind(ContactsFragment target) {
    super.unbind(target);
    target.listView = null;
  }
}
