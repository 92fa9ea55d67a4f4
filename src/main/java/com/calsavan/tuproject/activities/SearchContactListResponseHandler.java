/*
 * Turns the server's search reply into the contents of SearchContactActivity's list. It reaches
 * into the activity's package-visible progressDialog, adapter, bgMaskView and emtyTextView, so it
 * must be created with the activity that issued the search, and those fields must be set before
 * the reply arrives. Every outcome hides the progress dialog first. Anything other than a parsed
 * status of 200 or 201 ends in the generic error toast.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;
import android.view.View;

import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/** Shows the users that the search found; an empty answer shows the "nothing found" text. */
class SearchContactListResponseHandler extends AsyncHttpResponseHandler {
    final SearchContactActivity activity;

    SearchContactListResponseHandler(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.progressDialog.hide();
        // success stays false for an empty body, a JSONException or any other status. This single
        // flag drives the toast below, so each failing path shows it exactly once.
        boolean success = false;
        String json = new String(responseBody);
        if (!TextUtils.isEmpty(json)) {
            UserListParser parser = new UserListParser();
            HashMap<String, Object> response = new HashMap<String, Object>();
            try {
                parser.parse(json, response);
                // Both status and nonce arrive as strings and are converted here.
                int status = Integer.valueOf((String) response.get("status"));
                Long.valueOf((String) response.get("nonce"));
                // Both 200 and 201 count as a successful search.
                if (status == 200 || status == 201) {
                    success = true;
                    List<Contact> found = (List<Contact>) response.get("list");
                    // A missing list is treated as empty, so the adapter drops any earlier results
                    // and the empty-text view is shown.
                    if (found == null) {
                        found = new ArrayList<Contact>();
                    }
                    activity.adapter.setContacts(found);
                    activity.adapter.notifyDataSetChanged();
                    // The background mask is hidden only after a successful search.
                    activity.bgMaskView.setVisibility(View.GONE);
                    activity.emtyTextView.setVisibility(found.size() == 0 ? View.VISIBLE : View.GONE);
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
