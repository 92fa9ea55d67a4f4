/*
 * Handles the server reply for one contact (itemId) in AddContactActivity. A parsed status of 200
 * sets the matching adapter contact's status to 1, saves it through the ContactManager singleton
 * and redraws the list. Any other result, or a transport failure, shows the same error toast. Both
 * callbacks hide the activity's loading dialog first.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.text.TextUtils;

import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * itemId is compared against Contact.getUid() to pick the adapter row to update.
 */
class AddContactResponseHandler2 extends AsyncHttpResponseHandler {
    final AddContactActivity activity;
    final long itemId;

    AddContactResponseHandler2(AddContactActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        this.activity.loadingDialog.hide();
        // Decoded with the platform default charset; an empty body skips parsing and falls through
        // to the error toast.
        final String result = new String(responseBody);

        boolean isOverallSuccess = false;
        if(!TextUtils.isEmpty(result)){
            final UserListParser parser = new UserListParser();
            final HashMap map = new HashMap();
            try {
                parser.parse(result, map);
                // The status arrives as a string, so "200" gives true and "404" gives false; a
                // JSONException from parse leaves the flag false.
                isOverallSuccess = (Integer.valueOf((String) map.get("status")) == 200);
                // the nonce is parsed but its value is not used
                Long.valueOf((String) map.get("nonce"));

                if (isOverallSuccess) {
                    final int count = this.activity.contactAdapter.getCount();

                    // Only the first contact with a matching uid is updated; if none matches,
                    // nothing is saved but the adapter is still refreshed.
                    for (int i = 0; i < count; i++) {
                        final Contact contact = (Contact) this.activity.contactAdapter.getItem(i);
                        if (contact.getUid() == itemId) {
                            contact.setStatus(1);
                            ContactManager.getInstance().saveContact(contact);
                            break;
                        }
                    }

                    this.activity.contactAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!isOverallSuccess) {
            final String message = this.activity.getApplicationContext().getString(R.string.member_error_errortip);
            final Context context = this.activity.getApplicationContext();
            ToastUtils.show(message, context);
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        this.activity.loadingDialog.hide();
        final String msg = this.activity.getApplicationContext().getString(R.string.member_error_errortip);
        ToastUtils.show(msg, this.activity.getApplicationContext());
    }
}
