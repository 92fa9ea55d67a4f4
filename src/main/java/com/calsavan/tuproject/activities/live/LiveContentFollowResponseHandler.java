/*
 * Handles the reply to a follow or unfollow request made from LiveContentActivity for the live
 * held in activity.live. On status 200 it updates LiveListCache if that cache holds the live, then
 * builds a FollowLive record from activity.live and saves or removes it in FollowLiveListCache
 * according to followed. After that it copies the new count and follow flag onto activity.live and
 * shows a finished toast. Every other outcome shows the unavailable-feature toast instead.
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

class LiveContentFollowResponseHandler extends AsyncHttpResponseHandler{
    final LiveContentActivity activity;
    final TuApplication app = TuApplication.getInstance();
    final long liveId;
    final boolean followed;

    LiveContentFollowResponseHandler(LiveContentActivity activity, long liveId, boolean followed) {
        this.activity = activity;
        this.liveId = liveId;
        this.followed = followed;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // Cleared by every failing branch, so the one toast at the end covers them all.
        boolean success = true;
        String response = new String(bytes);
        if(!TextUtils.isEmpty(response)) {
            FollowCountParser parser = new FollowCountParser();
            JSONException failCause = null;

            HashMap<String,String> data = new HashMap<>();
            try {
                parser.parse(response, data);
                // Values come from the parser as strings; only status 200 is treated as success.
                int serverStatus = Integer.valueOf(data.get("status"));
                long serverNonce = Long.valueOf(data.get("nonce"));
                if(serverStatus==200) {
                    long followCount = Long.valueOf(data.get("followCount"));

                    // Only the LiveListCache update depends on the cache lookup; the follow record
                    // below is always built, because its fields come from activity.live.
                    LiveList liveList = LiveListCache.getInstance().findByLiveId(liveId);
                    if(liveList!=null)
                        LiveListCache.getInstance().updateLiveState(liveId, followed, followCount);

                    FollowLive followLive = new FollowLive();
                    followLive.setFollowCount(followCount);
                    followLive.setActualPhotoId(activity.live.getActualPhotoId());
                    followLive.setContentId(activity.live.getContentId());
                    followLive.setShownId(activity.live.getShownId());
                    followLive.setReceiveMsg(1);
                    // The user id field is set from liveId, the view count starts at 0 and the
                    // creation time is taken from the current user's getCurrentTime.
                    followLive.setUserId(liveId);
                    followLive.setName(activity.live.getName());
                    followLive.setViewCount(0l);
                    followLive.setCreateTime(TuApplication.getInstance().getCurrentUser().getCurrentTime());

                    FollowLiveListCache.getInstance().saveOrRemove(followLive, followed);

                    // Keeps the activity's own copy in step with the server; for example, a follow
                    // whose reply has followCount 12 stores 12 and sets the follow flag to 1.
                    activity.live.setFollowCount(followCount);
                    activity.live.setFollow(followed?1:0);

                    ToastUtils.show(TuApplication.getInstance().getString(R.string.finished), TuApplication.getInstance().getApplicationContext());
                } else {
                    success = false;
                }
            }catch(JSONException e) {
                success = false;
                failCause = e;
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
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // onFailure may get a null body, so the body is logged only when one is present.
        if(bytes!=null)
            Logger.log("tuproject", new String(bytes));
        ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }
}
