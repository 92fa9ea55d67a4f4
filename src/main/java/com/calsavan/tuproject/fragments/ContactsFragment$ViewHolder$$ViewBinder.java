/*
 * Binds the contact list header's ViewHolder. It stores two views in the holder's fields and puts
 * a click listener on six more views, each listener built with this binder and the holder. Unbind
 * clears only the two field references.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ContactsFragment$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<ContactsFragment.ViewHolder> {
  @Override
  public void bind(ButterKnife.Finder finder, ContactsFragment.ViewHolder target, Object source) {
    View view;
    // Each lookup is required, so a header layout that lacks any of these ids fails at bind time;
    // the quoted text names the field or method in that failure.
    view = (View) finder.findRequiredView(source, R.id.new_contact_flg, "field 'newContactFlg'");
    target.newContactFlg = view;
    view = (View) finder.findRequiredView(source, R.id.add_contact_holder, "field 'add_contact_holder'");
    target.add_contact_holder = view;
    // From here on the description names a ViewHolder method rather than a field, because these
    // views only get click listeners and are not stored.
    view = (View) finder.findRequiredView(source, R.id.add_content_new_contact_holder, "method 'onNewContactFlgClicked'");
    view.setOnClickListener(new ContactsViewHolderNewContactFlgClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.add_contact_bynumber, "method 'onPhoneContactTextClicked'");
    view.setOnClickListener(new ContactsViewHolderPhoneTextClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.add_contact_bynumber_imageview, "method 'onPhoneContactImageClicked'");
    view.setOnClickListener(new ContactsViewHolderPhoneImageClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.add_contact_bywechat, "method 'onWechatContactTextClicked'");
    view.setOnClickListener(new ContactsViewHolderWechatTextClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.add_contact_bywechat_imageview, "method 'onWechatContactImageClicked'");
    view.setOnClickListener(new ContactsViewHolderWechatImageClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.search_contact, "method 'onSearchBoxClicked'");
    view.setOnClickListener(new ContactsViewHolderSearchBoxClickListener(this, target));
  }

  @Override
  public void unbind(ContactsFragment.ViewHolder target) {
    target.newContactFlg = null;
    target.add_contact_holder = null;
  }
}
