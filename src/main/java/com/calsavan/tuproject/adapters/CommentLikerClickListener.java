/*
 * Sends a click on the like control to the liker view holder's onLikeClicked; the debouncing base
 * class drops repeat clicks that arrive before it re-enables itself.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommentLikerClickListener extends DebouncingOnClickListener {
  final CommentAdapter$ViewHolderForLiker$$ViewBinder binder;

  final CommentAdapter.ViewHolderForLiker liker;

  CommentLikerClickListener(CommentAdapter$ViewHolderForLiker$$ViewBinder binder,
      CommentAdapter.ViewHolderForLiker liker) {
    this.binder = binder;
    this.liker = liker;
  }

  @Override public void doClick(View view) {
    liker.onLikeClicked(view);
  }
}
