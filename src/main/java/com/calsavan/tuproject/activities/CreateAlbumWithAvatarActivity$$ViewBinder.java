/*
 * Connects the album-creation screen's layout views to the activity's fields and click handlers.
 * bind runs the superclass binding first, then looks up each view by id, stores the nine field
 * views on the target, and attaches forwarding listeners to the clickable ones. unbind reverses
 * only the field part by setting those same nine fields back to null. The activity calls bind
 * after its content view is set, so every id looked up here must exist in that layout.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

import net.kapati.widgets.DatePicker;

public class CreateAlbumWithAvatarActivity$$ViewBinder<T extends CreateAlbumWithAvatarActivity> extends WheelBasedActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call gets a description string naming the field or method that needs the
   * view; Finder reports it if the id is not found, so one absent view stops the whole bind.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    // The superclass binding runs first, so any views that WheelBasedActivity needs are in place
    // before this class's fields and listeners are added.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.prompt_bar, "field 'promptBar'");
    target.promptBar = (View) view;
    // A single lookup serves both the field and the click handler, so the field and the listener
    // refer to the same view object.
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onCancelClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    // DebouncingOnClickListener lets the first of several rapid clicks through and drops the rest,
    // so a double tap on the next-step text cannot create the album twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onNextStepClicked'");
    target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNextStepClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'");
    target.user_avatar = finder.castView(view, R.id.user_avatar, "field 'user_avatar'");
    view = finder.findRequiredView(source, R.id.change_name, "field 'change_name'");
    target.change_name = finder.castView(view, R.id.change_name, "field 'change_name'");
    view = finder.findRequiredView(source, R.id.change_birthday, "field 'change_birthday'");
    target.change_birthday = finder.castView(view, R.id.change_birthday, "field 'change_birthday'");
    view = finder.findRequiredView(source, R.id.change_gender, "field 'change_gender'");
    target.change_gender = finder.castView(view, R.id.change_gender, "field 'change_gender'");
    view = finder.findRequiredView(source, R.id.long_date, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.long_date, "field 'datePicker'");
    // The holder rows only get click listeners and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.changename_holder, "method 'changeNicknameClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeNicknameClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.changebirthday_holder, "method 'changeBirthdayClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeBirthdayClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.changegender_holder, "method 'changeGenderClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeGenderClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.changeavatar_holder, "method 'changeAvatarClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeAvatarClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_avatar_cancel, "method 'cancelChangeAvatarClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelChangeAvatarClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_avatar_pickfromalbum, "method 'pickFromAvatarClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pickFromAvatarClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_avatar_shoot, "method 'shootClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shootClicked(p0);
        }
      });
  }

  /**
   * After the superclass unbind, the nine fields that bind assigned are nulled; listeners stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.promptBar = null;
    target.left_nav_imageview = null;
    target.right_nav_textview = null;
    target.nav_caption = null;
    target.user_avatar = null;
    target.change_name = null;
    target.change_birthday = null;
    target.change_gender = null;
    target.datePicker = null;
  }
}
