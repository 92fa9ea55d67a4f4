package com.calsavan.tuproject.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Turns a loaded bitmap by the photo's orientation (degrees, clockwise) before it is shown: the image
 * loader has no rotation argument, so the callers pass their options through {@link #withRotation}.
 */
public class RotateBitmapProcessor implements BitmapProcessor {

    private final int degree;

    public RotateBitmapProcessor(int degree) {
        this.degree = degree;
    }

    /** The given options, with this rotation added when the degree is not 0. */
    public static DisplayImageOptions withRotation(DisplayImageOptions options, int degree) {
        if (degree % 360 == 0) {
            return options;
        }
        return new DisplayImageOptions.Builder().cloneFrom(options)
                .postProcessor(new RotateBitmapProcessor(degree)).build();
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
