package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ChangeNicknameActivity$$ViewBinder implements ButterKnife.ViewBinder<ChangeNicknameActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final ChangeNicknameActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new ChangeNicknameBackClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");

        view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onOkClicked'");
        target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
        view.setOnClickListener(new ChangeNicknameOkClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nickname, "field 'name_edittext' and method 'onEditorAction'");
        target.name_edittext = finder.castView(view, R.id.nickname, "field 'name_edittext'");
        ((TextView) view).setOnEditorActionListener(new ChangeNicknameEditorListener(this, target));
    }

    @Override
    public void unbind(ChangeNicknameActivity target) {
        target.left_nav_imageview = null;
        target.nav_caption = null;
        target.right_nav_textview = null;
        target.name_edittext = null;
    }
}
