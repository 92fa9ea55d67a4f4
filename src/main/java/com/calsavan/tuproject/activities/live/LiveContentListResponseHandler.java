/*
 * Handles one page of a live's content list for LiveContentActivity. A status-200 reply is read
 * into page, countPerPage and a list. Page 0 first clears the stored contents for the live's user,
 * and the list is then saved through LiveContentManager. The activity's paging state and load-more
 * footer are updated before a LIVE_LIST_LOADED event is posted on the EventBus. On success and on
 * failure alike, the activity's loading flag and swipe-refresh indicator are reset.
 */
package com.calsavan.tuproject.activities.live;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.response.PagedContentParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class LiveContentListResponseHandler extends AsyncHttpResponseHandler {
    final LiveContentActivity activity;
    LiveContentListResponseHandler(LiveContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        boolean success = true;
        String response = new String(bytes);

        if(!TextUtils.isEmpty(response)) {
            PagedContentParser parser = new PagedContentParser();
            // PagedContentParser stores strings for the scalar fields and a List under "list",
            // which is why the values below are cast.
            HashMap<String, Object> data = new HashMap<String, Object>();
            JSONException failCause = null;

            try{
                parser.parse(response, data);
                int serverStatus = Integer.valueOf((String) data.get("status"));
                long serverNonce = Long.valueOf((String) data.get("nonce"));

                if(serverStatus==200) {
                    // loadState becomes 1 as soon as a status-200 reply arrives, before the page
                    // itself is processed.
                    activity.loadState = 1;
                    int page = Integer.valueOf((String)data.get("page"));
                    int countPerPage = Integer.valueOf((String)data.get("countPerPage"));

                    List lists = (List)data.get("list");
                    int size = lists.size();

                    // Page 0 is a fresh load, so earlier stored contents for this user are deleted
                    // before the new rows are saved; later pages only add rows.
                    if(page == 0) {
                        LiveContentManager.getInstance().deleteLiveContents(activity.live.getUserId());
                    }

                    if(size>0) {
                        LiveContentManager.getInstance().saveLiveContents(lists);
                    }

                    // A full page means more may follow
                    if(size == countPerPage) {
                        // For example, page 2 returning 20 items with countPerPage 20 sets
                        // activity.page to 3.
                        page+=1;
                        activity.page = page;
                        // The footer count check keeps the load-more footer from being added twice
                        // across pages.
                        if(activity.listView.getFooterViewsCount()==0){
                            activity.listView.addFooterView(activity.loadMoreView);
                        }
                    }else {
                        // A short page, including an empty one, is treated as the last: for
                        // example, 7 items with countPerPage 20 sets refreshing and removes the
                        // footer.
                        activity.refreshing = true;
                        if(activity.listView.getFooterViewsCount()>0) {
                            activity.listView.removeFooterView(activity.loadMoreView);
                        }
                    }

                    de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.LIVE_LIST_LOADED));
                }else {
                    success = false;
                }
            }catch (JSONException exception){
                success = false;
                failCause = exception;
            }

            if(failCause!=null) {
                failCause.printStackTrace();
            }
        }else {
            success = false;
        }

        if(!success) {
            ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
        }

        // Runs after every success path and every failure path, so a new request can start and the
        // refresh spinner stops even after a bad reply.
        activity.loading = false;
        activity.mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if(bytes!=null)
            Logger.log("tuproject", new String(bytes));
        // Same reset as at the end of onSuccess, so a transport failure does not leave the
        // activity stuck in the loading state.
        activity.mSwipeLayout.setRefreshing(false);
        activity.loading = false;

        ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }
}
