/*
 * Handles the HTTP reply to a contact delete request made from the contact details screen. A
 * failed request and any reply that does not parse to status 200 both show the same error toast;
 * only on status 200 is the contact removed from the contact manager and the screen finished.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class ContactDetailsDeleteResponseHandler
        extends AsyncHttpResponseHandler {
    final ContactDetailsActivity activity;

    ContactDetailsDeleteResponseHandler(ContactDetailsActivity paramContactDetailsActivity) {
        activity = paramContactDetailsActivity;
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
        ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip), activity.getApplicationContext());
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
        // Stays false unless the status-200 branch runs, so an empty body, a JSON error or any
        // other status all reach the single toast at the end.
        boolean success = false;
        String response = new String(paramArrayOfByte);
        if (!TextUtils.isEmpty(response)) {
            UserListParser parser = new UserListParser();
            HashMap localHashMap = new HashMap();
            try {
                parser.parse(response, localHashMap);
                int status = Integer.valueOf((String) localHashMap.get("status")).intValue();
                Long.valueOf((String) localHashMap.get("nonce")).longValue();
                if (status == 200) {
                    success = true;
                    // The local copy is removed, keyed by the activity's userId field, before the
                    // activity finishes.
                    ContactManager.getInstance().deleteContact(activity.userId);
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
}
