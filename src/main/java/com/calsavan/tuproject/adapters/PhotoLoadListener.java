package com.calsavan.tuproject.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Marks an album cell's image with the address it shows once loaded, so AlbumAdapter does not load it again; a
 * failed load clears the mark so the next pass retries.
 */
class PhotoLoadListener extends SimpleImageLoadingListener {

    final AlbumAdapter adapter;

    PhotoLoadListener(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view != null) {
            view.setTag(imageUri);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view != null) {
            view.setTag(null);
        }
    }
}
