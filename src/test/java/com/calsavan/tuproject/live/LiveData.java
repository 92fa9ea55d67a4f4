package com.calsavan.tuproject.live;

import android.graphics.Bitmap;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.PasswordHasher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Server-side data for the live tests, sent through the app's own HTTP calls as the app would. */
final class LiveData {

    private LiveData() {
    }

    /** Each live test's start: fresh managers and server, Ann (signed in here, password "pw") and Bob there; their uids. */
    static long[] annAndBob() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        long[] uids = {StubServer.addUser("13800000001", "86", "pw", "Ann"),
                StubServer.addUser("13800000002", "86", PasswordHasher.hash("pw"), "Bob")};
        TestSupport.loginUser(uids[0], "Ann");
        return uids;
    }

    /** Puts a small JPEG into a user's live album (its id is the user's uid), as the upload thread sends it. */
    static void addLivePhoto(long uid, long contentId) throws Exception {
        File file = new File(TestSupport.tempDir("live"), contentId + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
        params.add(new BasicNameValuePair("contentID", String.valueOf(contentId)));
        params.add(new BasicNameValuePair("albumIDs", String.valueOf(uid)));
        params.add(new BasicNameValuePair("filePath", file.getPath()));
        params.add(new BasicNameValuePair("fileType", "image"));
        String reply = HttpUtils.upload("http://pimg.photoshare.example/server_v4/content/addContent_v11.php", params);
        assertTrue(reply, reply.contains("\"status\":200"));
    }

    /** Makes uid follow (or unfollow) a live on the server through the follow call. */
    static String follow(long uid, long liveId, boolean follow) {
        return post("live/followLive_v1.php", "uid", uid, "liveID", liveId, "follow", follow);
    }

    /** A form post to the server API; the arguments are name, value pairs. */
    static String post(String endpoint, Object... pairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2)
            params.add(new BasicNameValuePair((String) pairs[i], String.valueOf(pairs[i + 1])));
        String reply = HttpUtils.request(true, "http://api.example/server_v4/" + endpoint, params);
        assertTrue(String.valueOf(reply), reply != null && reply.contains("\"status\":200"));
        return reply;
    }

    /** The laid-out row view at a list position (clicks on it behave as on screen). */
    static android.view.View row(final android.widget.AbsListView list, final int position) throws Exception {
        TestSupport.waitFor(() -> {
            list.requestLayout();
            return position >= list.getFirstVisiblePosition()
                    && list.getChildCount() > position - list.getFirstVisiblePosition();
        }, 5000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Clicks a view and lets the main looper run what the click posted. */
    static void click(android.view.View view) throws Exception {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
