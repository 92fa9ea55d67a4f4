/*
 * Receives thumbnails from AsyncImageLoader for BucketAdapter. A bitmap is shown only if the image
 * view's tag still equals the String id in params[0], so params must hold at least one element.
 */
package com.calsavan.tuproject.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calsavan.tuproject.utils.AsyncImageLoader;

class BucketImageLoadCallback implements AsyncImageLoader.ImageLoadCallback {

    final BucketAdapter adapter;

    BucketImageLoadCallback(BucketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onThumbnailLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
        if (imageView != null && bitmap != null) {
            String id = (String) params[0];
            // A recycled view may have been bound to another item while loading, and a tag
            // mismatch drops the stale bitmap.
            if (null != id && id.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
