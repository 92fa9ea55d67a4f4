/*
 * Handles the reply to looking up a phone number for a friend request, parsed with
 * AccountInfoParser. Status 200 means the number belongs to a user, so it sends the addFriend
 * request with that uid through SocialRequests and leaves the dialog to AddFriendResponseHandler.
 * Status 201 hides the dialog and texts phone an invitation built from the user's shownId and a
 * site link, then finishes with RESULT_OK. Other outcomes hide the dialog and show the generic
 * error toast.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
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

class InviteFriendResponseHandler extends AsyncHttpResponseHandler {
	final InviteContactActivity activity;

	final UserInfo user;

	/**
	 * The number that was looked up; it is used again only to receive the SMS in the 201 case.
	 */
	final String phone;

	InviteFriendResponseHandler(InviteContactActivity activity, UserInfo user,
			String phone) {
		this.activity = activity;
		this.user = user;
		this.phone = phone;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headerfield, byte[] buffer) {
		// The dialog stays up on the 200 path, so it is hidden only in the branches that end here.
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
					long friendId = Long.valueOf(result.get("uid"));
					// The params carry the sync nonce, intro, own uid and friendId, and
					// AddFriendResponseHandler hides the dialog when its reply or failure arrives.
					SocialRequests.send(false, "http://user.sharedalbum.example/server_v4/friend/addFriend_v3.php",
							SocialRequests.buildRemoveFriendParams(
									"http://user.sharedalbum.example/server_v4/friend/addFriend_v3.php",
									user.getSyncNonce(), user.getIntro(),
									user.getUid(), friendId),
							new AddFriendResponseHandler(InviteFriendResponseHandler.this));
					break;
				case 201:
					activity.loadingDialog.hide();
					String shownId = user.getShownId();
					// String.format inserts the user's shownId into the invitation_hint2 text, and
					// the site link is appended after a space.
					String message = String.format(activity.getString(R.string.invitation_hint2),
									shownId);
					activity.sendSms(phone, message + " http://www.sharedalbum.example");
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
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
