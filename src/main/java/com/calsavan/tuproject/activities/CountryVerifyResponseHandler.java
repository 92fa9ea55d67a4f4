/*
 * Handles the server reply to a login verification started from the country screen, using the
 * login type, profile fields, password, ids and avatar URL captured with the request. Status 200
 * with at least one user stores that user in the user cache, reloads the current user, saves the
 * first album if there is one, and opens the main screen. Status 201 fills a new user snapshot on
 * the activity, then either downloads the avatar or opens the phone binding screen. Every other
 * outcome ends in the verify-error toast.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dao.user.UserInfoSnapshot;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.response.UserAndAlbumParser;
import com.calsavan.tuproject.task.FileDownloadTask;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class CountryVerifyResponseHandler
        extends AsyncHttpResponseHandler {
    final CountryActivity activity;
    final int loginType;
    final String birthday;
    final int gender;
    final String thirdPartyId;
    final String password;
    final String nickname;
    final String openId;
    final String avatarUrl;

    /**
     * Arguments are stored in the order login type, birthday, gender, third-party id, password,
     * nickname, open id, avatar URL. Several share a type, so swapping two would still compile.
     */
    CountryVerifyResponseHandler(CountryActivity paramCountryActivity, int paramInt1, String paramString1, int paramInt2, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6) {
        activity = paramCountryActivity;
        loginType = paramInt1;
        birthday = paramString1;
        gender = paramInt2;
        thirdPartyId = paramString2;
        password = paramString3;
        nickname = paramString4;
        openId = paramString5;
        avatarUrl = paramString6;
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
        // A failure may carry no body, so the body is logged only when present.
        if (paramArrayOfByte != null) {
            Logger.log("tuproject", new String(paramArrayOfByte));
        }
        ToastUtils.show(TuApplication.getInstance().getString(R.string.verify_error), TuApplication.getInstance().getApplicationContext());
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
        // Starts true and is cleared on each path that cannot go on: empty body, JSON error,
        // status 200 with an empty user list, or any status other than 200 and 201.
        boolean bool = true;
        String response = new String(paramArrayOfByte);
        if (!TextUtils.isEmpty(response)) {
            Logger.log("tuproject", response);
            UserAndAlbumParser localUserAndAlbumParser = new UserAndAlbumParser();
            HashMap localHashMap = new HashMap();
            try {
                localUserAndAlbumParser.parse(response, localHashMap);
                int status = Integer.valueOf((String) localHashMap.get("status")).intValue();
                long nonce = Long.valueOf((String) localHashMap.get("nonce")).longValue();
                if (status == 200) {
                    List userList = (List) localHashMap.get("userlist");
                    if (userList.size() > 0) {
                        UserInfo localUserInfo = (UserInfo) userList.get(0);
                        // Only the first user is used. Its sync nonce comes from this same reply
                        // and is set before the upsert, and loadCurrentUser is called only after
                        // the upsert.
                        localUserInfo.setSyncNonce(nonce);
                        UserCache.getInstance().upsertUser(localUserInfo);
                        TuApplication.getInstance().loadCurrentUser();
                        List albumList = (List) localHashMap.get("albumlist");
                        // An empty album list still lets sign-in finish and only skips the insert;
                        // a longer list stores just its first album.
                        if (albumList.size() > 0) {
                            Album album = (Album) albumList.get(0);
                            TuApplication.getInstance().getMainDaoSession().getAlbumDao().insertOrReplace(album);
                        }
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        // An analytics event is recorded only for login types 1 and 2; any other
                        // type opens the main screen with no event.
                        if (loginType == 1) {
                            com.umeng.analytics.MobclickAgent.onEvent(activity, "FBSigninSuccess");
                        } else if (loginType == 2) {
                            com.umeng.analytics.MobclickAgent.onEvent(activity, "WXSigninSuccess");
                        }
                    } else {
                        bool = false;
                    }
                } else if (status == 201) {
                    // account not registered yet: keep the entered data for the binding step
                    activity.currentUser = new UserInfoSnapshot();
                    activity.currentUser.setThirdPartyId(thirdPartyId);
                    activity.currentUser.setOpenId(openId);
                    activity.currentUser.setRegType(loginType);
                    activity.currentUser.setName(nickname);
                    activity.currentUser.setNumber("0000");
                    // The snapshot holds the password only in hashed form, while number and
                    // registration code are set to fixed literals instead of input.
                    activity.currentUser.setPassword(PasswordHasher.hash(password));
                    activity.currentUser.setGender(gender);
                    activity.currentUser.setRegCode("0");
                    activity.currentUser.setBirthday(birthday);
                    if ((avatarUrl != null) && ((avatarUrl.startsWith("http://")) || (avatarUrl.startsWith("https://")))) {
                        long timestamp = TimeUtils.now();
                        String path = StoragePaths.getTempPath() + "/" + timestamp;
                        activity.photo = new AvatarPhoto();
                        activity.photo.setPath(path);
                        activity.photo.setTimestamp(timestamp);
                        new FileDownloadTask(activity, path, avatarUrl, false).start();
                    } else {
                        activity.openBindPhoneScreen();
                    }
                } else {
                    bool = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bool = false;
            }
        } else {
            bool = false;
        }
        // All failure paths share this one toast, shown once after the try block.
        if (!bool) {
            ToastUtils.show(TuApplication.getInstance().getString(R.string.verify_error), TuApplication.getInstance().getApplicationContext());
        }
    }
}
