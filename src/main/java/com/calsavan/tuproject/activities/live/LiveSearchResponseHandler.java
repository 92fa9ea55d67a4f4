/*
 * Handles one page of live search results for the search screen. The constructor records the
 * activity's keyword when the request is made. If the keyword has changed by the time the reply
 * arrives, the reply is dropped and page 0 is requested for the new keyword. Otherwise a 200 reply
 * is added to the adapter, with false for page 0 and true for later pages, and the paging state
 * and footer are updated. An empty first page shows a no-hit toast. Every finished request clears
 * isSearching and hides the shared progress dialog.
 */
package com.calsavan.tuproject.activities.live;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.response.PagedLiveListParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class LiveSearchResponseHandler extends AsyncHttpResponseHandler {
    final LivesSearchActivity activity;
    final String keyword;

    LiveSearchResponseHandler(LivesSearchActivity searchActivity) {
        activity = searchActivity;
        // This snapshot lets the reply be checked against whatever keyword is current when it
        // arrives.
        keyword = searchActivity.keyword;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (!keyword.equals(activity.keyword)) {
            // a new keyword came while this one was searched: search it now
            activity.isSearching = false;
            activity.page = 0;
            activity.loadPage();
            return;
        }
        String str = new String(responseBody);
        boolean bFlag = true;
        if (!TextUtils.isEmpty(str)) {
            PagedLiveListParser parser = new PagedLiveListParser();
            HashMap map = new HashMap();
            bFlag = true;
            try {
                parser.parse(new String(responseBody), map);
                int responseStatus = Integer.valueOf((String) ((Object) map.get("status")));
                Long.valueOf((String) ((Object) map.get("nonce")));
                if (responseStatus == 200) {
                    int httpPage = Integer.valueOf((String) map.get("page")).intValue();
                    int countPerPage = Integer.valueOf((String) map.get("countPerPage")).intValue();
                    List list = (List) map.get("list");
                    int size = list.size();
                    if (size > 0) {
                        if (httpPage == 0)
                            activity.adapter.addItems(list, false);
                        else
                            activity.adapter.addItems(list, true);
                        activity.adapter.notifyDataSetChanged();
                    } else if (httpPage == 0) {
                        ToastUtils.show(TuApplication.getInstance().getString(R.string.live_nosearchhit), TuApplication.getInstance().getApplicationContext());
                    }
                    // For example, with countPerPage 10, a page 0 reply with 10 results sets page
                    // to 1 and shows the footer, while 4 results set noMoreData and remove the
                    // footer.
                    if (size == countPerPage) {
                        activity.page = (1 + httpPage);
                        if (activity.listView.getFooterViewsCount() == 0)
                            activity.listView.addFooterView(activity.footerView);
                        bFlag = true;
                    } else {
                        this.activity.noMoreData = true;
                        if (this.activity.listView.getFooterViewsCount() > 0)
                            this.activity.listView.removeFooterView(this.activity.footerView);
                        bFlag = true;
                    }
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
        // A non-200 status, an empty body or a JSONException shows the unavailable toast here.
        if (!bFlag)
            ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
        // This runs on every non-stale success path, so a new search may start.
        activity.isSearching = false;
        // progressDialog is static on the activity and may be null, so it is checked before hide.
        if (LivesSearchActivity.progressDialog != null)
            LivesSearchActivity.progressDialog.hide();
    }

    /**
     * On a transport or HTTP error, the body is logged if present, the searching flag and dialog
     * are reset, and the unavailable toast is shown.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null)
            Logger.log("tuproject", new String(responseBody));
        activity.isSearching = false;
        if (LivesSearchActivity.progressDialog != null)
            LivesSearchActivity.progressDialog.hide();
        ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }
}
