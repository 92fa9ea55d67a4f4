/*
 * Handles the server reply to a nickname change. When the reply parses with a status of 200, it
 * pushes the new nickname into the content, album, comment, like and member caches for the user's
 * uid. It then saves the name on the user record through the user DAO and closes the activity.
 * Every other outcome shows the same error toast: an empty body, another status, a JSONException
 * or a transport failure.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class ChangeNicknameResponseHandler extends AsyncHttpResponseHandler {
    final ChangeNicknameActivity activity;
    final String nickname;
    final UserInfo userRecord;

    ChangeNicknameResponseHandler(ChangeNicknameActivity activity, UserInfo userRecord, String nickname) {
        this.activity = activity;
        this.userRecord = userRecord;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Stays false unless status 200 is read, so every path that misses the update block falls
        // through to the toast below.
        boolean success = false;
        // The body is decoded with the platform default charset; an empty body skips parsing and
        // counts as a failure.
        String result = new String(responseBody);
        if (!TextUtils.isEmpty(result)) {
            AccountInfoParser serializer = new AccountInfoParser();
            HashMap<String, Object> attrs = new HashMap<>();
            try {
                serializer.parse(result, attrs);
                int status = Integer.valueOf((String) attrs.get("status"));
                long local_nonce = Long.valueOf((String) attrs.get("nonce"));

                if (status == 200) {
                    success = true;
                    ContentManager.getInstance().setContentTitle(userRecord.getUid(), nickname);
                    AlbumCache.getInstance().updateAlbumName(userRecord.getUid(), nickname);
                    CommentCache.getInstance().updateCommentContent(userRecord.getUid(), nickname);
                    LikeManager.getInstance().updateLikeContent(userRecord.getUid(), nickname);
                    MemberCache.getInstance().updateName(userRecord.getUid(), nickname);
                    // The caches are keyed by uid, which setName does not change. The name is set
                    // on the record before the DAO update so that the saved record carries it.
                    userRecord.setName(nickname);
                    TuApplication.getInstance().getUserDaoSession().getUserDao().update(userRecord);
                    activity.finish();
                } else {
                    success = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!success) {
            ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip), activity.getApplicationContext());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Network and HTTP errors get the same toast as a rejected reply, and the activity is left
        // open.
        ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip), activity.getApplicationContext());
    }
}
