/*
 * Handles the reply from a URL shortening request. A non-empty body is taken as the short code,
 * appended to the short-link base and sent by SMS after text to phone, and then the invite screen
 * finishes with RESULT_OK. Before sending, it records an Invitation for this phone unless
 * InvitationManager already has an equal one. An empty body or a transport failure shows the
 * shortening error toast.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.calsavan.tuproject.database.Invitation;
import com.calsavan.tuproject.manager.InvitationManager;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ShortenUrlResponseHandler extends AsyncHttpResponseHandler {
	final InviteContactActivity activity;

	final long userId;

	final String phone;

	final String text;

	ShortenUrlResponseHandler(InviteContactActivity activity, long userId,
			String phone, String text) {
		this.activity = activity;
		this.userId = userId;
		this.phone = phone;
		this.text = text;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headerfield, byte[] buffer) {
		boolean seccuess = true;
		activity.loadingDialog.hide();

		String ret = new String(buffer);
		if (!TextUtils.isEmpty(ret)) {
			seccuess = true;
			Invitation other = new Invitation();
			// In this Invitation, createTime receives userId, code receives the phone number and
			// name the fixed "0".
			other.setCreateTime(userId);
			other.setCode(phone);
			other.setName("0");
			// The saved record is skipped when hasInvitation already matches, so repeated invites
			// to one number are stored once.
			if (!InvitationManager.getInstance().hasInvitation(other)) {
				InvitationManager.getInstance().saveInvitation(other);
			}
			String shortenUrl = "http://p.sharedalbum.example/s/?c=";
			// The body is appended as is, so a reply of abc makes the link end in ?c=abc.
			shortenUrl += ret;
			activity.sendSms(phone, text + shortenUrl);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			seccuess = false;
		}

		if (!seccuess) {
			ToastUtils.show(activity.getApplicationContext().getString(R.string.generate_shorten_error4),
					activity.getApplicationContext());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headerfield, byte[] buffer,
			Throwable error) {
		activity.loadingDialog.hide();
		ToastUtils.show(activity.getApplicationContext().getString(R.string.generate_shorten_error4),
				activity.getApplicationContext());
	}
}
