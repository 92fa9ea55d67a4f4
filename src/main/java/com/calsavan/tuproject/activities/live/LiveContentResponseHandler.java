/*
 * Handles the server reply to a request that changes one live's flag to the value held in `page`.
 * On a 200 status it writes that value into both live caches and into the activity's live object,
 * then shows a confirmation toast. Any other outcome shows the same "unavailable" toast: an empty
 * body, a non-200 status, a JSONException or a network failure.
 */
package com.calsavan.tuproject.activities.live;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.manager.LiveListCache;
import com.calsavan.tuproject.manager.FollowLiveListCache;
import com.calsavan.tuproject.response.FollowCountParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

class LiveContentResponseHandler extends AsyncHttpResponseHandler {
	final LiveContentActivity activity;
	/**
	 * Fixed at construction and passed to both caches to pick which entry gets the new flag.
	 */
	final long liveId;
	/**
	 * Despite its name, this is not a list page here: it is the flag value passed to
	 * updateLiveFlag, updateFlag and setReceiveMsg.
	 */
	final int page;

	LiveContentResponseHandler(final LiveContentActivity activity, long liveId,
			int page) {
		this.activity = activity;
		this.liveId = liveId;
		this.page = page;
	}

	final TuApplication app = TuApplication.getInstance();

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		boolean valid = false;
		// An empty body skips parsing and leaves valid false, so the failure toast below is shown.
		if (!TextUtils.isEmpty(jsonString)) {
			FollowCountParser parser = new FollowCountParser();
			Map<String, String> data = new HashMap<String, String>();

			try {
				parser.parse(jsonString, data);

				int status = Integer.valueOf(data.get("status"));

				long nonce = Long.valueOf(data.get("nonce"));
				if (status == 200) {
					valid = true;
					// LiveListCache is only updated when it already holds this live.
					// FollowLiveListCache.updateFlag is called regardless.
					if (LiveListCache.getInstance().findByLiveId(liveId) != null) {
						LiveListCache.getInstance().updateLiveFlag(liveId, page);
					}
					FollowLiveListCache.getInstance().updateFlag(liveId, page);
					activity.live.setReceiveMsg(page);

					ToastUtils.show(TuApplication.getInstance().getString(R.string.finished), TuApplication
							.getInstance().getApplicationContext());
				} else {
					valid = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// valid is still false here after a non-200 status, an empty body or a JSONException
		// caught above.
		if (!valid) {
			ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication
					.getInstance().getApplicationContext());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// The body may be absent on a failed connection, so it is logged only when present. The
		// toast is shown either way.
		if(responseBody != null) {
			Logger.log("tuproject", new String(responseBody));
		}
		ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication
				.getInstance().getApplicationContext());
	}
}
