/*
 * Finds the avatar, photo, content and time views of a message cell in source and stores them in
 * the MessageAdapter.ViewHolder fields. castView converts each one to its field's type.
 * findRequiredView fails with the given description when an id is missing. No listeners are
 * attached.
 */
package com.calsavan.tuproject.adapters;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class MessageAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<MessageAdapter.ViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, MessageAdapter.ViewHolder target, Object source) {
    target.avatar_imageview = finder.castView(finder.findRequiredView(source, R.id.cell_message_user_avatar, "field 'avatar_imageview'"), R.id.cell_message_user_avatar, "field 'avatar_imageview'");
    target.photo_imageview = finder.castView(finder.findRequiredView(source, R.id.cell_message_photo, "field 'photo_imageview'"), R.id.cell_message_photo, "field 'photo_imageview'");
    target.content_textview = finder.castView(finder.findRequiredView(source, R.id.cell_message_content, "field 'content_textview'"), R.id.cell_message_content, "field 'content_textview'");
    target.time_textview = finder.castView(finder.findRequiredView(source, R.id.cell_message_createtime, "field 'time_textview'"), R.id.cell_message_createtime, "field 'time_textview'");
  }

  /**
   * Nulls the four view references so the holder no longer points into the layout.
   */
  @Override public void unbind(MessageAdapter.ViewHolder target) {
    target.avatar_imageview = null;
    target.photo_imageview = null;
    target.content_textview = null;
    target.time_textview = null;
  }
}
