/*
 * Reads thumbnail rows from the platform media store and deletes image or video rows by file path.
 * queryThumbnails picks the image or video thumbnail table by state, hands the cursor to
 * readThumbnails to build a map from media id to thumbnail file path, then closes the cursor and
 * logs how many milliseconds the query and read took. The two delete methods match the _data
 * column through a bound selection argument, so the path is passed as a value rather than spliced
 * into the selection text.
 */
package com.calsavan.tuproject.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashMap;

public class MediaStoreHelper {
    public static HashMap queryThumbnails(ContentResolver resolver, int state) {
        Cursor cursor;
        long stime = System.currentTimeMillis();
        // A state of 0 selects image thumbnails; any other value, such as 1, selects video
        // thumbnails, and readThumbnails must get the same state to look up the matching id
        // column.
        if (state == 0) {
            String[] columns = {"_id", "image_id", "_data"};
            cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
        } else {
            String[] columns2 = {"_id", "video_id", "_data"};
            cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, columns2, null, null, null);
        }
        HashMap map = readThumbnails(state, cursor);
        cursor.close();
        long etime = System.currentTimeMillis();
        Logger.debug("tuproject", "getThumbnail:" + state + " " + (etime - stime));
        return map;
    }

    protected static HashMap readThumbnails(int state, Cursor cursor) {
        HashMap map = new HashMap();
        // An empty cursor skips the loop and the method returns an empty map.
        if (cursor.moveToFirst()) {
            int media_id;
            int path_id;
            if (state == 0) {
                cursor.getColumnIndex("_id");
                media_id = cursor.getColumnIndex("image_id");
                path_id = cursor.getColumnIndex("_data");
            } else {
                cursor.getColumnIndex("_id");
                media_id = cursor.getColumnIndex("video_id");
                path_id = cursor.getColumnIndex("_data");
            }
            do {
                long id2 = cursor.getLong(media_id);
                String path = cursor.getString(path_id);
                // Keys are boxed Long media ids. If two thumbnail rows share a media id, the later
                // row's path replaces the earlier one.
                map.put(Long.valueOf(id2), path);
            } while (cursor.moveToNext());
            return map;
        }
        return map;
    }

    public static void deleteImage(ContentResolver resolver, String path) {
        String where = "_data=?";
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{path});
    }

    public static void deleteVideo(ContentResolver resolver, String path) {
        String where = "_data=?";
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{path});
    }
}
