/*
 * Handles the HTTP reply to a like request sent from the live image pager. Both outcomes first
 * hide the loading dialog held statically on the activity. A non-empty body is parsed into a
 * string map, and only a status of 200 updates the current photo from the position and id given at
 * construction, redraws its info and stores it through LiveContentManager. Every other outcome
 * ends in an unavailable-function toast.
 */
package com.calsavan.photobrowser;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.response.LikeListParser;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

class FavoriteResponseHandler extends AsyncHttpResponseHandler
{
    final LiveImagePagerActivity activity;
    final int position;
    final long id;


    FavoriteResponseHandler(LiveImagePagerActivity activity, int position, long id)
    {
        this.activity = activity;
        this.position = position;
        this.id = id;
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        // loadingDialog is a static field of the activity, so this hides whatever dialog that
        // field currently holds.
        LiveImagePagerActivity.loadingDialog.hide();
        // On failure the body may be null, so it is logged only when present.
        if (responseBody != null)
            Logger.log("tuproject", new String(responseBody));
        ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        boolean succ = false;
        LiveImagePagerActivity.loadingDialog.hide();
        // An empty body skips parsing entirely and leaves succ false.
        String response = new String(responseBody);
        if (!TextUtils.isEmpty(response))
        {
            LikeListParser parser = new LikeListParser();
            HashMap<String, String> result = new HashMap<String, String>();
            try
            {
                parser.parse(response, result);
                long nonce = Long.valueOf(result.get("nonce")).longValue();
                int status = Integer.valueOf(result.get("status")).intValue();
                if (status == 200)
                {
                    succ = true;
                    activity.currentPhoto.setLikeUids(position);
                    activity.currentPhoto.setLikeCount(id);

                    // Redraws the info panel for the page the activity currently shows, so the new
                    // like state appears before the photo is persisted.
                    activity.showPhotoInfo(activity.currentPosition);

                    LiveContentManager.getInstance().updateLiveContent(activity.currentPhoto);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // succ is false after an empty body, a JSONException or any status other than 200, so each
        // of those cases shows the same toast.
        if (!succ)
        {
            ToastUtils.show(TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional), TuApplication.getInstance().getApplicationContext());
        }
    }
}
