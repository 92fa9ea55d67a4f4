// The maker's own image library, rewritten from the app's calls (no registry serves it).
package com.calsavan.imageutil;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

    /**
     * Returns a new bitmap turned by a quarter. dir 1 turns it 90 degrees clockwise
     * (what EXIF orientation 90 asks for), dir 0 turns it 90 degrees counter-clockwise
     * (EXIF 270). The source is left untouched; callers recycle it themselves.
     */
    public Bitmap rotateBitmapCcw90(Bitmap src, int dir) {
        Matrix matrix = new Matrix();
        matrix.postRotate(dir == 1 ? 90 : -90);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
