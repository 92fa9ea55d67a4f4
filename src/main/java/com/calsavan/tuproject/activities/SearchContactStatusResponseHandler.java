/*
 * Handles the server's reply to a request sent from SearchContactActivity, using the same parsing
 * path as the search handlers. It hides the activity's progress dialog on every outcome. Only a
 * parsed status of 200 shows the confirmation toast and then calls the activity's
 * isAppInForeground to refresh. Every other outcome, including an empty body, a JSON error or a
 * network failure, gets the generic error toast.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

/** The answer to a friend request: on success it says so and reloads the contact list. */
class SearchContactStatusResponseHandler extends AsyncHttpResponseHandler {
    final SearchContactActivity activity;

    SearchContactStatusResponseHandler(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.progressDialog.hide();
        // A single flag collects every failing path (empty body, parse error, other status), so
        // the error toast below appears once for any of them.
        boolean success = false;
        String json = new String(responseBody);
        if (!TextUtils.isEmpty(json)) {
            UserListParser parser = new UserListParser();
            HashMap<String, Object> response = new HashMap<String, Object>();
            try {
                parser.parse(json, response);
                int status = Integer.valueOf((String) response.get("status"));
                Long.valueOf((String) response.get("nonce"));
                // Only 200 counts here; unlike the search handler, 201 is treated as a failure.
                if (status == 200) {
                    success = true;
                    ToastUtils.show(activity.getApplicationContext().getString(R.string.add_newcontact_tip4),
                            activity.getApplicationContext());
                    // The refresh runs only after the success toast, never on failure.
                    activity.isAppInForeground();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (!success) {
            ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip),
                    activity.getApplicationContext());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.progressDialog.hide();
        ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip),
                activity.getApplicationContext());
    }
}
