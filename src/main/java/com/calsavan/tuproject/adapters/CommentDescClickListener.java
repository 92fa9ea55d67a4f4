/*
 * Sends a click on the description area to the photo view holder's onDescHolderClicked; the
 * debouncing base class drops repeat clicks that arrive before it re-enables itself.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommentDescClickListener extends DebouncingOnClickListener {
  final CommentAdapter$ViewHolderForPhoto$$ViewBinder binder;

  final CommentAdapter.ViewHolderForPhoto photo;

  CommentDescClickListener(CommentAdapter$ViewHolderForPhoto$$ViewBinder binder,
      CommentAdapter.ViewHolderForPhoto photo) {
    this.binder = binder;
    this.photo = photo;
  }

  @Override public void doClick(View view) {
    photo.onDescHolderClicked(view);
  }
}
