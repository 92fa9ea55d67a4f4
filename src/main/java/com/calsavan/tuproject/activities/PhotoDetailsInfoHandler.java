/*
 * Receives photo metadata from the server for one photo id. A non-empty reply is parsed, and on
 * status 200 the first entry of the parsed list is kept only if its meta text is non-empty. That
 * entry is given the photo id, saved to the metadata cache and shown by the activity. Other
 * statuses, an empty or missing list, empty meta text and parse errors leave the screen unchanged.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.database.Meta;
import com.calsavan.tuproject.manager.MetaCache;
import com.calsavan.tuproject.response.ContentListParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class PhotoDetailsInfoHandler extends AsyncHttpResponseHandler {
    final PhotoDetailsActivity activity;
    final long photoId;

    PhotoDetailsInfoHandler(PhotoDetailsActivity activity, long photoId) {
        this.activity = activity;
        this.photoId = photoId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        if (!TextUtils.isEmpty(response)) {
            ContentListParser parser = new ContentListParser();
            HashMap<String, Object> data = new HashMap<>();
            try {
                parser.parse(response, data);
                Integer status = Integer.valueOf((String) data.get("status"));
                if (status.intValue() == 200) {
                    List<Meta> metas = (List<Meta>) data.get("list");
                    if (metas != null && metas.size() > 0) {
                        Meta meta = metas.get(0);
                        if (meta.getMeta() != null && meta.getMeta().length() > 0) {
                            // The id comes from the request, not the reply, so the saved entry
                            // carries this photo's id.
                            meta.setId(photoId);
                            MetaCache.getInstance().save(meta);
                            activity.showMetadata(meta);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are ignored; the screen simply shows no metadata.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
