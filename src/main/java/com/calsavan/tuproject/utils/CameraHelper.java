package com.calsavan.tuproject.utils;

import java.io.File;

/** Gets things ready before the camera app is asked to write a photo to {@link StoragePaths#getPhotoFilePath}. */
public class CameraHelper {

    /** Makes sure the folder the camera writes the new photo into exists. */
    public static void prepare() {
        File folder = new File(StoragePaths.getPhotoFilePath(0)).getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
    }
}
