package com.calsavan.tuproject.activities;

import android.view.View;

import com.imagezoom.ImageViewTouch;

class CommentImageZoomListener implements ImageViewTouch.c {
  final CommentActivity activity;

  CommentImageZoomListener(CommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a() {
    this.activity.browse_photo_holder.setVisibility(View.INVISIBLE);
  }
}
