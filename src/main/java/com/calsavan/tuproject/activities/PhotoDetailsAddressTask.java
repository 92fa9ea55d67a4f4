/*
 * Looks up a street address for a photo's coordinates on a background thread, stores it on the
 * matching photo or live content record, and hands it to the activity's handler for display. The
 * query goes to a public reverse-geocoding service, and the first entry of the reply's "addrList"
 * supplies the address. Any exception is logged and the task returns null, leaving nothing saved
 * or shown.
 */
package com.calsavan.tuproject.activities;

import android.os.AsyncTask;
import android.os.Message;

import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PhotoDetailsAddressTask extends AsyncTask {
    final PhotoDetailsActivity activity;
    final String[] coords;

    PhotoDetailsAddressTask(PhotoDetailsActivity activity, String[] coords) {
        this.activity = activity;
        this.coords = coords;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            // With coords {"a", "b"} the query parameter becomes l=a,b; only the first two array
            // entries are used.
            String url = "http://gc.ditu.aliyun.com/regeocoding?l=" + coords[0] + "," + coords[1] + "&type=111";
            String res = HttpUtils.request(false, url, new ArrayList());
            if (res != null) {
                JSONObject jsonObj = new JSONObject(res);
                JSONArray addressList = jsonObj.getJSONArray("addrList");
                if (addressList != null) {
                    // An empty list makes get(0) throw, which the catch below logs.
                    JSONObject locationInfo = (JSONObject) addressList.get(0);
                    // The address is the three string fields joined with no separator, in the
                    // order admName, name, addr.
                    String address = (String) locationInfo.get("admName") + (String) locationInfo.get("name") + (String) locationInfo.get("addr");
                    // 0: photo content, otherwise live content
                    if (activity.contentType == 0) {
                        Content content = ContentManager.getInstance().findContent(activity.albumId, activity.photoId);
                        content.setAddress(address);
                        ContentManager.getInstance().getContentDao().update(content);
                    } else {
                        LiveContent content = LiveContentManager.getInstance().getLiveContent(activity.albumId, activity.photoId);
                        content.setAddress(address);
                        LiveContentManager.getInstance().getLiveContentDao().update(content);
                    }
                    // Code 100 is the one PhotoDetailsHandler turns into the address text; the
                    // view is updated through the handler, not from this background thread.
                    Message msg = Message.obtain(activity.handler, 100, address);
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            Logger.log("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause()
                    + " " + e.getStackTrace() + " " + e.getClass());
        }
        return null;
    }
}
