package com.calsavan.tuproject.utils;

import android.content.Context;

/**
 * Shares one photo or video of a live: its thumbnail is kept as userTemp/&lt;image id&gt;.jpg and goes with
 * the share (kind 4, id = the content id).
 */
final class SaveAlbumImageListener extends PhotoSaveListener {

    SaveAlbumImageListener(Context context, long image_id, long album_id, long content_id, long actual_id, int type) {
        super(4, content_id, context, image_id);
    }
}
