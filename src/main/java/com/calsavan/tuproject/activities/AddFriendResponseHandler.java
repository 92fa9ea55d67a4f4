/*
 * Handles the server reply to the add-friend request that InviteFriendResponseHandler sends. It
 * hides the invite screen's loading dialog, parses the body into a string map with UserListParser,
 * and shows a confirmation toast when the status is 200. Any other status, an empty body, a
 * JSONException or a transport failure ends in the same generic error toast.
 */
package com.calsavan.tuproject.activities;

import android.text.TextUtils;

import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class AddFriendResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * Gives these callbacks the invite screen (parent.activity), whose loading dialog and context
	 * they use.
	 */
	final InviteFriendResponseHandler parent;

	AddFriendResponseHandler(InviteFriendResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headerfield, byte[] buffer) {
		// Starts true and is cleared by each failure branch, so the single check at the end shows
		// at most one error toast.
		boolean seccuess = true;
		// The dialog is hidden before parsing, so it closes on every success path, including the
		// failing ones.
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
				// Only 200 counts as done; a status of 201, for example, falls to default and
				// gives the error toast.
				switch (status) {
				case 200:
					ToastUtils.show(parent.activity.getApplicationContext().getString(R.string.add_newcontact_tip4), 
							parent.activity.getApplicationContext());
					break;
				default:
					seccuess = false;
					break;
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
		// A transport failure gets the same dialog hiding and generic toast as a bad reply.
		parent.activity.loadingDialog.hide();
		ToastUtils.show(parent.activity.getApplicationContext().getString(R.string.member_error_errortip),
				parent.activity.getApplicationContext());
	}
}
