/*
 * Processes one page of a paged user list for LiveFollowerActivity. On a 200 status it appends the
 * returned users to the activity's adapter, clearing the adapter first when the activity is on
 * page 0. It then advances the page counter if the page came back full and shows or hides the
 * load-more footer to match. On every path it clears the loading flag and stops the swipe-refresh
 * spinner, so a new request can start.
 */
package com.calsavan.tuproject.activities.live;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.response.PagedUserListParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

class LiveFollowerResponseHandler extends AsyncHttpResponseHandler {

	final LiveFollowerActivity activity;

	LiveFollowerResponseHandler(LiveFollowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		boolean valid = false;
		if (!TextUtils.isEmpty(jsonString)) {
			PagedUserListParser parser = new PagedUserListParser();
			Map<String, Object> data = new HashMap<String, Object>();

			try {
				parser.parse(jsonString, data);

				int status = Integer.valueOf((String) data.get("status"));

				long nonce = Long.valueOf((String) data.get("nonce"));
				if (status == 200) {
					valid = true;

					int page = Integer.valueOf((String) data.get("page"));
					int countPerPage = Integer
							.valueOf((String) data.get("countPerPage"));

					List<UserInfo> list = (List<UserInfo>) data.get("list");
					int count = list.size();
					// The reset is keyed on the activity's own page counter, not the page echoed
					// by the server. On a first page it also zeroes the current user's storage
					// count and saves the user before the adapter is cleared.
					if(activity.page == 0) {
						TuApplication.getInstance().getCurrentUser().setStorageCount(0);
						TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(TuApplication.getInstance().getCurrentUser());
						activity.adapter.clear();
					}
					if (count > 0) {
						activity.adapter.updateFollowers(list, true);
					}
					// A full page means more may follow. For example, countPerPage 20 with 20
					// users on page 2 sets the next request to page 3 and attaches the footer if
					// it is missing. A short page, such as 7 users, sets noMore and removes the
					// footer.
					if (count == countPerPage) {
						activity.page = page + 1;
						if (activity.listView.getFooterViewsCount() == 0) {
							activity.listView.addFooterView(activity.loadMoreView);
						}
					} else {
						activity.noMore = true;
						if (activity.listView.getFooterViewsCount() > 0) {
							activity.listView.removeFooterView(activity.loadMoreView);
						}
					}
					activity.adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!valid) {
			ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication
					.getInstance().getApplicationContext());
		}

		// Runs after both the valid and invalid paths so the activity can issue its next request.
		activity.loading = false;
		activity.mSwipeLayout.setRefreshing(false);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if(responseBody != null) {
			Logger.log("tuproject", new String(responseBody));
		}
		activity.mSwipeLayout.setRefreshing(false);
		activity.loading = false;
		ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication
				.getInstance().getApplicationContext());
	}
}
