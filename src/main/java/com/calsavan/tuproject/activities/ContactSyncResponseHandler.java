/*
 * Processes the server reply to a contact list fetch for the contact screen. On status 200 the
 * parsed list replaces all stored contacts, and the contacts are then read back from the manager.
 * Any contact whose uid equals the user id of a member returned by listOthers for the current
 * album is marked hidden and starred, and the adapter is refreshed. Failed requests and other
 * statuses change nothing and show no message.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.UserListParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class ContactSyncResponseHandler
        extends AsyncHttpResponseHandler {
    final ContactActivity contactActivity;

    ContactSyncResponseHandler(ContactActivity paramContactActivity) {
        contactActivity = paramContactActivity;
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
        String response = new String(paramArrayOfByte);
        if (!TextUtils.isEmpty(response)) {
            UserListParser parser = new UserListParser();
            HashMap localHashMap = new HashMap();
            try {
                parser.parse(response, localHashMap);
                int status = Integer.valueOf((String) localHashMap.get("status")).intValue();
                Long.valueOf((String) localHashMap.get("nonce")).longValue();
                if (status == 200) {
                    List contactList = (List) localHashMap.get("list");
                    // replaceAll and getContacts both get false. The adapter receives the list
                    // read back from the manager, not the raw parsed list, so the flags set below
                    // land on the same objects handed to setContacts.
                    ContactManager.getInstance().replaceAll(contactList, false);
                    List contacts = ContactManager.getInstance().getContacts(false);
                    Album album = TuApplication.getInstance().getCurrentAlbum();
                    // With no current album the matching is skipped, and the contacts go to the
                    // adapter exactly as read back.
                    if (album != null) {
                        List members = MemberCache.getInstance().listOthers(album.getAlbumId().longValue());
                        // flag every contact that matches a member of the current album
                        for (Contact localContact : (List<Contact>) contacts) {
                            for (Member localMember : (List<Member>) members) {
                                if (localContact.getUid().longValue() == localMember.getUserId().longValue()) {
                                    localContact.setHidden(true);
                                    localContact.setStarred(true);
                                    // The inner loop stops at the first member with an equal id;
                                    // another member with the same id could not change the result,
                                    // because both flags are only ever set to true.
                                    break;
                                }
                            }
                        }
                    }
                    contactActivity.contactAdapter.setContacts(contacts);
                    contactActivity.contactAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
