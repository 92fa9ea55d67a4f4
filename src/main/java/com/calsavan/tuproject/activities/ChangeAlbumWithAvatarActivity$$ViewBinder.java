/*
 * Binds ChangeAlbumWithAvatarActivity's views and click handlers on top of what the
 * WheelBasedActivity binder sets up. bind delegates to super.bind first, then finds each required
 * view by id and stores nine of them in target fields. It attaches debounced listeners that
 * forward clicks to the activity's handlers: cancel and next step on the navigation bar, the four
 * holder rows for name, birthday, gender and avatar, and the three avatar prompt buttons. unbind
 * calls super.unbind and clears the same nine fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

/**
 * Typed with this activity so the inherited binder's bind and unbind work on the same target.
 */
public class ChangeAlbumWithAvatarActivity$$ViewBinder extends com.calsavan.tuproject.activities.WheelBasedActivity$$ViewBinder<com.calsavan.tuproject.activities.ChangeAlbumWithAvatarActivity> {
    @Override public void bind(ButterKnife.Finder finder, final com.calsavan.tuproject.activities.ChangeAlbumWithAvatarActivity target, Object source) {
        // The superclass binder runs first, so the fields and listeners that WheelBasedActivity
        // declares are set before this activity's own.
        super.bind(finder, target, source);
        View view;
        // promptBar is declared as a plain View, so the found view is assigned without castView.
        target.promptBar = finder.findRequiredView(source, R.id.prompt_bar, "field 'promptBar'");
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_textview' and method 'onCancelClicked'");
        target.left_nav_textview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_textview'");
        // Each debounced listener ignores a click that arrives before the previous one has been
        // processed. A quick double tap on Next therefore does not run onNextStepClicked twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onCancelClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onNextStepClicked'");
        target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onNextStepClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
        // These four views only display values; taps are taken by the holder rows bound further
        // down.
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'");
        target.user_avatar = finder.castView(view, R.id.user_avatar, "field 'user_avatar'");
        view = finder.findRequiredView(source, R.id.change_name, "field 'change_name'");
        target.change_name = finder.castView(view, R.id.change_name, "field 'change_name'");
        view = finder.findRequiredView(source, R.id.change_birthday, "field 'change_birthday'");
        target.change_birthday = finder.castView(view, R.id.change_birthday, "field 'change_birthday'");
        view = finder.findRequiredView(source, R.id.change_gender, "field 'change_gender'");
        target.change_gender = finder.castView(view, R.id.change_gender, "field 'change_gender'");
        // The layout id long_date goes into datePicker and is cast to the DatePicker widget type
        // that the field declares.
        view = finder.findRequiredView(source, R.id.long_date, "field 'datePicker'");
        target.datePicker = finder.castView(view, R.id.long_date, "field 'datePicker'");
        // Holder rows are looked up only to attach a listener and are not stored, which is why
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.changename_holder, "method 'changeNicknameClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.changeNicknameClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.changebirthday_holder, "method 'changeBirthdayClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.changeBirthdayClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.changegender_holder, "method 'changeGenderClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.changeGenderClicked(p0);
          }
        });
        // Tapping the avatar row opens the prompt bar whose three buttons are bound next.
        view = finder.findRequiredView(source, R.id.changeavatar_holder, "method 'changeAvatarClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.changeAvatarClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.change_avatar_cancel, "method 'cancelChangeAvatarClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.cancelChangeAvatarClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.change_avatar_pickfromalbum, "method 'pickFromAvatarClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.pickFromAvatarClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.change_avatar_shoot, "method 'shootClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.shootClicked(p0);
          }
        });
      }

  /**
   * The superclass fields are cleared first, then this class's nine; the click listeners stay
   * attached to the views.
   */
  @Override public void unbind(com.calsavan.tuproject.activities.ChangeAlbumWithAvatarActivity target) {
    super.unbind(target);
        target.promptBar = null;
        target.left_nav_textview = null;
        target.right_nav_textview = null;
        target.nav_caption = null;
        target.user_avatar = null;
        target.change_name = null;
        target.change_birthday = null;
        target.change_gender = null;
        target.datePicker = null;
      }
}
