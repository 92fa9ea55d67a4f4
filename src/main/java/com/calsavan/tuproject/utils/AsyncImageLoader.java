/*
 * Loads thumbnails into ImageViews on background threads and keeps decoded bitmaps in a map of
 * soft references keyed by path. loadThumbnail picks the thumbnail path when one is given and the
 * original otherwise. It serves a cached bitmap at once; on a miss it clears the view and starts a
 * ThumbnailTask2. That thread decodes, using decodeSampledBitmap when needed, stores the bitmap
 * through cacheBitmap, and posts any callback to mainHandler.
 */
package com.calsavan.tuproject.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calsavan.imageutil.ImageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {

    /**
     * Handler() binds to the Looper of the constructing thread, so callbacks posted by
     * ThumbnailTask2 run on whichever thread built this loader.
     */
    public Handler mainHandler = new Handler();

    public final String tag = this.getClass().getSimpleName();

    public interface ImageLoadCallback{
        public void onThumbnailLoaded(ImageView target, Bitmap thumbnail, Object... params);
    }

    /**
     * Raw map from path to SoftReference<Bitmap>; an entry stays after the collector clears its
     * bitmap, and loadThumbnail treats that as a miss.
     */
    private HashMap softCache = new HashMap();



    /**
     * Skips empty keys and null bitmaps, so neither is ever stored.
     */
    public void cacheBitmap(String cacheKey, Bitmap bitmap){
        if(!TextUtils.isEmpty(cacheKey) && bitmap != null){
            softCache.put(cacheKey, new SoftReference<Bitmap>(bitmap));
        }
    }

    /**
     * rotation and maxSize only affect a background decode; a cache hit returns whatever bitmap
     * was stored under the chosen path, regardless of these values.
     */
    public void loadThumbnail(final ImageView target, final String image, final String original, final ImageLoadCallback callback, final int rotation, final int maxSize){

        if(TextUtils.isEmpty(image) && TextUtils.isEmpty(original)) {
            Logger.logWarn(tag, "no paths pass in");
            return;
        }

        String path = null;
        boolean fromFile = true;

        // fromFile true makes ThumbnailTask2 decode the thumbnail first and fall back to the
        // original; false sends it straight to decodeSampledBitmap.
        if(!TextUtils.isEmpty(image)) {
            path = image;
            fromFile = true;
        }
        else if(!TextUtils.isEmpty(original)) {
            path = original;
            fromFile = false;
        }
        else
            return;

        String cacheKey = path;

        // A key can be present while its bitmap has been collected; the null check below sends
        // that case on to a fresh load.
        if(softCache.containsKey(cacheKey)){

            SoftReference<Bitmap> sbitmap = (SoftReference<Bitmap>)softCache.get(cacheKey);
            Bitmap sb = sbitmap.get();
            if(sb != null){
                if(callback != null){
                    // On a hit the callback runs synchronously on the caller's thread, before the
                    // view is updated.
                    callback.onThumbnailLoaded(target, sb, original);
                }
                target.setImageBitmap(sb);
                Logger.debug(tag, "hit cache");
                return;
            }
        }

        // Clears the view so a reused view shows no old image while the new one decodes.
        target.setImageBitmap(null);

        new ThumbnailTask2(this, fromFile, image, original, rotation, maxSize, cacheKey, callback, target).start();

    }

    /**
     * Decodes in two passes, bounds first and then pixels, with a power-of-two sample. Example:
     * 4000x3000 with maxSize 1000 gives shifts 0 (4000) and 1 (2000) too large, stops at 2
     * (1000x750), so inSampleSize is 4.
     */
    public Bitmap decodeSampledBitmap(String original, int rotation, int maxSize) throws IOException {

        BufferedInputStream BIS = new BufferedInputStream(new FileInputStream(new File(original)));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(BIS, null, options);

        BIS.close();

        int w = options.outWidth;
        int h = options.outHeight;

        int sampleSize= 0;


        while ( (w >> sampleSize) > maxSize || (h >> sampleSize) > maxSize){
            sampleSize++;
        }

        // Reopens the file because the bounds pass consumed the first stream.
        BIS = new BufferedInputStream(new FileInputStream(new File(original)));

        options.inSampleSize = (int) Math.pow(2, sampleSize);
        options.inJustDecodeBounds = false;

        Bitmap preview = BitmapFactory.decodeStream(BIS, null, options);

        BIS.close();
        // Only 90, 180 and 270 rotate; 180 is two 90 steps, and any other positive value returns
        // the bitmap unrotated.
        if(rotation > 0){
            ImageUtil imgUtil = new ImageUtil();
            if(rotation == 90){
                preview = imgUtil.rotateBitmapCcw90(preview, 1);
            }
            else if(rotation == 180){
                preview = imgUtil.rotateBitmapCcw90(preview, 1);
                preview = imgUtil.rotateBitmapCcw90(preview, 1);
            }
            else if(rotation == 270){
                preview = imgUtil.rotateBitmapCcw90(preview, 0);
            }
        }


        return preview;
    }

}
