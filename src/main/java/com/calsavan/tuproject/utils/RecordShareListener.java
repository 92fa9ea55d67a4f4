package com.calsavan.tuproject.utils;

import android.content.Context;

/**
 * Shares a batch of picked album photos (registered on the server under the batch id): the first photo's
 * thumbnail is kept as userTemp/&lt;image id&gt;.jpg and goes with the share (kind 5, id = the batch id).
 */
final class RecordShareListener extends PhotoSaveListener {

    RecordShareListener(long photo_id, long album_id, long content_id, int photo_count, Context context, long image_id) {
        super(5, photo_id, context, image_id);
    }
}
