/*
 * Fetches the current user's friend list from the server in the background, stores it through
 * ContactManager, and posts REFRESH_CONTACT_SEVER_LIST carrying a SyncState.
 * SocialRequests.buildSignedPairs builds the request pairs from the user's sync nonce, getIntro
 * value and uid. On status 200 the parsed list replaces the stored contacts, which are then read
 * back and copied into friendList together with their count. postRefreshEvent ignores the integer
 * result and always sends friendList, so after any failure subscribers receive an empty state. No
 * dialog is shown.
 */
package com.calsavan.tuproject.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class RefreshFriendListTask extends AsyncTask<Object, Void, Integer> {

    /**
     * Filled on the worker thread and handed to subscribers as the same instance once
     * onPostExecute runs.
     */
    private ContactSyncTask.SyncState friendList = new ContactSyncTask.SyncState();

    protected Integer fetchFriendList(Object... params) {
        int res = 0;
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        String baseURL = "http://user.service.example/server_v4/friend/getFriendList_v3.php";
        // Needs a current user; a null user or uid throws here, outside the try, so no event is
        // posted.
        List<NameValuePair> signedPairs = SocialRequests.buildSignedPairs(baseURL, user.getSyncNonce(), user.getIntro(), user.getUid().longValue(), 0L);
        try {
            String friendlistResults2 = HttpUtils.request(true, baseURL, signedPairs);
            if (!TextUtils.isEmpty(friendlistResults2)) {
                UserListParser changeFriendListInfoParser = new UserListParser();
                Map<String, Object> friendListReplyMap = new HashMap<String, Object>();
                try {
                    changeFriendListInfoParser.parse(friendlistResults2, friendListReplyMap);
                    // A missing status or nonce throws NumberFormatException, which the outer
                    // catch absorbs, leaving res at 0 and friendList empty.
                    int status_friendlist = Integer.valueOf((String) friendListReplyMap.get("status")).intValue();
                    long nonceFriendList = Long.valueOf((String) friendListReplyMap.get("nonce")).longValue();
                    if (status_friendlist == 200) {
                        res = 1;
                        List<Contact> friendsList = (List<Contact>) friendListReplyMap.get("list");
                        int size1 = friendsList.size();
                        for(int i = 0; i < size1; ++i) {
                            if(friendsList.get(i).getStatus().intValue() == 2) {break;}
                        }

                        // Subscribers get the contacts read back from ContactManager, not the
                        // parsed list itself.
                        ContactManager.getInstance().replaceAll(friendsList, false);
                        List<Contact> result = ContactManager.getInstance().getContacts(false);
                        friendList.items.addAll(result);
                        friendList.count = result.size();

                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            } else {
                res = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(final Integer res) {
        handleResult(res);
    }

    @Override
    protected Integer doInBackground(Object... args) {
        return fetchFriendList(args);
    }


    protected void handleResult(Integer result) {
        postRefreshEvent(result);
    }

    public void executeTask(Object... args) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, args);
        } else {
            execute(args);
        }
    }

    protected void postRefreshEvent(Integer result) {
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_CONTACT_SEVER_LIST, friendList));
    }
}
