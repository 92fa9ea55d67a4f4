/*
 * Handles the HTTP reply to an album request made from AlbumActivity. The body is parsed into a
 * map, and a status of 200 starts PhotoUploadHelper.uploadPhotoFromRecord with the album id, the
 * item count and the two timestamps given at construction. Any other received reply shows the
 * generate_shorten_error5 toast. A transport failure shows the error's own localized message
 * instead.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.utils.PhotoUploadHelper;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class AlbumShortenResponseHandler extends AsyncHttpResponseHandler {

    final AlbumActivity activity;
    /**
     * Only the size of this list is used, as the photo count passed to the upload.
     */
    final List items;
    final long albumId;
    final long lastModified;
    final long lastAccess;

    AlbumShortenResponseHandler(AlbumActivity activity, long albumId, List items, long lastModified, long lastAccess) {
        this.activity = activity;
        this.albumId = albumId;
        this.items = items;
        this.lastModified = lastModified;
        this.lastAccess = lastAccess;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String responseContent = new String(responseBody);
        boolean success = false;
        if (!TextUtils.isEmpty(responseContent)) {
            AccountInfoParser parser = new AccountInfoParser();
            HashMap<String, Object> data = new HashMap<String, Object>();
            try {
                // The parser fills data with string values, so status and nonce are converted from
                // strings below. A JSONException from parse leaves success false.
                parser.parse(responseContent, data);
                int status = Integer.valueOf((String) data.get("status"));
                long nonce = Long.valueOf((String) data.get("nonce"));
                if (status == 200) {
                    success = true;
                    PhotoUploadHelper.uploadPhotoFromRecord(activity, albumId, items.size(), lastModified, lastAccess);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // success is true only for status 200. An empty body, a parse error or any other status
        // ends here, with a single error toast.
        if (!success) {
            ToastUtils.show(activity.getString(R.string.generate_shorten_error5), activity);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ToastUtils.show(error.getLocalizedMessage(), activity);
    }

}
