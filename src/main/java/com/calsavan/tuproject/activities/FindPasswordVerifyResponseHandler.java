/*
 * Handles the server reply to a phone-and-code verification request for FindPasswordActivity. On
 * success it parses the JSON body into a string map with AccountInfoParser and branches on its
 * status field: 200 stores the returned uid on the activity and opens its confirm dialog with the
 * phone and code given to the constructor, and 201 shows a login error tip. An empty body, a
 * JSONException or any other status falls through to a generic verify-error toast; onFailure logs
 * any body and shows that same toast.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class FindPasswordVerifyResponseHandler extends AsyncHttpResponseHandler {
    final FindPasswordActivity activity;
    final String phone;
    final String code;

    FindPasswordVerifyResponseHandler(FindPasswordActivity activity, String phone, String code) {
        super();
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        // good is set only in the 200 and 201 branches; every other path ends in the verify-error
        // toast below.
        boolean good = false;
        if (!TextUtils.isEmpty(json)) {
            Logger.log("tuproject", json);
            AccountInfoParser parser = new AccountInfoParser();
            HashMap<String, String> map = new HashMap<String, String>();
            try {
                parser.parse(json, map);
                int status = Integer.valueOf(map.get("status"));
                long nonce = Long.valueOf(map.get("nonce"));
                if (status == 200) {
                    activity.userId = Long.valueOf(map.get("uid"));
                    activity.showConfirmDialog(phone,code);
                    good = true;
                } else if (status == 201) {
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.login_error_tip2), TuApplication.getInstance().getApplicationContext());
                    good = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!good) {
            ToastUtils.show(TuApplication.getInstance().getString(R.string.verify_error), TuApplication.getInstance().getApplicationContext());
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The body can be null when no response arrived, so it is logged only when present.
        if (responseBody != null) {
            Logger.log("tuproject", new String(responseBody));
        }
        ToastUtils.show(TuApplication.getInstance().getString(R.string.verify_error), TuApplication.getInstance().getApplicationContext());
    }
}
