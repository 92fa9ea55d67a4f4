/*
 * Background thread started by AsyncImageLoader.loadThumbnail for one view. When fromFile is set,
 * it decodes the thumbnail file at full size and rotates it; if that decode returns null, or
 * fromFile is false, it calls decodeSampledBitmap on the original path. Exceptions are swallowed
 * and a null result is replaced by the pic_default drawable before it is cached and any callback
 * is posted.
 */
package com.calsavan.tuproject.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calsavan.imageutil.ImageUtil;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.www.R;

class ThumbnailTask2 extends Thread{

    final AsyncImageLoader loader;

    final boolean fromFile;
    final String filePath;
    final String altPath;
    final int rotation;
    final int maxSize;

    final String cacheKey;
    final AsyncImageLoader.ImageLoadCallback callback;

    final ImageView target;

    /**
     * Written on this thread and read by CallbackRunnable once it is posted.
     */
    Bitmap result;

    ThumbnailTask2(AsyncImageLoader loader, boolean fromFile, String filePath, String altPath, int rotation, int maxSize, String cacheKey, AsyncImageLoader.ImageLoadCallback callback, ImageView target){

        this.loader = loader;

        this.fromFile = fromFile;
        this.filePath = filePath;
        this.altPath = altPath;

        this.rotation = rotation;
        this.maxSize = maxSize;

        this.cacheKey = cacheKey;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void run(){

        try {

            if(fromFile) {
                // decodeFile returns null for a missing or undecodable file, which selects the
                // sampled decode of the original; the thumbnail itself is not downsampled.
                result = BitmapFactory.decodeFile(filePath);

                if(result == null)
                    result = loader.decodeSampledBitmap(altPath, rotation, maxSize);
                else {

                    // Rotation is applied here only on the thumbnail path, since
                    // decodeSampledBitmap rotates on its own; values other than 90, 180 and 270
                    // leave the bitmap as it is.
                    if (rotation != 0) {

                        ImageUtil imgUtil = new ImageUtil();
                        if (rotation == 90) {
                            result = imgUtil.rotateBitmapCcw90(result, 1);
                        } else if (rotation == 180) {
                            result = imgUtil.rotateBitmapCcw90(result, 1);
                            result = imgUtil.rotateBitmapCcw90(result, 1);
                        } else if (rotation == 270) {
                            result = imgUtil.rotateBitmapCcw90(result, 0);
                        }
                    }
                }
            }
            else
                result = loader.decodeSampledBitmap(altPath, rotation, maxSize);


        }catch (Exception ex){

        }

        if(result == null){
            result = BitmapFactory.decodeResource(TuApplication.getInstance().getApplicationContext().getResources(), R.drawable.pic_default);
        }

        Logger.logWarn(loader.tag, "-------thumb------" + result);

        // The default image is cached too, so a failed path keeps showing it on later hits until
        // the soft reference is cleared.
        loader.cacheBitmap(cacheKey, result);

        if(callback != null){
            // The view is not set here; without a callback the bitmap reaches the view only
            // through a later cache hit.
            loader.mainHandler.post(new CallbackRunnable(this));
        }

    }

}
