/*
 * Connects ContactDetailsActivity's view fields and click handlers to the views of its layout.
 * bind looks up each view by id, casts it to the field's type where needed, stores it on the
 * target, and attaches listeners that forward clicks to the activity's handler methods. unbind
 * clears the same twelve fields but does not detach any listener. bind needs the layout already in
 * place, because every lookup is required.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ContactDetailsActivity$$ViewBinder implements ButterKnife.ViewBinder<com.calsavan.tuproject.activities.ContactDetailsActivity> {
  /**
   * Every lookup uses findRequiredView, so one missing id makes the whole bind fail instead of
   * leaving a field null. The quoted description names the field or method in that error. The
   * single local view is reused for each step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final com.calsavan.tuproject.activities.ContactDetailsActivity target, Object source) {
    View view;
    // Fields typed as plain View are assigned directly. The others go through castView, which
    // fails with the description if the view is of another type.
    view = finder.findRequiredView(source, R.id.contact_bar_confirm_dialog, "field 'prompt_bar_confirm_dialog'");
    target.prompt_bar_confirm_dialog = view;
    view = finder.findRequiredView(source, R.id.contact_details_hint, "field 'contactDetailsHint'");
    target.contactDetailsHint = finder.castView(view, R.id.contact_details_hint, "field 'contactDetailsHint'");
    view = finder.findRequiredView(source, R.id.sendphoto_holder, "field 'sendphoto_holder'");
    target.sendphoto_holder = view;
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'gridview' and method 'onItemClick'");
    // The grid's item listener is a plain AdapterView listener, not a debounced one. It passes
    // parent, view, position and id straight to the activity.
    target.gridview = finder.castView(view, R.id.photo_gridview, "field 'gridview'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.cell_user_avatar, "field 'avatarImageView' and method 'onAvatarClicked'");
    target.avatarImageView = finder.castView(view, R.id.cell_user_avatar, "field 'avatarImageView'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAvatarClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cell_user_name, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.cell_user_name, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview'");
    target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview'");
    target.right_nav_imageview = finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked(p0);
        }
      });
    // The big-avatar holder is stored as a plain View and also gets its own click handler,
    // onBigAvatarClicked, which hides it again.
    view = finder.findRequiredView(source, R.id.user_big_avatar_holder, "field 'avatar_holder' and method 'onBigAvatarClicked'");
    target.avatar_holder = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBigAvatarClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_big_avatar, "field 'bigAvatar_imageview'");
    target.bigAvatar_imageview = finder.castView(view, R.id.user_big_avatar, "field 'bigAvatar_imageview'");
    // The remaining ids only carry click handlers, so their views are looked up but never stored
    // on the target.
    view = finder.findRequiredView(source, R.id.contact_bar_confirm_dialog_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contact_details_sendphoto, "method 'onSendPhotoClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendPhotoClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contact_bar_confirm_dialog_delete, "method 'onConfirmDeleteClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirmDeleteClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contact_details_deletecontact, "method 'onDeleteContactClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDeleteContactClicked(p0);
        }
      });
  }

  /**
   * Nulls only the stored fields. The listeners set in bind stay on their views, and each still
   * refers to the target.
   */
  @Override public void unbind(com.calsavan.tuproject.activities.ContactDetailsActivity target) {
    target.prompt_bar_confirm_dialog = null;
    target.contactDetailsHint = null;
    target.sendphoto_holder = null;
    target.gridview = null;
    target.avatarImageView = null;
    target.userNameTextView = null;
    target.right_nav_textview = null;
    target.nav_caption = null;
    target.right_nav_imageview = null;
    target.left_nav_imageview = null;
    target.avatar_holder = null;
    target.bigAvatar_imageview = null;
  }
}
