/*
 * Exercises the comment screen of one photo, 7401, in an album shared by the signed-in user and
 * another member, under Robolectric with a stub server. Text comments are checked for trimming,
 * for refusal when blank or 61 characters long, and for saving and upload. Voice comments are
 * either recorded through the shadow recorder and compared byte for byte after upload, or
 * downloaded from the server and played. Delete and like go through the same screen. Comments from
 * the other member are seeded by calling HttpUtils against the stub before the screen opens.
 */
package com.calsavan.tuproject.photos;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.CommentActivity;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.www.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Fixed file contents used as the recording; each voice test compares files with it byte for
     * byte.
     */
    private static final byte[] VOICE = "#!AMR\n pretend voice frames".getBytes();

    private PhotoFixture f;
    private long bob;

    /**
     * The photo is added and synced before each test, so a Content row exists for 7401 whose
     * comment and like state can be checked.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        bob = PhotoFixture.otherUser("Bob");
        f = PhotoFixture.signedInWithAlbum("Ann", bob);
        f.addPhoto(7401);
        f.sync();
    }

    private CommentActivity openComments() throws Exception {
        // The intent comes from the photo browser's comment button; the assert checks that this
        // button leads to CommentActivity.
        Intent intent = f.browserSends(R.id.photo_footer_bar_comment);
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static List<Comment> comments(long albumId) {
        // Comments of photo 7401 in the given album, read from the cache.
        return CommentCache.getInstance().listComments(albumId, 7401);
    }

    private static Map<String, String> lastReceived(String path) {
        // The most recent request to path; if none was received, get(-1) throws.
        List<Map<String, String>> all = StubServer.received(path);
        return all.get(all.size() - 1);
    }

    @Test
    public void textCommentIsSavedShownAndUploaded() throws Exception {
        CommentActivity activity = openComments();
        ((EditText) activity.findViewById(R.id.comment_bottom_bar_textfield)).setText(" Nice shot ");
        PhotoFixture.click(activity.findViewById(R.id.comment_bottom_bar_text_send));

        // The comment is saved trimmed, with type 1 for text.
        List<Comment> list = comments(f.albumId);
        assertEquals(1, list.size());
        assertEquals("Nice shot", list.get(0).getMsg());
        assertEquals(Integer.valueOf(1), list.get(0).getType());
        // The list shows two rows besides the comments, so one comment gives 3. The like button is
        // in row 1, and comments start at row 2.
        assertEquals(3, ((ListView) activity.findViewById(R.id.comment_listview)).getAdapter().getCount());
        assertEquals(1, f.content(7401).getCommentCount());

        PhotoFixture.uploadPending(3);
        Map<String, String> sent = lastReceived("comment/addComment_v5.php");
        assertEquals("Nice shot", sent.get("msg"));
        // The id sent as commentID is the saved comment's own id.
        assertEquals("" + list.get(0).getCommentId(), sent.get("commentID"));
    }

    @Test
    public void emptyOrTooLongTextIsRefused() throws Exception {
        CommentActivity activity = openComments();
        EditText field = (EditText) activity.findViewById(R.id.comment_bottom_bar_textfield);
        field.setText("   ");
        PhotoFixture.click(activity.findViewById(R.id.comment_bottom_bar_text_send));
        assertEquals(activity.getString(R.string.comment_bottom_bar_text_error_prompt), ShadowToast.getTextOfLatestToast());
        // new char[61] holds 61 NUL chars, each replaced by y, so the field holds 61 characters
        // and is refused as too long.
        field.setText(new String(new char[61]).replace('\0', 'y'));
        PhotoFixture.click(activity.findViewById(R.id.comment_bottom_bar_text_send));
        assertEquals(activity.getString(R.string.comment_text_too_long_error), ShadowToast.getTextOfLatestToast());
        // the refused text stays in the field, to be shortened
        assertEquals(61, field.getText().length());
        // Neither attempt saved a comment.
        assertEquals(0, comments(f.albumId).size());
    }

    @Test
    public void recordedVoiceCommentIsKeptWithItsFileAndUploaded() throws Exception {
        CommentActivity activity = openComments();
        View box = activity.findViewById(R.id.comment_bottom_bar_voice_box);
        // Pressing the voice box starts recording. The private mediaRecorder field is read by
        // reflection to reach its shadow.
        box.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        Field field = CommentActivity.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = Shadow.extract((MediaRecorder) field.get(activity));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // what the microphone records (the shadow recorder writes nothing)
        FileOutputStream out = new FileOutputStream(recorder.getOutputPath());
        out.write(VOICE);
        out.close();
        final long down = System.currentTimeMillis();
        TestSupport.waitFor(() -> System.currentTimeMillis() - down > 1200, 3000); // the button held 1.2 s
        // Releasing the box ends the recording and saves the comment.
        box.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        List<Comment> list = comments(f.albumId);
        assertEquals(1, list.size());
        Comment voice = list.get(0);
        assertEquals(Integer.valueOf(0), voice.getType());
        // Type 0 marks voice; holding for 1.2 s is stored as a duration of 1.
        assertEquals(Integer.valueOf(1), voice.getDuration());
        // The recording is kept at the comment path for its id.
        assertArrayEquals(VOICE, Files.readAllBytes(new File(StoragePaths.getCommentPath(voice.getCommentId())).toPath()));

        PhotoFixture.uploadPending(3);
        assertEquals("0", lastReceived("comment/addComment_v5.php").get("type"));
        // Reading the file back from the voice comment URL shows that the upload sent the file
        // itself.
        byte[] served = HttpUtils.readBytes(new java.net.URL(
                com.calsavan.tuproject.constants.ServerUrls.getVoiceCommentUrl(voice.getCommentId())).openStream());
        assertArrayEquals(VOICE, served);
    }

    @Test
    public void anotherMembersVoiceCommentIsDownloadedAndPlayed() throws Exception {
        // Seeds a voice comment from the other member on the stub server: commentID 9901, type 0,
        // duration 2, with VOICE as its file.
        File recorded = new File(TestSupport.tempDir("seed"), "bob.amr");
        Files.write(recorded.toPath(), VOICE);
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("uid", "" + bob));
        p.add(new BasicNameValuePair("commentID", "9901"));
        p.add(new BasicNameValuePair("albumID", "" + f.albumId));
        p.add(new BasicNameValuePair("photoID", "7401"));
        p.add(new BasicNameValuePair("type", "0"));
        p.add(new BasicNameValuePair("duration", "2"));
        p.add(new BasicNameValuePair("msg", ""));
        p.add(new BasicNameValuePair("filePath", recorded.getPath()));
        p.add(new BasicNameValuePair("fileType", "voice"));
        HttpUtils.upload("http://comment.photoshare.example/server_v4/comment/addComment_v5.php", p);

        final List<DataSource> played = new ArrayList<DataSource>();
        // Each player data source is recorded and reported with a 2000 ms duration and no
        // preparation delay, so playback can be observed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        CommentActivity activity = openComments();
        final ListView list = (ListView) activity.findViewById(R.id.comment_listview);
        // One comment plus the two other rows gives 3. Position 2 is that comment, and clicking it
        // downloads and plays it.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3, 10000);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(2), 2, 2);

        final File local = new File(StoragePaths.getCommentPath(9901));
        TestSupport.waitFor(() -> played.size() > 0, 10000);
        assertArrayEquals(VOICE, Files.readAllBytes(local.toPath()));
        // The player was given the downloaded local file.
        assertEquals(DataSource.toDataSource(local.getPath()), played.get(0));
    }

    /**
     * A menu item that reports the list row at position as its context-menu info, as a long press
     * would. The tests pass id 1 to delete.
     */
    private static RoboMenuItem menuItem(int id, final ListView list, final int position) {
        RoboMenuItem item = new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position);
            }
        };
        return item;
    }

    @Test
    public void ownUploadedCommentIsDeletedOnTheServerButAnotherMembersIsNot() throws Exception {
        // The other member's text comment, 9902, is seeded on the stub server with createtime 1.
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("uid", "" + bob));
        p.add(new BasicNameValuePair("commentID", "9902"));
        p.add(new BasicNameValuePair("albumID", "" + f.albumId));
        p.add(new BasicNameValuePair("photoID", "7401"));
        p.add(new BasicNameValuePair("type", "1"));
        p.add(new BasicNameValuePair("msg", "from Bob"));
        p.add(new BasicNameValuePair("createtime", "1"));
        HttpUtils.request(true, "http://comment.photoshare.example/server_v4/comment/addComment_v5.php", p);

        CommentActivity activity = openComments();
        ((EditText) activity.findViewById(R.id.comment_bottom_bar_textfield)).setText("mine");
        PhotoFixture.click(activity.findViewById(R.id.comment_bottom_bar_text_send));
        PhotoFixture.uploadPending(3);
        final ListView list = (ListView) activity.findViewById(R.id.comment_listview);
        // Two comments plus two rows gives 4: the other member's comment is at position 2 and the
        // user's own at position 3.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4, 10000);
        shadowOf(list).populateItems();

        // Deleting another member's comment is refused with a toast, and both comments stay in the
        // cache.
        activity.onContextItemSelected(menuItem(1, list, 2));
        assertEquals(activity.getString(R.string.delete_comment_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, comments(f.albumId).size());

        // The user's own, already uploaded comment leaves the list. After the next upload, exactly
        // one removeComment request reaches the server.
        activity.onContextItemSelected(menuItem(1, list, 3));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3, 5000);
        assertEquals("from Bob", comments(f.albumId).get(0).getMsg());
        PhotoFixture.uploadPending(3);
        assertEquals(1, StubServer.received("comment/removeComment_v3.php").size());
    }

    @Test
    public void likeFromCommentsMarksThePhotoLiked() throws Exception {
        CommentActivity activity = openComments();
        ListView list = (ListView) activity.findViewById(R.id.comment_listview);
        shadowOf(list).populateItems();
        // Row 1 of the list holds the like button for the photo.
        ImageView like = (ImageView) list.getChildAt(1).findViewById(R.id.cell_comment_liker_btn);
        PhotoFixture.click(like);
        // Liking sets storage type 1 on the photo's Content row, and the upload then sends
        // liked=1.
        assertEquals(1, f.content(7401).getStorageType());
        PhotoFixture.uploadPending(3);
        assertEquals("1", lastReceived("like/like_v4.php").get("liked"));
    }
}
