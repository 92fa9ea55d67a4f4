/*
 * Applies a bitmap from AsyncImageLoader only while the image view is still tagged with the url it
 * was requested for, then refreshes the fragment's PhotoViewAttacher.
 */
package com.calsavan.photobrowser;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calsavan.tuproject.utils.AsyncImageLoader;

class TagMatchedImageListener implements AsyncImageLoader.ImageLoadCallback
{
    final ImageDetailFragment host;

    TagMatchedImageListener(ImageDetailFragment host)
    {
        this.host = host;
    }

    @Override
    public void onThumbnailLoaded(ImageView imageView, Bitmap bitmap, Object... objects)
    {
        // A null view or bitmap leaves the view untouched.
        if (imageView != null && bitmap != null)
        {
            // Only apply the bitmap if the view still shows the requested url
            String _url = (String) objects[0];
            if (_url != null && _url.equals((String) imageView.getTag()))
            {
                imageView.setImageBitmap(bitmap);
                // The attacher must be updated after the drawable changes so its zoom and bounds
                // match the new image.
                host.photoViewAttacher.update();
                return;
            }
        }
    }
}
