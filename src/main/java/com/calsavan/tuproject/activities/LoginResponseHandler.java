/*
 * Handles the server reply to a login request made from the login activity. A successful body is
 * parsed into a map, and its "status" picks a branch. Status 200 stores the first returned user
 * with the reply's nonce, saves the first album and replaces the login screen with the main
 * screen; 600 marks the password field; 201 shows a tip. Any other status, an empty body or a JSON
 * parse error ends in a generic login error toast, and a transport failure shows a different
 * toast. The progress indicator is hidden on both paths.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.response.UserAndAlbumParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class LoginResponseHandler extends AsyncHttpResponseHandler {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        activity.showProgress(false);
        // Set by each recognized status branch; if it is still false at the end, the generic error
        // toast below is shown.
        boolean has_been_processed = false;
        // Decoded with the platform default charset; an empty body skips parsing and goes straight
        // to the generic toast.
        final String response = new String(responseBody);
        if (!TextUtils.isEmpty(response)) {
            Logger.log("tuproject", response);
            final UserAndAlbumParser parser = new UserAndAlbumParser();
            final HashMap<String, Object> data = new HashMap<>();
            try {
                parser.parse(response, data);
                // Status and nonce arrive as strings in the parsed map and are converted here,
                // e.g. "200" becomes 200 and selects the success branch.
                Integer status = Integer.valueOf((String) data.get("status"));
                long nonce = Long.valueOf((String)data.get("nonce"));

                if (status.intValue() == 200) {
                    has_been_processed = true;
                    List<UserInfo> users = (List<UserInfo>) data.get("userlist");
                    if (users.size() > 0) {
                        UserInfo currentUser = users.get(0);
                        // The nonce is attached before the upsert so the cached user is stored
                        // with it.
                        currentUser.setSyncNonce(nonce);
                        UserCache.getInstance().upsertUser(currentUser);
                        // Called only after the upsert, so any reload it does sees the user just
                        // stored.
                        TuApplication.getInstance().loadCurrentUser();
                        List<Album> albums = (List<Album>) data.get("albumlist");
                        if (albums.size() > 0) {
                            Album album = albums.get(0);
                            // Only the first album is saved; insertOrReplace overwrites an
                            // existing row with the same key instead of failing.
                            TuApplication.getInstance().getMainDaoSession().getAlbumDao().insertOrReplace(album);
                        }
                        Intent intent = new Intent(activity, MainActivity.class);
                        // Clearing the task removes the login screen from the back stack, so Back
                        // from the main screen does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                        MobclickAgent.onEvent(activity, "SigninPageSigninSuccess");
                    }
                } else if (status.intValue() == 600) {
                    // wrong password
                    has_been_processed = true;
                    activity.mPasswordView.setError(activity.getString(R.string.error_incorrect_password));
                    activity.mPasswordView.requestFocus();
                    MobclickAgent.onEvent(activity, "SigninPageSigninPasswordWrong");
                } else if (status.intValue() == 201) {
                    // no account registered for this login
                    has_been_processed = true;
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.login_error_tip2), TuApplication.getInstance().getApplicationContext());
                    MobclickAgent.onEvent(activity, "SigninPageNewUser");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!has_been_processed) {
            ToastUtils.show(TuApplication.getInstance().getString(R.string.login_error_tip), TuApplication.getInstance().getApplicationContext());
        }
    }

    /**
     * Called on transport or HTTP errors; the body may be null, so it is logged only when present.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null) {
            Logger.log("tuproject", new String(responseBody));
        }
        activity.showProgress(false);
        ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }
}
