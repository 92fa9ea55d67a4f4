/*
 * Fills a ContentImageAdapter.ViewHolder from one photo-list row. bind finds each required view by
 * resource id in the source, casts it into the holder's matching field, and attaches click
 * listeners that pass clicks on to the holder's handler methods. unbind clears the view fields
 * again. The text passed with each lookup names the field or method that needs the view, and the
 * finder uses it in its error when the view is absent or has the wrong type.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class ContentImageAdapter$ViewHolder$$ViewBinder<T extends ContentImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup, and each setOnClickListener acts on the view
   * found just before it. A lookup and its listener therefore have to stay next to each other;
   * moving one apart would put a handler on the wrong view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_user_avatar, "field 'userAvatar_imageview'");
    target.userAvatar_imageview = finder.castView(view, R.id.cell_user_avatar, "field 'userAvatar_imageview'");
    view = finder.findRequiredView(source, R.id.cell_user_name, "field 'userName_textview'");
    target.userName_textview = finder.castView(view, R.id.cell_user_name, "field 'userName_textview'");
    view = finder.findRequiredView(source, R.id.cell_shoot_time, "field 'photoShoottime_textview'");
    target.photoShoottime_textview = finder.castView(view, R.id.cell_shoot_time, "field 'photoShoottime_textview'");
    // address_button both fills a field and gets a click handler, so the lookup text names both,
    // while castView names only the field.
    view = finder.findRequiredView(source, R.id.address_button, "field 'photoAddress_button' and method 'onAddressClicked'");
    target.photoAddress_button = finder.castView(view, R.id.address_button, "field 'photoAddress_button'");
    // DebouncingOnClickListener drops rapid repeated clicks and calls doClick once, which forwards
    // the clicked view to the holder's handler through the captured final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddressClicked(p0);
      }
    });
    // The photo view also carries a click handler, so tapping the picture reaches onPhotoClicked
    // while the field keeps the view for image loading.
    view = finder.findRequiredView(source, R.id.cell_photo, "field 'photo_imageview' and method 'onPhotoClicked'");
    target.photo_imageview = finder.castView(view, R.id.cell_photo, "field 'photo_imageview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhotoClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount_textview'");
    target.commentCount_textview = finder.castView(view, R.id.comment_count, "field 'commentCount_textview'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'likeCount_textview'");
    target.likeCount_textview = finder.castView(view, R.id.like_count, "field 'likeCount_textview'");
    view = finder.findRequiredView(source, R.id.photo_footer_bar_like, "field 'likedFlag_imageview'");
    target.likedFlag_imageview = finder.castView(view, R.id.photo_footer_bar_like, "field 'likedFlag_imageview'");
    // desc_input_holder is kept as a field so getView can hide or show it, and clicking it reaches
    // onDescHolderClicked.
    view = finder.findRequiredView(source, R.id.desc_input_holder, "field 'desc_input_holder' and method 'onDescHolderClicked'");
    target.desc_input_holder = finder.castView(view, R.id.desc_input_holder, "field 'desc_input_holder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDescHolderClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.desc_input, "field 'desc_input'");
    target.desc_input = finder.castView(view, R.id.desc_input, "field 'desc_input'");
    view = finder.findRequiredView(source, R.id.videoflg, "field 'playBtn'");
    target.playBtn = finder.castView(view, R.id.videoflg, "field 'playBtn'");
    // From here on, each view is only looked up for its click handler and stored nowhere, so
    // unbind has nothing of these four to clear.
    view = finder.findRequiredView(source, R.id.cell_more_holder, "method 'onMoreClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMoreClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_footer_share, "method 'onForwardClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onForwardClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cell_comment_holder, "method 'onCommentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cell_like_holder, "method 'onLikeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLikeClicked(p0);
      }
    });
  }

  /**
   * Only the eleven view fields are nulled. The holder's item and photoId keep their values, and
   * the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.userAvatar_imageview = null;
    target.userName_textview = null;
    target.photoShoottime_textview = null;
    target.photoAddress_button = null;
    target.photo_imageview = null;
    target.commentCount_textview = null;
    target.likeCount_textview = null;
    target.likedFlag_imageview = null;
    target.desc_input_holder = null;
    target.desc_input = null;
    target.playBtn = null;
  }
}
