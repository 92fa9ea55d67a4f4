/*
 * Handles the server reply to a password-change request for ChangePasswordActivity. Both callbacks
 * first hide the activity's loading dialog. onSuccess parses the body with AccountInfoParser into
 * a label map. Only a status label of 200 stores the new password on the given UserInfo, writes
 * that user through the user DAO and closes the activity. An empty body, a non-200 status, a
 * JSONException or a transport failure all show the same change_pwd_error4 toast.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

class ChangePasswordResponseHandler extends AsyncHttpResponseHandler {
  final ChangePasswordActivity activity;
  final UserInfo user;
  final String password;

  ChangePasswordResponseHandler(ChangePasswordActivity activity, UserInfo user, String password) {
    this.activity = activity;
    this.user = user;
    this.password = password;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
    // The dialog is hidden before parsing, so it closes whatever the reply contains.
    this.activity.loadingDialog.hide();
    boolean succ = false;
    String resp = new String(bytes);
    if (!TextUtils.isEmpty(resp)) {
      AccountInfoParser parser = new AccountInfoParser();
      Map<String, String> labels = new HashMap<String, String>();
      try {
        parser.parse(resp, labels);
        int status = Integer.valueOf(labels.get("status"));
        Long.valueOf(labels.get("nonce"));
        if (status == 200) {
          succ = true;
          ToastUtils.show(this.activity.getApplicationContext().getString(R.string.change_pwd_succ),
              this.activity.getApplicationContext());
          // The password is set on the in-memory user before the DAO update, so the stored row
          // carries the new value.
          this.user.setPwd(password);
          // update user password
          TuApplication.getInstance().getUserDaoSession().getUserDao().update(this.user);
          this.activity.finish();
        } else {
          succ = false;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // succ only becomes true on status 200, so one toast covers empty, unparsable and rejected
    // replies.
    if (!succ) {
      ToastUtils.show(this.activity.getApplicationContext().getString(R.string.change_pwd_error4),
          this.activity.getApplicationContext());
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
    this.activity.loadingDialog.hide();
    ToastUtils.show(this.activity.getApplicationContext().getString(R.string.change_pwd_error4),
        this.activity.getApplicationContext());
  }
}
