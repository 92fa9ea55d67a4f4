/*
 * First step of adding a member to an album: it handles the reply to a user lookup, parsed with
 * AccountInfoParser. Status 200 means the user was found, so it sends an addMember request for
 * contact's album and that uid through SocialRequests. The reply goes to an
 * AddMemberContactResponseHandler, which hides the dialog later. Status 201 makes the activity
 * send an invitation with inviteCode instead, and other outcomes hide the dialog and show the
 * generic error toast.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.task.SocialRequests;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class AddMemberResponseHandler extends AsyncHttpResponseHandler {
	final InviteContactActivity activity;

	final UserInfo user;

	/**
	 * Album the member joins; its album id and type go into the addMember request.
	 */
	final Album contact;

	/**
	 * Passed on to AddMemberContactResponseHandler for the new Member and the cache update, while
	 * the request itself takes contact.getAlbumId().
	 */
	final long albumId;

	final String inviteCode;

	AddMemberResponseHandler(InviteContactActivity activity, UserInfo user,
			Album contact, long albumId, String inviteCode) {
		this.activity = activity;
		this.user = user;
		this.contact = contact;
		this.albumId = albumId;
		this.inviteCode = inviteCode;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headerfield, byte[] buffer) {
		// The dialog is not hidden at the start here, because on 200 it must stay up while the
		// second request runs.
		boolean seccuess = true;

		String ret = new String(buffer);
		HashMap<String, String> result;
		if (!TextUtils.isEmpty(ret)) {
			AccountInfoParser parser = new AccountInfoParser();
			result = new HashMap<String, String>();
			try {
				parser.parse(ret, result);
				int status = Integer.valueOf(result.get("status"));
				long nonce = Long.valueOf(result.get("nonce"));

				switch (status) {
				case 200:
					// uid, name, number and shownID are taken from this reply and handed on,
					// because the follow-up handler reads only the status of its own reply.
					long uid = Long.valueOf(result.get("uid"));
					String name = result.get("name");
					String tel = result.get("number");
					String shownId = result.get("shownID");
					SocialRequests.send(false, "http://api.sharedalbum.example/server_v4/album/addMember_v3.php",
							SocialRequests.buildAlbumListParams(
							"http://api.sharedalbum.example/server_v4/album/addMember_v3.php", user.getIntro(), user
									.getSyncNonce(),
									contact.getAlbumId(), user.getUid(), "" + uid, contact.getType()),
							new AddMemberContactResponseHandler(
									this, uid, tel, shownId, name));
					break;
				case 201:
					// The invitation path is left to the activity, which also owns hiding the
					// dialog for this case.
					activity.sendInvitation(inviteCode);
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
			activity.loadingDialog.hide();
			ToastUtils.show(TuApplication.getInstance().getString(R.string.member_error_errortip),
					TuApplication.getInstance().getApplicationContext());
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headerfield, byte[] buffer,
			Throwable error) {
		activity.loadingDialog.hide();
		// The body can be null on failure, so it is logged only when present.
		if (buffer != null)
			Logger.error("tuproject", new String(buffer));
		ToastUtils.show(TuApplication.getInstance().getString(R.string.member_error_errortip),
				TuApplication.getInstance().getApplicationContext());
	}
}
