/*
 * Drives an ImageDetailFragment's loading indicator from Universal Image Loader callbacks: it is
 * shown when loading starts and hidden when loading fails or completes.
 */
package com.calsavan.photobrowser;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageFailureProgressListener extends SimpleImageLoadingListener {

  final ImageDetailFragment activity;

  ImageFailureProgressListener(ImageDetailFragment fragment) {
    activity = fragment;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    activity.loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    switch (failReason.getType()) {
      case IO_ERROR:
        break;
      case DECODING_ERROR:
        break;
      case OUT_OF_MEMORY:
        break;
      case UNKNOWN:
        break;
    }
    // The indicator is hidden whatever the failure type, so a failed load never leaves it
    // spinning.
    activity.loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    activity.loadingView.setVisibility(View.GONE);
    // The attacher is refreshed only after a successful load, once the new bitmap is in place in
    // the view.
    activity.photoViewAttacher.update();
  }
}
