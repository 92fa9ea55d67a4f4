/*
 * Connects ChangeAlbumWithPetActivity's bound fields and click handlers to the views in its layout
 * through ButterKnife's Finder. bind first runs the WheelBasedActivity binder on the same target
 * and source. It then looks up each id in the source, stores nine views in the target's fields,
 * and attaches a listener object to ten clickable views; each listener is built from this binder
 * and the target. unbind runs the parent's unbind and then clears only those nine fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ChangeAlbumWithPetActivity$$ViewBinder extends WheelBasedActivity$$ViewBinder<com.calsavan.tuproject.activities.ChangeAlbumWithPetActivity> {
	/**
	 * Every lookup is a required one, so a layout missing any of these ids makes ButterKnife
	 * throw, with the quoted description naming the field or method in its message. Nothing after
	 * the failing lookup gets bound.
	 */
	@Override public void bind(ButterKnife.Finder finder, final com.calsavan.tuproject.activities.ChangeAlbumWithPetActivity target, Object source) {
		// The parent binder handles the inherited wheel views before any of this class's own
		// lookups run.
		super.bind(finder, target, source);

		View view;
		// promptBar is declared as a plain View, so it is assigned without a castView step.
		view = finder.findRequiredView(source, R.id.prompt_bar, "field 'promptBar'");
		target.promptBar = view;
		// The two navigation views serve both as fields and as click targets, so one lookup feeds
		// both the cast and the listener; the local view variable is reused for each such pair.
		view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_textview' and method 'onCancelClicked'");
		target.left_nav_textview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_textview'");
		view.setOnClickListener(new ChangeAlbumPetCancelClickListener(this, target));
		view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onNextStepClicked'");
		target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
		view.setOnClickListener(new ChangeAlbumPetNextStepClickListener(this, target));
		// The display-only views are cast and stored but get no listener.
		target.nav_caption = finder.castView((View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption,
				"field 'nav_caption'");
		target.user_avatar = finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'"), R.id.user_avatar, "field 'user_avatar'");
		target.change_name = finder.castView((View) finder.findRequiredView(source, R.id.change_name, "field 'change_name'"), R.id.change_name, "field 'change_name'");
		target.change_birthday = finder.castView((View) finder.findRequiredView(source, R.id.change_birthday, "field 'change_birthday'"), R.id.change_birthday,
				"field 'change_birthday'");
		target.change_gender = finder.castView((View) finder.findRequiredView(source, R.id.change_gender, "field 'change_gender'"), R.id.change_gender, "field 'change_gender'");
		target.change_type = finder.castView((View) finder.findRequiredView(source, R.id.change_type, "field 'change_type'"), R.id.change_type, "field 'change_type'");
		// The holder rows and the avatar prompt buttons are click targets only and have no field
		// in the activity, so only a listener is attached to each.
		view = (View) finder.findRequiredView(source, R.id.changename_holder, "method 'changeNicknameClicked'");
		view.setOnClickListener(new ChangeAlbumPetNicknameClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.changebirthday_holder, "method 'changeBirthdayClicked'");
		view.setOnClickListener(new ChangeAlbumPetBirthdayClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.changegender_holder, "method 'changeGenderClicked'");
		view.setOnClickListener(new ChangeAlbumPetGenderClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.changetype_holder, "method 'changeTypeClicked'");
		view.setOnClickListener(new ChangeAlbumPetTypeClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.changeavatar_holder, "method 'changeAvatarClicked'");
		view.setOnClickListener(new ChangeAlbumPetAvatarClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.change_avatar_cancel, "method 'cancelChangeAvatarClicked'");
		view.setOnClickListener(new ChangeAlbumPetCancelChangeClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.change_avatar_pickfromalbum, "method 'pickFromAvatarClicked'");
		view.setOnClickListener(new ChangeAlbumPetPickFromClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.change_avatar_shoot, "method 'shootClicked'");
		view.setOnClickListener(new ChangeAlbumPetShootClickListener(this, target));
	}

	/**
	 * Clears exactly the nine fields that bind assigned, after the parent's unbind; the holder
	 * rows and prompt buttons were never stored, so there is nothing to clear for them.
	 */
	@Override public void unbind(com.calsavan.tuproject.activities.ChangeAlbumWithPetActivity target) {
		super.unbind(target);

		target.promptBar = null;
		target.left_nav_textview = null;
		target.right_nav_textview = null;
		target.nav_caption = null;
		target.user_avatar = null;
		target.change_name = null;
		target.change_birthday = null;
		target.change_gender = null;
		target.change_type = null;
	}
}
