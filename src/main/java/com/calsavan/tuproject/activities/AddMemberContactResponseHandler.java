/*
 * Finishes adding a user to an album after AddMemberResponseHandler has resolved that user. On
 * status 200 it builds a Member from the stored id, number, shownId and name plus the parent's
 * albumId, and appends it to the album's cached list in MemberCache. It then toasts success and
 * closes the invite screen with RESULT_OK. Status 500 gets its own toast, while other statuses, an
 * empty body, parse errors and transport failures share the generic error toast. Each callback
 * hides the loading dialog first.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.text.TextUtils;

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

class AddMemberContactResponseHandler extends AsyncHttpResponseHandler {
	final AddMemberResponseHandler parent;

	/**
	 * User id from the earlier lookup reply; with number, shownId and name it fills the new
	 * Member, since this reply is read only for its status.
	 */
	final long memberId;

	final String number;

	final String shownId;

	final String name;

	AddMemberContactResponseHandler(AddMemberResponseHandler parent,
			long memberId, String number, String shownId, String name) {
		this.parent = parent;
		this.memberId = memberId;
		this.number = number;
		this.shownId = shownId;
		this.name = name;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headerfield, byte[] buffer) {
		// Cleared by each failure branch and checked once at the end, so the generic toast appears
		// at most once.
		boolean seccuess = true;
		parent.activity.loadingDialog.hide();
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
					newMember.setAlbumId(parent.albumId);
					newMember.setUserId(memberId);
					newMember.setTel(number);
					newMember.setShownId(shownId);
					newMember.setName(name);
					// listOthers can return null for an album with nothing cached, and a fresh
					// list is used then so the add and replace still run.
					List<Member> member = MemberCache.getInstance().listOthers(parent.albumId);
					if (member == null) {
						member = new ArrayList<Member>();
					}
					member.add(newMember);
					// The whole list is written back, so the cache then holds the earlier members
					// plus the new one; two cached members become three.
					MemberCache.getInstance().replaceMembers(member, parent.albumId);

					ToastUtils.show(
							parent.activity.getApplicationContext().getString(R.string.invite_contact_tip1),
							parent.activity.getApplicationContext());
					// RESULT_OK tells the calling screen that a member was added, and finish
					// closes the invite screen.
					parent.activity.setResult(Activity.RESULT_OK);
					parent.activity.finish();
					break;
				// For 500, seccuess stays true, so only this specific toast shows and not the
				// generic one as well.
				case 500:
					ToastUtils.show(
							parent.activity.getApplicationContext().getString(R.string.member_error_errortip4),
							parent.activity.getApplicationContext());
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
			ToastUtils.show(parent.activity.getApplicationContext().getString(R.string.member_error_errortip),
					parent.activity.getApplicationContext());
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headerfield, byte[] buffer,
			Throwable error) {
		parent.activity.loadingDialog.hide();
		ToastUtils.show(parent.activity.getApplicationContext().getString(R.string.member_error_errortip),
				parent.activity.getApplicationContext());
	}
}
