package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ChangeInfoActivity$$ViewBinder implements ButterKnife.ViewBinder<ChangeInfoActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final ChangeInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onCancelClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new ChangeInfoCancelClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");

        view = finder.findRequiredView(source, R.id.user_avatar, "field 'avatar_imageview' and method 'changeAvatarClicked'");
        target.avatar_imageview = finder.castView(view, R.id.user_avatar, "field 'avatar_imageview'");
        view.setOnClickListener(new ChangeInfoAvatarClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nickname, "field 'name_textview' and method 'changeNicknameClicked'");
        target.name_textview = finder.castView(view, R.id.nickname, "field 'name_textview'");
        view.setOnClickListener(new ChangeInfoNicknameClickListener(this, target));

        view = finder.findRequiredView(source, R.id.phone_num, "field 'number_textview' and method 'bindNumberClicked'");
        target.number_textview = finder.castView(view, R.id.phone_num, "field 'number_textview'");
        view.setOnClickListener(new ChangeInfoBindNumberClickListener(this, target));

        view = finder.findRequiredView(source, R.id.prompt_bar, "field 'promptBar'");
        target.promptBar = view;

        view = finder.findRequiredView(source, R.id.change_avatar_cancel, "method 'cancelChangeAvatarClicked'");
        view.setOnClickListener(new ChangeInfoCancelChangeClickListener(this, target));

        view = finder.findRequiredView(source, R.id.change_avatar_pickfromalbum, "method 'pickFromAvatarClicked'");
        view.setOnClickListener(new ChangeInfoPickFromClickListener(this, target));

        view = finder.findRequiredView(source, R.id.change_avatar_shoot, "method 'shootClicked'");
        view.setOnClickListener(new ChangeInfoShootClickListener(this, target));
    }

    @Override
    public void unbind(ChangeInfoActivity target) {
        target.left_nav_imageview = null;
        target.nav_caption = null;
        target.avatar_imageview = null;
        target.name_textview = null;
        target.number_textview = null;
        target.promptBar = null;
    }
}
