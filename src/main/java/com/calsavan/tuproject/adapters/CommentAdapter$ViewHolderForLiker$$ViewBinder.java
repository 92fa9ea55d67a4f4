/*
 * Binds the likers row of CommentAdapter. It stores the like button and the avatar bar in a
 * ViewHolderForLiker and sends taps on the button to the holder's onLikeClicked; unbind clears
 * both fields.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class CommentAdapter$ViewHolderForLiker$$ViewBinder implements ButterKnife.ViewBinder<CommentAdapter.ViewHolderForLiker> {
  @Override
  public void bind(final ButterKnife.Finder finder, final CommentAdapter.ViewHolderForLiker target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_comment_liker_btn, "field 'likerBtn' and method 'onLikeClicked'");
    target.likerBtn = finder.castView(view, R.id.cell_comment_liker_btn, "field 'likerBtn'");
    // The listener is set on the same view that was just stored in likerBtn.
    // DebouncingOnClickListener filters out rapid repeat taps, so one double tap does not run
    // onLikeClicked twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onLikeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cell_comment_liker_bar_holder, "field 'holderView'");
    target.holderView = finder.castView(view, R.id.cell_comment_liker_bar_holder, "field 'holderView'");
  }

  @Override
  public void unbind(CommentAdapter.ViewHolderForLiker target) {
    target.likerBtn = null;
    target.holderView = null;
  }
}
