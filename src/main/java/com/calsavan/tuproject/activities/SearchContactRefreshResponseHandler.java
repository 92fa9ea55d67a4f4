/*
 * Reloads the contact list shown in SearchContactActivity from the server's reply. A reply with
 * status 200 replaces what ContactManager holds, and the adapter is then fed from ContactManager
 * rather than from the reply itself, so the screen always shows the stored list. Any other status,
 * an empty body, a JSON error or a network failure leaves both the store and the screen untouched.
 * None of these outcomes shows a toast or changes the progress dialog.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.response.UserListParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class SearchContactRefreshResponseHandler extends AsyncHttpResponseHandler {
    final SearchContactActivity activity;

    SearchContactRefreshResponseHandler(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        if (!TextUtils.isEmpty(json)) {
            UserListParser parser = new UserListParser();
            HashMap<String, Object> response = new HashMap<String, Object>();
            try {
                parser.parse(json, response);
                int status = Integer.valueOf((String) response.get("status"));
                Long.valueOf((String) response.get("nonce"));
                // Only 200 is accepted here; unlike the search handler, 201 does not count.
                if (status == 200) {
                    List<Contact> cList = (List<Contact>) response.get("list");
                    ContactManager.getInstance().replaceAll(cList, false);
                    // The list is read back from the manager after the replacement, so what the
                    // adapter shows matches what is stored.
                    List<Contact> contacts = ContactManager.getInstance().getContacts(true);
                    activity.adapter.setContacts(contacts);
                    activity.adapter.notifyDataSetChanged();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
