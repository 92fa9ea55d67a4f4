/*
 * Handles the server reply to adding an album member as a contact. On status 200 the member is
 * looked up in MemberCache and, if found, saved through ContactManager as a Contact with status 3,
 * and a success toast is shown. Any other outcome, including an empty body, another status, a JSON
 * error or a network failure, shows the member error toast instead.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class AlbumMemberAddContactResponseHandler extends AsyncHttpResponseHandler {
    final AlbumMemberActivity activity;
    final long memberId;

    /**
     * memberId serves both as the key for the cached member and as the new contact's uid.
     */
    AlbumMemberAddContactResponseHandler(final AlbumMemberActivity activity, final long memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Hidden before parsing, so the dialog closes on every successful HTTP reply whatever the
        // body holds.
        activity.progressDialog.hide();
        String json = new String(responseBody);
        boolean success = false;
        if (!TextUtils.isEmpty(json)) {
            final UserListParser parser = new UserListParser();
            final HashMap<String, Object> response = new HashMap<String, Object>();
            try {
                parser.parse(json, response);
                int status = Integer.valueOf((String) response.get("status"));
                Long.valueOf((String) response.get("nonce"));
                if (status == 200) {
                    success = true;
                    final Member member = MemberCache.getInstance().getMember(memberId);
                    // A member missing from the cache is skipped, yet the success toast below
                    // still appears because success is already true.
                    if (member != null) {
                        final Contact contact = new Contact();
                        contact.setUid(memberId);
                        contact.setName(member.getName());
                        contact.setTel(member.getTel());
                        contact.setRegionCode(member.getRegionCode());
                        contact.setShownId(member.getShownId());
                        contact.setStatus(3);
                        ContactManager.getInstance().saveContact(contact);
                    }
                    ToastUtils.show(activity.getApplicationContext().getString(R.string.add_newcontact_tip4), activity.getApplicationContext());
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // success turns true only once status 200 is read, so a JSON error caught above also lands
        // here.
        if (!success) {
            ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip), activity.getApplicationContext());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.progressDialog.hide();
        ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip), activity.getApplicationContext());
    }
}
