/*
 * Delivers AsyncImageLoader thumbnails for PhotoGridAdapter, setting a bitmap only when the view's
 * tag still equals the String id in params[0]. Null views, null bitmaps and null ids are ignored,
 * which drops results that arrive for recycled views.
 */
package com.calsavan.tuproject.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calsavan.tuproject.utils.AsyncImageLoader;

class ContentImageLoadCallback implements AsyncImageLoader.ImageLoadCallback {

    final PhotoGridAdapter owner;

    ContentImageLoadCallback(PhotoGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onThumbnailLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
        if (imageView != null && bitmap != null) {
            String id = (String) params[0];
            if (null != id && id.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
