/*
 * Binds InviteContactActivity's views and click handlers once its layout is set. Each required
 * view is looked up in the source, cast to its field's type and stored on the target. Clicks are
 * routed through listener objects that hold both this binder and the target. A missing view makes
 * findRequiredView fail with the quoted description, and unbind clears the fields again.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class InviteContactActivity$$ViewBinder implements ButterKnife.ViewBinder<InviteContactActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final InviteContactActivity target, Object source) {
        View view;
        // The description names both the field and the method, so a missing view's error tells
        // which bindings needed it.
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new BackClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");

        view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onDoneClicked'");
        target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
        view.setOnClickListener(new DoneClickListener(this, target));

        view = finder.findRequiredView(source, R.id.search_input, "field 'numberInput'");
        target.numberInput = finder.castView(view, R.id.search_input, "field 'numberInput'");

        // The search button is only wired to a click; no field keeps it, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.search_contact, "method 'onSearchOnClick'");
        view.setOnClickListener(new SearchClickListener(this, target));

        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");

        view = finder.findRequiredView(source, R.id.tip_holder, "field 'tipHolder' and method 'onTipClicked'");
        // tipHolder is a plain View, so it is stored without a cast.
        target.tipHolder = view;
        view.setOnClickListener(new TipClickListener(this, target));

        view = finder.findRequiredView(source, R.id.tip_image, "field 'tipImage' and method 'onTipImageClicked'");
        target.tipImage = finder.castView(view, R.id.tip_image, "field 'tipImage'");
        view.setOnClickListener(new TipImageClickListener(this, target));
    }

    @Override
    public void unbind(InviteContactActivity target) {
        // Only the seven fields are cleared; the click listeners set in bind stay on their views.
        target.left_nav_imageview = null;
        target.nav_caption = null;
        target.right_nav_textview = null;
        target.numberInput = null;
        target.pager = null;
        target.tipHolder = null;
        target.tipImage = null;
    }
}
