/*
 * Single-tap listener for an ImageViewTouch zoom view; it sets CommentActivity's
 * browse_photo_holder to INVISIBLE, which hides the holder but keeps its layout space.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class CommentImageZoomListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {
  final CommentActivity activity;

  CommentImageZoomListener(CommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleTapConfirmed() {
    this.activity.browse_photo_holder.setVisibility(View.INVISIBLE);
  }
}
