/*
 * Drives the profile-related screens under Robolectric against an in-process stub server. Each
 * test starts from a fresh login whose stored password hash matches the hash the stub server
 * holds. It then builds an activity, edits its fields, taps its buttons, and checks what the stub
 * server received, what the local user store holds, and which Intent or toast the screen produced.
 * Server work runs asynchronously, so tests poll with TestSupport.waitFor before they assert
 * server-side effects. The tests cover the messages list, nickname, password, avatar, feedback,
 * the ad page and the profile rows.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.ad.ADActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages; change info (avatar), nickname and password; general settings, feedback, the ad page. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * Id the stub server assigned to the logged-in user, set fresh in setUp; tests use it to read
     * the user back from the local DAO and to check the uid sent with the avatar upload.
     */
    private long me;

    /**
     * Managers are reset and the server is started before the user is added, so every test begins
     * with one known account and an empty request log.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        me = StubServer.addUser("13800000000", "86", PasswordHasher.hash("old-secret"), "me");
        TestSupport.loginUser(me, "me");
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        // The local user row is re-saved with the same hash the server stores and then reloaded,
        // so the password screen's local check of the current password compares against it.
        user.setPwd(PasswordHasher.hash("old-secret"));
        UserCache.getInstance().upsertUser(user);
        TuApplication.getInstance().loadCurrentUser();
    }

    /**
     * Builds the activity from an explicit Intent and runs it through create, start and resume via
     * setup(), so its views are laid out before the test reads them.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(TuApplication.getInstance(), type)).setup().get();
    }

    /**
     * Logs in directly over HTTP with the test phone number and the given hash and returns only
     * the JSON status field, letting tests see which hash the server currently accepts.
     */
    private static String serverLogin(String pwd) throws Exception {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("number", "13800000000"));
        pairs.add(new BasicNameValuePair("pwd", pwd));
        pairs.add(new BasicNameValuePair("regCode", "86"));
        return new JSONObject(HttpUtils.request(true,
                "http://user.service.example/server_v4/user_v2/verifyPhone_v3.php", pairs)).getString("status");
    }

    @Test
    public void messagesListTheUnreadLikesAndCommentsOpenTheirPhotoAndClear() throws Exception {
        // The photo is saved into a saved album so the message rows can resolve it; its actual
        // photo id 6001 is what the later thumbnail request carries as contentID.
        TestSupport.saveAlbum(9001L, "Holiday", me, "me");
        Content photo = new Content();
        photo.setAlbumId(9001L);
        photo.setContentId(5001L);
        photo.setCreateTime(1000L);
        photo.setPostTime(1000L);
        photo.setUploaderName("");
        photo.setAddress("");
        photo.setAlbumIds("");
        photo.setOwnerId(me);
        photo.setActualPhotoId(6001L);
        ContentManager.getInstance().saveContent(photo);
        // as LikeManager records a new like on my photo 5001 of album 9001 by user 77
        MessageCache.getInstance().insertMessageWithType(5001L, 9001L, 0L, 77L, 2000L, 1, 0, 0);
        // and the comment sync a new comment of user 77 on it
        Comment comment = new Comment();
        comment.setCommentId(8001L);
        comment.setAlbumId(9001L);
        comment.setPhotoId(5001L);
        comment.setUid(77L);
        comment.setName("Bob");
        comment.setMsg("nice");
        comment.setAttachment("");
        comment.setSvrStatus(0);
        comment.setRefCommentId(0L);
        // The real current time is used, and the expected text is formatted the same way with
        // HH:mm, so the check does not depend on the clock.
        long commented = System.currentTimeMillis();
        comment.setCreateTime(commented);
        CommentCache.getInstance().syncComments(java.util.Collections.singletonList(comment));

        MessageActivity activity = start(MessageActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.content_listview);
        // One like message plus one comment gives two rows.
        assertEquals(2, list.getAdapter().getCount());
        // the comment's row shows its time and the photo's thumbnail
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(commented)),
                ((TextView) row.findViewById(R.id.cell_message_createtime)).getText().toString());
        // Waits until the list has asked the stub server for the thumbnail with contentID 6001,
        // which shows the row resolved content 5001 to its stored photo.
        TestSupport.waitFor(() -> StubServer.received("getThumbnail_v5.php").stream().anyMatch(p -> "6001".equals(p.get("contentID"))), 10000);
        // Clicking row 0 must start CommentActivity with that photo's photo and album ids as
        // extras.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(5001L, comments.getLongExtra("photoID", 0));
        assertEquals(9001L, comments.getLongExtra("albumID", 0));

        // The right nav image clears the messages: the list empties and the cache reports no
        // unread messages from others.
        MainTabsTest.click(activity.findViewById(R.id.nav_right_image));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, MessageCache.getInstance().countUnreadOthers());
    }

    @Test
    public void changingTheNicknameRenamesTheUserOnTheServerAndHere() throws Exception {
        // The field is prefilled from the current user; after the save tap the test waits for the
        // screen to finish, then checks the new name reached changeInfo_v3 and the local user DAO.
        ChangeNicknameActivity activity = start(ChangeNicknameActivity.class);
        EditText name = (EditText) activity.findViewById(R.id.nickname);
        assertEquals("me", name.getText().toString());
        name.setText("Ann");
        MainTabsTest.click(activity.findViewById(R.id.nav_right_text));
        TestSupport.waitFor(activity::isFinishing, 10000);
        assertEquals("Ann", StubServer.received("user_v2/changeInfo_v3.php").get(0).get("name"));
        assertEquals("Ann", TuApplication.getInstance().getUserDaoSession().getUserDao().load(me).getName());
    }

    @Test
    public void anEmptyOrUnchangedNicknameSendsNothing() throws Exception {
        // A blank name only shows the empty tip and keeps the screen open. A name equal to the
        // current one closes the screen at once, with no wait, and sends no request.
        ChangeNicknameActivity activity = start(ChangeNicknameActivity.class);
        EditText name = (EditText) activity.findViewById(R.id.nickname);
        name.setText("  ");
        MainTabsTest.click(activity.findViewById(R.id.nav_right_text));
        assertEquals(activity.getString(R.string.change_nickname_empty_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        name.setText("me");
        MainTabsTest.click(activity.findViewById(R.id.nav_right_text));
        assertTrue(activity.isFinishing());
        assertTrue(StubServer.received("user_v2/changeInfo_v3.php").isEmpty());
    }

    @Test
    public void changingThePasswordChangesItOnTheServerAndHere() throws Exception {
        // Save must leave the new hash in the local DAO, and the server must then give status 200
        // for the new hash and 600 for the old one.
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.login_password)).setText("old-secret");
        ((EditText) activity.findViewById(R.id.enter_pwd)).setText("new-secret");
        ((EditText) activity.findViewById(R.id.reset_password_confirm)).setText("new-secret");
        MainTabsTest.click(activity.findViewById(R.id.nav_right_text));
        TestSupport.waitFor(activity::isFinishing, 10000);
        assertEquals(PasswordHasher.hash("new-secret"),
                TuApplication.getInstance().getUserDaoSession().getUserDao().load(me).getPwd());
        assertEquals("200", serverLogin(PasswordHasher.hash("new-secret")));
        assertEquals("600", serverLogin(PasswordHasher.hash("old-secret")));
    }

    @Test
    public void aWrongCurrentPasswordOrAMismatchSendsNothing() throws Exception {
        // Each invalid submit sets an error on the offending field instead of sending. The wrong
        // current password is caught first, then the confirm mismatch. Afterwards no
        // changePassword request exists and the old hash still logs in.
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        EditText old = (EditText) activity.findViewById(R.id.login_password);
        EditText confirm = (EditText) activity.findViewById(R.id.reset_password_confirm);
        old.setText("wrong");
        ((EditText) activity.findViewById(R.id.enter_pwd)).setText("new-secret");
        confirm.setText("new-secret");
        MainTabsTest.click(activity.findViewById(R.id.nav_right_text));
        assertEquals(activity.getString(R.string.error_incorrect_password), old.getError().toString());
        old.setText("old-secret");
        confirm.setText("other");
        MainTabsTest.click(activity.findViewById(R.id.nav_right_text));
        assertEquals(activity.getString(R.string.reset_password_mismatch), confirm.getError().toString());
        assertTrue(StubServer.received("changePassword_v1.php").isEmpty());
        assertEquals("200", serverLogin(PasswordHasher.hash("old-secret")));
    }

    @Test
    public void aPickedAvatarIsCroppedAndUploaded() throws Exception {
        // A 64x64 solid-colour JPEG is written to a temp gallery folder so the pick result points
        // to a real, non-empty file.
        File picked = new File(TestSupport.tempDir("gallery"), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(picked);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        ChangeInfoActivity activity = start(ChangeInfoActivity.class);
        assertEquals("me", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
        // Tapping the avatar shows the prompt bar. Picking from the album must fire ACTION_PICK,
        // and its result is fed back with the file's Uri.
        MainTabsTest.click(activity.findViewById(R.id.user_avatar));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prompt_bar).getVisibility());
        MainTabsTest.click(activity.findViewById(R.id.change_avatar_pickfromalbum));
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The activity copies the picked image and passes its path to the crop screen; the test
        // returns that same path as the crop result.
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(com.calsavan.imageutil.CropImage.class.getName(), crop.getComponent().getClassName());
        String copy = crop.getStringExtra("image-path");
        assertTrue(new File(copy).length() > 0);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", copy));
        // Runs queued main-thread work for up to a second, so the crop result is handled before
        // the test polls for the upload request.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        TestSupport.waitFor(() -> !StubServer.received("user_v2/changeInfo_v3.php").isEmpty(), 10000);
        // The upload request carries the user's id, and the avatar URL then answers with content.
        assertEquals(String.valueOf(me), StubServer.received("user_v2/changeInfo_v3.php").get(0).get("uid"));
        // the server now serves the uploaded avatar
        assertNotNull(HttpUtils.request(false, ServerUrls.getAvatarUrl(me), null));
    }

    @Test
    public void feedbackMailsTheMessageAndNeedsAnAddress() throws Exception {
        // An address that fails validation shows feedback_error1 and starts nothing. A valid one
        // starts an ACTION_SENDTO mailto Intent with that address as the only recipient and the
        // message as the body.
        FeedbackActivity activity = start(FeedbackActivity.class);
        EditText address = (EditText) activity.findViewById(R.id.feedback_phone);
        ((EditText) activity.findViewById(R.id.feedback_message)).setText("It works");
        address.setText("no-address");
        MainTabsTest.click(activity.findViewById(R.id.feedback_submit));
        assertEquals(activity.getString(R.string.feedback_error1), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        address.setText("ann@mail.example");
        MainTabsTest.click(activity.findViewById(R.id.feedback_submit));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertArrayEquals(new String[] {"ann@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("It works", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAdPageLoadsTheAdTarget() throws Exception {
        // The web view must have last loaded the ad target URL, and the stub server must serve
        // that URL.
        ADActivity activity = start(ADActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals(ServerUrls.adInterstitialTargetUrl, shadowOf(web).getLastLoadedUrl());
        assertNotNull(HttpUtils.request(false, ServerUrls.adInterstitialTargetUrl, null));
    }

    @Test
    public void profileRowsOpenTheNameAndPhoneBindingScreens() throws Exception {
        // With the phone number cleared and the user reloaded, the phone row shows the bind
        // caption. Tapping it opens the binding screen with type 1 and a serializable snapshot of
        // the current user.
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        user.setTel("");
        UserCache.getInstance().upsertUser(user);
        TuApplication.getInstance().loadCurrentUser();
        ChangeInfoActivity activity = start(ChangeInfoActivity.class);
        TextView number = (TextView) activity.findViewById(R.id.phone_num);
        assertEquals(activity.getString(R.string.bind_tel_caption), number.getText().toString());
        MainTabsTest.click(number);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneAnePwdActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("type", 0));
        assertEquals(me, ((com.calsavan.tuproject.dao.user.UserInfoSnapshot) bind.getSerializableExtra("user")).getUserId());
        // The nickname row opens the nickname screen.
        MainTabsTest.click(activity.findViewById(R.id.nickname));
        assertEquals(ChangeNicknameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNicknameTheServerRefusesIsToldAndKeptOff() throws Exception {
        // the server forgets every account: it answers 600 for this user
        StubServer.reset();
        // With the stub server reset, the change request is still sent, but its reply leads to the
        // member error toast. The screen stays open and the local name stays unchanged.
        ChangeNicknameActivity activity = start(ChangeNicknameActivity.class);
        ((EditText) activity.findViewById(R.id.nickname)).setText("Ann");
        MainTabsTest.click(activity.findViewById(R.id.nav_right_text));
        TestSupport.waitFor(() -> !StubServer.received("user_v2/changeInfo_v3.php").isEmpty(), 10000);
        TestSupport.waitFor(() -> activity.getString(R.string.member_error_errortip)
                .equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(activity.isFinishing());
        assertEquals("me", TuApplication.getInstance().getUserDaoSession().getUserDao().load(me).getName());
    }
}
