/*
 * Binds the photo row of CommentAdapter into a ViewHolderForPhoto. It fills the photo, description
 * bar, description text and play overlay fields. Taps on the photo go to the holder's
 * onPhotoClicked, and taps on the description bar go to its onDescHolderClicked. unbind clears the
 * four fields, while the click listeners stay attached to the views.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class CommentAdapter$ViewHolderForPhoto$$ViewBinder implements ButterKnife.ViewBinder<CommentAdapter.ViewHolderForPhoto> {
  @Override
  public void bind(final ButterKnife.Finder finder, final CommentAdapter.ViewHolderForPhoto target, Object source) {
    View view;
    // The description names both the field and the click method, so an absent photo id is reported
    // against both.
    view = finder.findRequiredView(source, R.id.cell_comment_photo, "field 'photo' and method 'onPhotoClicked'");
    target.photo = finder.castView(view, R.id.cell_comment_photo, "field 'photo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPhotoClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_desc_input_holder, "field 'bar_desc_input_holder' and method 'onDescHolderClicked'");
    target.bar_desc_input_holder = finder.castView(view, R.id.bar_desc_input_holder, "field 'bar_desc_input_holder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onDescHolderClicked(p0);
        }
      });
    // bar_desc_input and playBtn get no listener; only the photo and the description holder react
    // to taps.
    view = finder.findRequiredView(source, R.id.bar_desc_input, "field 'bar_desc_input'");
    target.bar_desc_input = finder.castView(view, R.id.bar_desc_input, "field 'bar_desc_input'");
    view = finder.findRequiredView(source, R.id.videoflg, "field 'playBtn'");
    target.playBtn = finder.castView(view, R.id.videoflg, "field 'playBtn'");
  }

  @Override
  public void unbind(CommentAdapter.ViewHolderForPhoto target) {
    target.photo = null;
    target.bar_desc_input_holder = null;
    target.bar_desc_input = null;
    target.playBtn = null;
  }
}
