package com.calsavan.tuproject.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Hands saved files to the system's media scanner, so that the gallery shows them. */
public class MediaScannerHelper {

    private final Context context;

    public MediaScannerHelper(Context context) {
        this.context = context;
    }

    public void scanFiles(String[] paths, String[] mimeTypes) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }
}
