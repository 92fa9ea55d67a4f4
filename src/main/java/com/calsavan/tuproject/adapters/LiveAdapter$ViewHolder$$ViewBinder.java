/*
 * Connects a LiveAdapter row holder to its cell views. bind looks up each required view in the
 * source by resource id, casts it into the matching holder field, and attaches click listeners to
 * the like and share views. unbind later clears those same fields, so bind must run before any
 * field is read.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class LiveAdapter$ViewHolder$$ViewBinder<T extends LiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call reports the quoted description when the id is missing from the
   * source, so a layout without one of these ids fails during binding rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_user_avatar, "field 'userAvatar_imageview'");
    target.userAvatar_imageview = finder.castView(view, R.id.cell_user_avatar, "field 'userAvatar_imageview'");
    view = finder.findRequiredView(source, R.id.cell_user_name, "field 'userName_textview'");
    target.userName_textview = finder.castView(view, R.id.cell_user_name, "field 'userName_textview'");
    view = finder.findRequiredView(source, R.id.cell_shoot_time, "field 'photoShoottime_textview'");
    target.photoShoottime_textview = finder.castView(view, R.id.cell_shoot_time, "field 'photoShoottime_textview'");
    view = finder.findRequiredView(source, R.id.cell_photo, "field 'photo_imageview'");
    target.photo_imageview = finder.castView(view, R.id.cell_photo, "field 'photo_imageview'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'likeCount_textview'");
    target.likeCount_textview = finder.castView(view, R.id.like_count, "field 'likeCount_textview'");
    // One lookup serves two purposes here: the view is stored in likedFlag_imageview and also gets
    // a listener built from this binder and the holder.
    view = finder.findRequiredView(source, R.id.photo_footer_bar_like, "field 'likedFlag_imageview' and method 'onLikeClicked'");
    target.likedFlag_imageview = finder.castView(view, R.id.photo_footer_bar_like, "field 'likedFlag_imageview'");
    view.setOnClickListener(new LiveLikeClickListener(this,target));
    view = finder.findRequiredView(source, R.id.videoflg, "field 'playBtn'");
    target.playBtn = finder.castView(view, R.id.videoflg, "field 'playBtn'");
    // The share view is looked up only to attach its listener, and no holder field keeps it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.photo_footer_share, "method 'onShareClicked'");
    view.setOnClickListener(new LiveShareClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.userAvatar_imageview = null;
    target.userName_textview = null;
    target.photoShoottime_textview = null;
    target.photo_imageview = null;
    target.likeCount_textview = null;
    target.likedFlag_imageview = null;
    target.playBtn = null;
  }
}
