/*
 * Receives the live status reply for the lives screen. On success the body is stored in the
 * activity's pendingResponse and handled at once through handleLiveResponse unless the list is
 * scrolling, in which case it only waits there. On failure it stops the refresh spinner, clears
 * loading and shows the unavailable toast.
 */
package com.calsavan.tuproject.activities.live;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class LiveStatusResponseHandler extends AsyncHttpResponseHandler {
    final LivesActivity activity;

    LiveStatusResponseHandler(LivesActivity livesActivity) {
        activity = livesActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is stored before the scrolling check, so a reply that arrives during a scroll
        // is kept rather than lost.
        activity.pendingResponse = new String(responseBody);
        if (!activity.scrolling)
            activity.handleLiveResponse();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null)
            Logger.log("tuproject", new String(responseBody));
        activity.mSwipeLayout.setRefreshing(false);
        activity.loading = false;
        ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }
}
