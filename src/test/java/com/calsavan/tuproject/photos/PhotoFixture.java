package com.calsavan.tuproject.photos;

import android.graphics.Bitmap;
import android.graphics.Color;

import android.content.Intent;
import android.widget.TextView;

import com.calsavan.photobrowser.ImagePagerActivity;
import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.sync.UploadThread;
import com.calsavan.www.R;

import org.robolectric.Robolectric;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.sync.AlbumSyncThread;
import com.calsavan.tuproject.sync.ContentSyncThread;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.PasswordHasher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Test data for the photo screens: a user signed in, an album and photos on the server stand-in
 * (sent with the app's own HTTP calls, as its upload sends them) and brought into the databases
 * by the app's own album and content sync, then listed as the album page lists them.
 */
final class PhotoFixture {

    static final String API = "http://api.photoshare.example/server_v4/";

    final UserInfo user;
    final long albumId;

    private PhotoFixture(UserInfo user, long albumId) {
        this.user = user;
        this.albumId = albumId;
    }

    /** A user on the server stand-in (not signed in here). */
    static long otherUser(String name) {
        return StubServer.addUser("1390000" + (1000 + Math.abs(name.hashCode() % 9000)), "86", PasswordHasher.hash("pw"), name);
    }

    /** Signs a user in and makes an album of theirs on the server, with the given users as members. */
    static PhotoFixture signedInWithAlbum(String name, long... memberUids) throws Exception {
        long uid = StubServer.addUser("13800001000", "86", PasswordHasher.hash("pw"), name);
        UserInfo user = TestSupport.loginUser(uid, name);
        long albumId = 5000 + uid;
        List<NameValuePair> p = signed(user, "album/addAlbum_v4.php");
        p.add(new BasicNameValuePair("albumID", "" + albumId));
        p.add(new BasicNameValuePair("albumName", "Trip"));
        StringBuilder uids = new StringBuilder();
        for (long member : memberUids)
            uids.append(uids.length() > 0 ? "," : "").append(member);
        p.add(new BasicNameValuePair("uids", uids.toString()));
        HttpUtils.upload(API + "album/addAlbum_v4.php", p);
        return new PhotoFixture(user, albumId);
    }

    static List<NameValuePair> signed(UserInfo user, String endpoint) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("uid", "" + user.getUid()));
        p.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));
        p.add(new BasicNameValuePair("key", PasswordHasher.hash(user.getIntro() + API + endpoint)));
        return p;
    }

    /** Uploads a small JPEG as a photo of the album; extra pairs are name, value, name, value... */
    String addPhoto(long contentId, String... extra) throws Exception {
        File file = new File(TestSupport.tempDir("seed"), contentId + ".jpg");
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        List<NameValuePair> p = signed(user, "content/addContent_v11.php");
        p.add(new BasicNameValuePair("contentID", "" + contentId));
        p.add(new BasicNameValuePair("albumIDs", "" + albumId));
        for (int i = 0; i + 1 < extra.length; i += 2)
            p.add(new BasicNameValuePair(extra[i], extra[i + 1]));
        p.add(new BasicNameValuePair("filePath", file.getPath()));
        p.add(new BasicNameValuePair("fileType", "image"));
        return HttpUtils.upload("http://pimg.photoshare.example/server_v4/content/addContent_v11.php", p);
    }

    /** Uploads a short video (bytes the server keeps and serves back) to the album. */
    String addVideo(long contentId, byte[] data) throws Exception {
        File file = new File(TestSupport.tempDir("seed"), contentId + ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        List<NameValuePair> p = signed(user, "content/addVideo_v11.php");
        p.add(new BasicNameValuePair("contentID", "" + contentId));
        p.add(new BasicNameValuePair("albumIDs", "" + albumId));
        p.add(new BasicNameValuePair("contentType", "1"));
        p.add(new BasicNameValuePair("contentDuration", "3"));
        p.add(new BasicNameValuePair("size", "" + data.length));
        p.add(new BasicNameValuePair("filePath", file.getPath()));
        p.add(new BasicNameValuePair("fileType", "video"));
        return HttpUtils.upload("http://pvideo.photoshare.example/server_v4/content/addVideo_v11.php", p);
    }

    /** The app's own syncs bring the albums and the album's photos, comments and likes in. */
    void sync() {
        new AlbumSyncThread("albums").run();
        new ContentSyncThread("contents", albumId).run();
    }

    /** Lists the album as its page does (fills the browser's index), shoot-time order. */
    List<Content> listAlbum() {
        return ContentManager.getInstance().getContents(albumId, 0, 0, 200);
    }

    Content content(long contentId) {
        return ContentManager.getInstance().findContent(albumId, contentId);
    }

    /**
     * Opens the photo browser on the album's first photo as the album page does, clicks the
     * given views in turn and returns the Intent the browser sent.
     */
    Intent browserSends(int... clickIds) throws Exception {
        listAlbum();
        Intent browse = new Intent(app(), ImagePagerActivity.class);
        browse.putExtra("type", 0);
        browse.putExtra("albumID", albumId);
        browse.putExtra("position", 0L);
        browse.putExtra("sort", 0);
        final ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, browse).setup().get();
        final TextView shot = (TextView) pager.findViewById(R.id.cell_shoot_time);
        TestSupport.waitFor(() -> shot.getText().length() > 0, 5000);
        for (int id : clickIds)
            click(pager.findViewById(id));
        return org.robolectric.Shadows.shadowOf(pager).getNextStartedActivity();
    }

    /** Runs the app's upload step (as its upload thread does each second) until nothing is left. */
    static void uploadPending(int steps) throws Exception {
        java.lang.reflect.Constructor<UploadThread> make = UploadThread.class.getDeclaredConstructor(String.class);
        make.setAccessible(true);
        UploadThread uploader = make.newInstance("uploading");
        java.lang.reflect.Method next = UploadThread.class.getDeclaredMethod("uploadNext");
        next.setAccessible(true);
        for (int i = 0; i < steps; i++)
            next.invoke(uploader);
    }

    /**
     * Clicks a view and runs the main looper: the screens' click handlers let one click through
     * until the main looper runs again, as between a user's taps.
     */
    static void click(android.view.View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static TuApplication app() {
        return TuApplication.getInstance();
    }
}
