/*
 * Attaches click listeners to the four invite views in ContactActivity's list header. The
 * description strings name one image and one text view for phone invites and one of each for
 * WeChat invites. ContactActivity.ViewHolder has no bound fields, so unbind has nothing to clear.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ContactActivity$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<ContactActivity.ViewHolder> {
    @Override
    public void bind(ButterKnife.Finder finder, final ContactActivity.ViewHolder target, Object source) {
        View view;
        // findRequiredView throws if the header layout lacks this id.
        view = finder.findRequiredView(source, R.id.add_contact_bynumber_imageview, "method 'onAddPhoneContactImageClicked'");
        view.setOnClickListener(new ContactHolderAddPhoneImageClick(this, target));

        view = finder.findRequiredView(source, R.id.add_contact_bynumber, "method 'onAddPhoneContactTextClicked'");
        view.setOnClickListener(new ContactHolderAddPhoneTextClick(this, target));

        view = finder.findRequiredView(source, R.id.add_contact_bywechat_imageview, "method 'onAddWechatContactImageClicked'");
        view.setOnClickListener(new ContactHolderAddWechatImageClick(this, target));

        view = finder.findRequiredView(source, R.id.add_contact_bywechat, "method 'onAddWechatContactTextClicked'");
        view.setOnClickListener(new ContactHolderAddWechatTextClick(this, target));
    }

    /**
     * Left empty because bind sets no fields on the holder.
     */
    @Override
    public void unbind(ContactActivity.ViewHolder target) {
    }
}
