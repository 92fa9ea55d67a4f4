/*
 * Handles the server reply to removing a member from an album. On status 200 the member is removed
 * from MemberCache for that album, the adapter's remove mode is flipped, and the activity's
 * isAppInForeground is called. Any other outcome shows the member error toast.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class AlbumMemberRemoveResponseHandler extends AsyncHttpResponseHandler {
    final AlbumMemberActivity activity;
    final Album album;
    final long memberId;

    AlbumMemberRemoveResponseHandler(final AlbumMemberActivity activity, final Album album, final long memberId) {
        this.activity = activity;
        this.album = album;
        this.memberId = memberId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Hidden first, so the dialog closes before any parsing or toast.
        activity.progressDialog.hide();
        String json = new String(responseBody);
        boolean success = false;
        if (!TextUtils.isEmpty(json)) {
            final UserListParser parser = new UserListParser();
            final HashMap<String, Object> response = new HashMap<String, Object>();
            try {
                parser.parse(json, response);
                int status = Integer.valueOf((String) response.get("status"));
                Long.valueOf((String) response.get("nonce"));
                if (status == 200) {
                    success = true;
                    MemberCache.getInstance().removeMember(album.getAlbumId(), memberId);
                    // Flips the current mode rather than setting a fixed value, so remove mode
                    // ends only if it was on when the reply arrived.
                    activity.memberAdapter.setRemoveMode(!activity.memberAdapter.getRemoveMode());
                    activity.isAppInForeground();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Reached after an empty body, a status other than 200 or a caught JSON error.
        if (!success) {
            ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip), activity.getApplicationContext());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.progressDialog.hide();
        ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip), activity.getApplicationContext());
    }
}
