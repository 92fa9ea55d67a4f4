/*
 * Applies the server's answer to a follow or unfollow request made from the live search screen. On
 * a 200 status, the parsed followCount updates the search activity's adapter row. If LiveListCache
 * also holds the item, its cached state is updated, and a FollowLive copied from it is saved to or
 * removed from FollowLiveListCache. An empty body, another status, a JSON error and a network
 * failure each show the same unavailable toast, and no searching or dialog state is changed.
 */
package com.calsavan.tuproject.activities.live;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.FollowLive;
import com.calsavan.tuproject.database.LiveList;
import com.calsavan.tuproject.manager.FollowLiveListCache;
import com.calsavan.tuproject.manager.LiveListCache;
import com.calsavan.tuproject.response.FollowCountParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class LiveSearchFollowResponseHandler extends AsyncHttpResponseHandler {
    final LivesSearchActivity activity;
    final TuApplication app = TuApplication.getInstance();
    final boolean isFollow;
    final long liveUserId;

    /**
     * liveId keys the adapter row and both caches, and follow picks between saving and removing in
     * saveOrRemove.
     */
    LiveSearchFollowResponseHandler(LivesSearchActivity searchActivity, long liveId, boolean follow) {
        activity = searchActivity;
        liveUserId = liveId;
        isFollow = follow;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String str = new String(responseBody);
        boolean bFlag = true;
        if (!TextUtils.isEmpty(str)) {
            FollowCountParser parser = new FollowCountParser();
            HashMap map = new HashMap();
            bFlag = true;
            try {
                parser.parse(str, map);
                int responseStatus = Integer.valueOf((String) ((Object) map.get("status")));
                Long.valueOf((String) ((Object) map.get("nonce")));
                if (responseStatus == 200) {
                    long followCount = Long.valueOf((String) ((Object) map.get("followCount")));
                    // The search list updates before the cache lookup, so the row changes even
                    // when LiveListCache lacks the item.
                    activity.adapter.updateLike(this.liveUserId, this.isFollow, followCount);
                    LiveList liveList = LiveListCache.getInstance().findByLiveId(liveUserId);
                    // With no cached LiveList there is nothing to build the FollowLive from, so
                    // both caches stay untouched.
                    if (liveList != null) {
                        LiveListCache.getInstance().updateLiveState(liveUserId, isFollow, followCount);
                        // Identity and display fields come from the cached item, the count comes
                        // from this reply, and receiveMsg is set to 1.
                        FollowLive followLive = new FollowLive();
                        followLive.setFollowCount(Long.valueOf(followCount));
                        followLive.setActualPhotoId(liveList.getActualPhotoId());
                        followLive.setContentId(liveList.getContentId());
                        followLive.setShownId(liveList.getShownId());
                        followLive.setReceiveMsg(Integer.valueOf(1));
                        followLive.setUserId(liveList.getUserId());
                        followLive.setName(liveList.getName());
                        followLive.setViewCount(liveList.getViewCount());
                        followLive.setCreateTime(liveList.getCreateTime());
                        FollowLiveListCache.getInstance().saveOrRemove(followLive, isFollow);
                    }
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
        // Reached with the flag false on an empty body, a non-200 status or a JSONException.
        if (!bFlag)
            ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }

    /**
     * A transport or HTTP error logs any body and shows the same toast, with the adapter and
     * caches left unchanged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null)
            Logger.log("tuproject", new String(responseBody));
        ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }

}
