/*
 * Connects a LiveFollowerAdapter row holder to its four cell views by resource id and clears those
 * fields again on unbind. bind reports the quoted description when the source lacks one of these
 * ids, and it attaches no click listeners.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class LiveFollowerAdapter$ViewHolder$$ViewBinder<T extends LiveFollowerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_message_user_avatar, "field 'avatar_imageview'");
    target.avatar_imageview = finder.castView(view, R.id.cell_message_user_avatar, "field 'avatar_imageview'");
    view = finder.findRequiredView(source, R.id.cell_message_followtime, "field 'followtime_textview'");
    target.followtime_textview = finder.castView(view, R.id.cell_message_followtime, "field 'followtime_textview'");
    view = finder.findRequiredView(source, R.id.cell_message_content, "field 'content_textview'");
    target.content_textview = finder.castView(view, R.id.cell_message_content, "field 'content_textview'");
    view = finder.findRequiredView(source, R.id.cell_message_shownid, "field 'shownID_textview'");
    target.shownID_textview = finder.castView(view, R.id.cell_message_shownid, "field 'shownID_textview'");
  }

  /**
   * After this the holder keeps no view references, so it must be bound again before its fields
   * are read.
   */
  @Override public void unbind(T target) {
    target.avatar_imageview = null;
    target.followtime_textview = null;
    target.content_textview = null;
    target.shownID_textview = null;
  }
}
