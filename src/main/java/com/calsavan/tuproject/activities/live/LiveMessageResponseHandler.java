/*
 * Stores one page of live messages from the server in MsgLiveListCache and updates
 * LiveMessageActivity's paging state. A page numbered 0 replaces the whole cache and marks new
 * messages read using the response's nonce; later pages are appended. After a 200 response it
 * posts LIVE_MSG_LOADED on the default EventBus. On every path it clears the requesting flag and
 * the refresh spinner.
 */
package com.calsavan.tuproject.activities.live;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.MsgLiveListCache;
import com.calsavan.tuproject.response.PagedMessageParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

class LiveMessageResponseHandler extends AsyncHttpResponseHandler {
	final LiveMessageActivity activity;

	LiveMessageResponseHandler(LiveMessageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		boolean valid = false;
		if (!TextUtils.isEmpty(jsonString)) {
			PagedMessageParser parser = new PagedMessageParser();
			Map<String, Object> data = new HashMap<String, Object>();

			try {
				parser.parse(jsonString, data);

				int status = Integer
						.valueOf((String) data.get("status"));

				long nonce = Long.valueOf((String) data.get("nonce"));
				if (status == 200) {
					valid = true;

					int page = Integer.valueOf((String) data.get("page"));
					int countPerPage = Integer.valueOf((String) data
							.get("countPerPage"));

					List list = (List) data.get("list");
					int count = list.size();
					// Here the reset follows the page number returned by the server. The nonce
					// parsed above is used only in this branch, passed to markNewMsgsRead.
					if (page == 0) {
						MsgLiveListCache.getInstance().deleteAll();
						activity.markNewMsgsRead(nonce);
					}
					if (count > 0) {
						MsgLiveListCache.getInstance().insertAll(list);
					}
					// On a full page, offset becomes page + 1 (page 0 with 20 of 20 gives offset
					// 1) and the footer is added if absent. On a short page, isLoadingMore is set
					// to true and the footer is removed.
					if (count == countPerPage) {
						activity.offset = page + 1;
						if(activity.listView.getFooterViewsCount() == 0) {
							activity.listView.addFooterView(activity.footerView);
						}
					} else {
						activity.isLoadingMore = true;
						if(activity.listView.getFooterViewsCount() > 0) {
							activity.listView.removeFooterView(activity.footerView);
						}
					}
					// Posted only after the cache has been rewritten or extended, so handlers of
					// this event read the new rows.
					EventBus.getDefault().post(
							new BusEvent(BusEvent.EventType.LIVE_MSG_LOADED));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!valid) {
			ToastUtils.show(TuApplication.getInstance().getString(
					R.string.tip_for_unavailable_functional), TuApplication
					.getInstance().getApplicationContext());
		}

		// Cleared on success and on failure alike so the activity can send another request.
		activity.isRequesting = false;
		activity.mSwipeLayout.setRefreshing(false);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if(responseBody != null) {
			Logger.log("tuproject", new String(responseBody));
		}
		activity.mSwipeLayout.setRefreshing(false);
		activity.isRequesting = false;
		ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication
				.getInstance().getApplicationContext());
	}
}
