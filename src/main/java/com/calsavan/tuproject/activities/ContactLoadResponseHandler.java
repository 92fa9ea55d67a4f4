/*
 * Handles the server reply after ContactActivity submits contacts for an album. onSuccess parses
 * the body with UserListParser into a label map. On status 200 it takes the album's other members
 * from MemberCache and appends a Member for each id in the comma-separated contactIds that
 * ContactManager resolves. It then writes that list back with replaceMembers and closes the
 * activity. Status 500 shows member_error_errortip4; any other status, an empty body, a
 * JSONException or a transport failure shows member_error_errortip.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

class ContactLoadResponseHandler extends AsyncHttpResponseHandler {
  final ContactActivity activity;
  final Album contactSource;
  final String contactIds;

  ContactLoadResponseHandler(ContactActivity activity, Album contactSource, String contactIds) {
    this.activity = activity;
    this.contactSource = contactSource;
    this.contactIds = contactIds;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
    boolean succ = true;
    // The null check lets this run when no loading dialog was created.
    if (this.activity.loadingDialog != null)
      this.activity.loadingDialog.hide();
    String resp = new String(bytes);
    if (!TextUtils.isEmpty(resp)) {
      UserListParser parser = new UserListParser();
      Map<String, String> labels = new HashMap<String, String>();
      try {
        parser.parse(resp, labels);
        int status = Integer.valueOf(labels.get("status"));
        Long.valueOf(labels.get("nonce"));
        if (status == 200) {
          long albumId = contactSource.getAlbumId();
          // The new contacts are appended to this list, so the cache ends up holding the existing
          // other members plus the added ones.
          List<Member> members = MemberCache.getInstance().listOthers(albumId);
          // A null list from the cache becomes an empty one, so contacts can still be added.
          if (members == null)
            members = new ArrayList<>();
          // Example: "12,x,30" yields three tokens; 12 and 30 are looked up, while x throws
          // NumberFormatException, which the inner catch logs before moving to the next token.
          String[] ids = contactIds.split(",");
          for (String idStr : ids) {
            try {
              long id = Long.parseLong(idStr);
              Contact contact = ContactManager.getInstance().getContactById(id);
              // An id with no known contact is skipped without a message.
              if (contact != null) {
                members.add(new Member(contact));
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          MemberCache.getInstance().replaceMembers(members, albumId);
          this.activity.finish();
        } else if (status == 500) {
          ToastUtils.show(this.activity.getApplicationContext().getString(R.string.member_error_errortip4),
              this.activity.getApplicationContext());
        } else {
          succ = false;
        }
      } catch (JSONException e) {
        e.printStackTrace();
        succ = false;
      }
    } else {
      succ = false;
    }

    if (!succ) {
      ToastUtils.show(this.activity.getApplicationContext().getString(R.string.member_error_errortip),
          this.activity.getApplicationContext());
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
    if (this.activity.loadingDialog != null)
      this.activity.loadingDialog.hide();
    ToastUtils.show(this.activity.getApplicationContext().getString(R.string.member_error_errortip),
        this.activity.getApplicationContext());
  }
}
