/*
 * Connects the album settings activity to its layout. Each view is looked up by id in the source
 * and stored into the matching field of the target activity. Where the activity has a handler, the
 * view also gets a listener that forwards clicks or switch changes to it. bind must run after the
 * layout has been set, because every lookup is required and fails when its view is missing. unbind
 * later nulls the stored fields so the activity stops holding the views, while the listeners stay
 * attached to the views themselves.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import com.calsavan.www.R;

public class AlbumSettingActivity$$ViewBinder<T extends com.calsavan.tuproject.activities.AlbumSettingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches, here the activity itself, so ids are resolved across its
   * whole content view. Each description string is only the error text ButterKnife reports when a
   * view is absent or has the wrong type, naming the field or method that needed it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // parentView is kept as a plain View with no cast; the activity later hands it to its
    // ViewHolder, which looks up the header row inside it.
    view = finder.findRequiredView(source, R.id.createalbum_listview, "field 'parentView'");
    target.parentView = view;
    view = finder.findRequiredView(source, R.id.album_setting_avatar, "field 'album_setting_avatar' and method 'onAvatarBarClicked'");
    target.album_setting_avatar = view;
    // DebouncingOnClickListener drops any further click, on this or any other debounced view,
    // until the main thread has run the re-enable step it posts, so a quick double tap opens the
    // avatar editor only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAvatarBarClicked(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.changename_albumnid, "field 'albumIDTextView'");
    // castView converts the found View to the field's declared type and reports a mismatch with
    // the same description text instead of a bare ClassCastException.
    target.albumIDTextView = finder.castView(view, R.id.changename_albumnid, "field 'albumIDTextView'");
    view = finder.findRequiredView(source, R.id.changename_albumname, "field 'albumNameTextView'");
    target.albumNameTextView = finder.castView(view, R.id.changename_albumname, "field 'albumNameTextView'");
    view = finder.findRequiredView(source, R.id.album_switch_always_top, "field 'album_always_top_switch' and method 'onAlwaysTopClicked'");
    // Switch changes are forwarded without debouncing, and a CompoundButton reports every change
    // of its checked state, including one made by setChecked in code; the activity's initializing
    // flag lets it ignore those calls while it fills the switches.
    target.album_always_top_switch = finder.castView(view, R.id.album_switch_always_top, "field 'album_always_top_switch'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.onAlwaysTopClicked(
            p0, 
            p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.album_switch_content_notification, "field 'album_content_notification_switch' and method 'onContentNotificationClicked'");
    target.album_content_notification_switch = finder.castView(view, R.id.album_switch_content_notification, "field 'album_content_notification_switch'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.onContentNotificationClicked(
            p0, 
            p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.album_switch_comment_notification, "field 'album_comment_notification_switch' and method 'onCommentNotificationClicked'");
    target.album_comment_notification_switch = finder.castView(view, R.id.album_switch_comment_notification, "field 'album_comment_notification_switch'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.onCommentNotificationClicked(
            p0, 
            p1
          );
        }
      });
    // Same forwarding as the other switches; the boolean passed through is the new checked state.
    view = finder.findRequiredView(source, R.id.album_upload_in_wifi, "field 'album_upload_in_wifi' and method 'onUploadInWifiClicked'");
    target.album_upload_in_wifi = finder.castView(view, R.id.album_upload_in_wifi, "field 'album_upload_in_wifi'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.onUploadInWifiClicked(
            p0, 
            p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked(
            p0
          );
        }
      });
    // Both confirmation buttons sit inside confirmDialog, and their handlers close the dialog by
    // hiding that container.
    view = finder.findRequiredView(source, R.id.confirm_dialog_cancel, "field 'confirm_dialog_cancel' and method 'cancelDialog'");
    target.confirm_dialog_cancel = finder.castView(view, R.id.confirm_dialog_cancel, "field 'confirm_dialog_cancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancelDialog(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_dialog_delete, "field 'confirm_dialog_delete' and method 'delete'");
    target.confirm_dialog_delete = finder.castView(view, R.id.confirm_dialog_delete, "field 'confirm_dialog_delete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.delete(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_dialog, "field 'confirmDialog'");
    target.confirmDialog = view;
    // The holder is both stored and made clickable, so a tap anywhere on the enlarged cover
    // overlay reaches onBibCoverClicked, which hides it.
    view = finder.findRequiredView(source, R.id.album_big_cover_holder, "field 'cover_holder' and method 'onBibCoverClicked'");
    target.cover_holder = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBibCoverClicked(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.album_big_cover, "field 'big_cover_imageview'");
    target.big_cover_imageview = finder.castView(view, R.id.album_big_cover, "field 'big_cover_imageview'");
    // These four views are bound only for their click handlers and no field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.changename_changename, "method 'onChangeNameClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangeNameClicked(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.changename_clearcache, "method 'onClearCacheClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearCacheClicked(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.changename_delete, "method 'onDeleteClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDeleteClicked(
            p0
          );
        }
      });
    // cell_user_avatar is also bound to the ViewHolder's avatar field; here only its click is
    // wired, through a lookup across the whole activity.
    view = finder.findRequiredView(source, R.id.cell_user_avatar, "method 'onAvatarClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAvatarClicked(
            p0
          );
        }
      });
  }

  /**
   * Clears the same fifteen fields that bind assigned; after this the target's view fields are
   * null until it is bound again.
   */
  @Override public void unbind(T target) {
    target.parentView = null;
    target.album_setting_avatar = null;
    target.albumIDTextView = null;
    target.albumNameTextView = null;
    target.album_always_top_switch = null;
    target.album_content_notification_switch = null;
    target.album_comment_notification_switch = null;
    target.album_upload_in_wifi = null;
    target.nav_caption = null;
    target.left_nav_imageview = null;
    target.confirm_dialog_cancel = null;
    target.confirm_dialog_delete = null;
    target.confirmDialog = null;
    target.cover_holder = null;
    target.big_cover_imageview = null;
  }
}
