/*
 * Drives an ImageDetailFragment's loading indicator from Universal Image Loader callbacks: it is
 * shown when loading starts and hidden again on failure or completion.
 */
package com.calsavan.photobrowser;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageProgressListener extends SimpleImageLoadingListener {

  final ImageDetailFragment activity;

  ImageProgressListener(ImageDetailFragment fragment) {
    activity = fragment;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    activity.loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    activity.loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    activity.loadingView.setVisibility(View.GONE);
    // Only a successful load refreshes the fragment's attacher; on failure no bitmap has arrived
    // to refresh it for.
    activity.photoViewAttacher.update();
  }
}
