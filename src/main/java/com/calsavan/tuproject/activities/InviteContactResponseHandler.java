/*
 * Handles the reply to adding an already known Contact to an album. On status 200 it makes a
 * Member from the contact's uid, tel, shownId and name, and appends it to the album's list in
 * MemberCache. It then shows a success toast and finishes the invite screen with RESULT_OK. Status
 * 500 shows its own toast; other statuses, an empty body, a JSONException and transport failures
 * show the generic error toast. Each callback hides the loading dialog first.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class InviteContactResponseHandler extends AsyncHttpResponseHandler {
	final InviteContactActivity activity;
	final long albumId;
	final Contact contact;

	InviteContactResponseHandler(InviteContactActivity activity, long albumId,
			Contact contact) {
		this.activity = activity;
		this.albumId = albumId;
		this.contact = contact;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headerfield, byte[] buffer) {
		// Cleared by each failure branch and read once at the end, so at most one generic toast
		// appears.
		boolean seccuess = true;
		activity.loadingDialog.hide();
		String ret = new String(buffer);
		HashMap<String, String> result;
		if (!TextUtils.isEmpty(ret)) {
			UserListParser parser = new UserListParser();
			result = new HashMap<String, String>();
			try {
				parser.parse(ret, result);
				int status = Integer.valueOf(result.get("status"));
				long nonce = Long.valueOf(result.get("nonce"));
				switch (status) {
				case 200:
					Member newMember = new Member();
					newMember.setAlbumId(albumId);
					newMember.setUserId(contact.getUid());
					newMember.setTel(contact.getTel());
					newMember.setShownId(contact.getShownId());
					newMember.setName(contact.getName());
					// A null from listOthers is replaced by an empty list, so the first member of
					// an album still gets cached.
					List<Member> member = MemberCache.getInstance().listOthers(albumId);
					if (member == null) {
						member = new ArrayList<Member>();
					}
					member.add(newMember);
					// replaceMembers gets the full list back, so the cache keeps the earlier
					// members and gains this one.
					MemberCache.getInstance().replaceMembers(member, albumId);

					ToastUtils.show(
							activity.getApplicationContext().getString(R.string.invite_contact_tip1),
							activity.getApplicationContext());
					// RESULT_OK lets the calling screen know the contact joined, before the invite
					// screen closes.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
					break;
				// seccuess stays true for 500, so only this specific toast appears and not the
				// generic one too.
				case 500:
					ToastUtils.show(
							activity.getApplicationContext().getString(R.string.member_error_errortip4),
							activity.getApplicationContext());
					break;
				default:
					seccuess = false;
				}
			} catch (JSONException e) {
				seccuess = false;
				e.printStackTrace();
			}
		} else {
			seccuess = false;
		}

		if (!seccuess) {
			ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip),
					activity.getApplicationContext());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headerfield, byte[] buffer,
			Throwable error) {
		activity.loadingDialog.hide();
		ToastUtils.show(activity.getApplicationContext().getString(R.string.member_error_errortip),
				activity.getApplicationContext());
	}
}
