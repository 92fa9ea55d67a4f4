/*
 * Handles the server reply for one page of the followed-lives list: it parses the body into a map,
 * refreshes FollowLiveListCache, and updates the activity's paging state and load-more footer.
 * Page 0 empties the cache and records the reply's nonce through saveLatestLive before inserting,
 * while later pages only add rows. A successful reply posts LIVE_LIST_LOADED on the default
 * EventBus so subscribers can read the refreshed cache. Success and failure both clear the
 * activity's loading flag and stop the swipe-refresh spinner.
 */
package com.calsavan.tuproject.activities.live;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.FollowLiveListCache;
import com.calsavan.tuproject.response.PagedLiveParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class FollowedLiveResponseHandler extends AsyncHttpResponseHandler {
    final FollowedLivesActivity activity;

    FollowedLiveResponseHandler(FollowedLivesActivity followedActivity) {
        activity = followedActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // An empty body skips parsing and ends in the unavailable toast below.
        String str = new String(responseBody);
        boolean bFlag = true;
        if (!TextUtils.isEmpty(str)) {
            PagedLiveParser parser = new PagedLiveParser();
            HashMap map = new HashMap();
            bFlag = true;
            try {
                parser.parse(new String(responseBody), map);
                int responseStatus = Integer.valueOf((String) map.get("status")).intValue();
                long liveNonce = Long.valueOf((String) map.get("nonce")).longValue();
                if (responseStatus == 200) {
                    int page = Integer.valueOf((String) map.get("page")).intValue();
                    int countPerPage = Integer.valueOf((String) map.get("countPerPage")).intValue();
                    List list = (List) map.get("list");
                    int size = list.size();
                    // Page 0 is a full reload, so the old rows are cleared first and the cache
                    // then holds only the newest results.
                    if (page == 0) {
                        FollowLiveListCache.getInstance().deleteAll();
                        this.activity.saveLatestLive(liveNonce);
                    }
                    if (size > 0) {
                        FollowLiveListCache.getInstance().insertAll(list);
                    }
                    // A full page means more may follow. For example, with countPerPage 20, a page
                    // 2 reply with 20 items sets the next page to 3 and keeps the footer, while
                    // one with 13 items sets noMorePages and drops the footer.
                    boolean bool = size == countPerPage;
                    if (bool) {
                        activity.page = (1 + page);
                        // The footer count checks keep the load-more bar from being added twice or
                        // removed when it is absent.
                        if (activity.listView.getFooterViewsCount() == 0)
                            activity.listView.addFooterView(activity.loadMoreBar);
                    } else {
                        activity.noMorePages = true;
                        if (activity.listView.getFooterViewsCount() > 0)
                            activity.listView.removeFooterView(activity.loadMoreBar);
                    }
                    de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.LIVE_LIST_LOADED));
                    bFlag = true;
                } else {
                    bFlag = false;
                }
            } catch (JSONException e) {
                bFlag = false;
                e.printStackTrace();
            }
        } else {
            bFlag = false;
        }
        // A non-200 status, an empty body and a JSONException all end here with the same toast.
        if (!bFlag)
            ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
        // This runs on every success path, so the next load is allowed to start.
        activity.loading = false;
        activity.mSwipeLayout.setRefreshing(false);
    }

    /**
     * A network or HTTP error logs the body if there is one, resets the loading state and shows
     * the unavailable toast.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null)
            Logger.log("tuproject", new String(responseBody));
        activity.loading = false;
        activity.mSwipeLayout.setRefreshing(false);
        ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }
}
