/*
 * Binds ContactActivity's five view fields by id. It attaches click listeners to the back image,
 * the confirm text and the tip holder. unbind nulls the five fields. The invite controls in the
 * list header are bound separately through ContactActivity.ViewHolder.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ContactActivity$$ViewBinder implements ButterKnife.ViewBinder<ContactActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final ContactActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_list, "field 'listView'");
        // castView converts the found view to the field's type and reports the id and field if
        // that cast fails.
        target.listView = finder.castView(view, R.id.content_list, "field 'listView'");

        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new ContactBackClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");

        view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onConfirmClicked'");
        target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
        view.setOnClickListener(new ContactConfirmClickListener(this, target));

        view = finder.findRequiredView(source, R.id.tip_holder, "field 'tipHolder' and method 'onTipClicked'");
        // tipHolder is assigned the found view directly, without castView.
        target.tipHolder = view;
        view.setOnClickListener(new ContactTipClickListener(this, target));
    }

    @Override
    public void unbind(ContactActivity target) {
        // Only the field references are cleared; the three click listeners stay on their views.
        target.listView = null;
        target.left_nav_imageview = null;
        target.nav_caption = null;
        target.right_nav_textview = null;
        target.tipHolder = null;
    }
}
