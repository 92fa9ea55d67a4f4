/*
 * Tests two album-chooser screens, each fed an intent built by hand. For forwarding, contents shot
 * into one album are wrapped as ListPhotoItem entries under the "photolist" extra. The target's
 * row is then tapped and the dialog confirmed. The target must then hold copies with the same
 * actual photo id and tags, its cached photo count must grow by the number forwarded, and the
 * source must keep its content. For the import chooser, an album created from the screen's own
 * dialog is chosen, and the result intent must return its id together with the bucketType and
 * profileID extras unchanged. Both flows select an album through rowOf and chooseAndConfirm.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forwarding photos into another album (ForwardingAlbumActivity) and choosing an import album (ForwardingBucketActivity). */
@RunWith(RobolectricTestRunner.class)
public class ForwardingTest {


    @Before
    public void setUp() throws Exception {
        // Each test resets the managers, restarts StubServer and logs in user 1001, so albums and
        // contents begin empty.
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(1001L, "Ann");
    }

    @After
    public void tearDown() {
        AlbumPageTest.closeAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the list position whose adapter item id equals albumId. For example, rows holding
     * ids 5, 9 and 12 give position 1 for album 9. An album that is not listed fails the test with
     * an AssertionError instead of returning -1.
     */
    private static int rowOf(ListView list, long albumId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == albumId) {
                return i;
            }
        }
        throw new AssertionError("album not listed: " + albumId);
    }

    /** Taps the album's row and confirms the forward dialog. */
    public static void chooseAndConfirm(ListView list, long albumId) {
        int row = rowOf(list, albumId);
        // Passes the row's item id as the click id, so the listener sees the same values as a real
        // tap.
        list.performItemClick(list, row, list.getAdapter().getItemId(row));
        idle();
        // The tap is expected to open a confirm dialog; the latest dialog shown is the one
        // confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idle();
    }

    @Test
    public void forwardedPhotoIsCopiedIntoTheChosenAlbum() throws Exception {
        // from is final because the waitFor lambda below captures it.
        final long from = AlbumPageTest.createAlbum("Trip");
        long to = AlbumPageTest.createAlbum("Family");
        AlbumActivity page = AlbumPageTest.shootInto(from);
        // The shot is stored without blocking the test, so the count is polled for up to 10000 ms.
        TestSupport.waitFor(() -> ContentManager.getInstance().countContents(from) == 1, 10000);
        Content shot = (Content) ContentManager.getInstance().getContents(from, 0, 0, 10).get(0);
        // Two tags on the source let the count of 2 on the copy show that tags travel with a
        // forwarded photo.
        TagContentManager.getInstance().addTagIfAbsent(shot.getContentId(), "beach");
        TagContentManager.getInstance().addTagIfAbsent(shot.getContentId(), "sea");

        ForwardingAlbumActivity forwarding = forward(page, to, shot);

        assertEquals(1L, ContentManager.getInstance().countContents(to));
        Content copy = (Content) ContentManager.getInstance().getContents(to, 0, 0, 10).get(0);
        // The copy shares the actual photo id, so it points at the same photo rather than at a new
        // one.
        assertEquals(shot.getActualPhotoId(), copy.getActualPhotoId());
        assertEquals(2, TagContentManager.getInstance().getActiveEntries(copy.getContentId()).size());
        assertEquals(1L, AlbumCache.getInstance().findAlbumById(to).getPhotoCount());
        // The source still counts 1, so forwarding copies and does not move.
        assertEquals(1L, ContentManager.getInstance().countContents(from));
        assertEquals(forwarding.getString(R.string.forward_done), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(forwarding).getResultCode());

        // two photos forwarded together add two to the album's count
        AlbumPageTest.shootInto(from);
        TestSupport.waitFor(() -> ContentManager.getInstance().countContents(from) == 2, 10000);
        List shots = ContentManager.getInstance().getContents(from, 0, 0, 10);
        // A new album starts at zero, so its counts of 2 come only from this one two-photo
        // forward.
        long both = AlbumPageTest.createAlbum("Both");
        forward(page, both, (Content) shots.get(0), (Content) shots.get(1));
        assertEquals(2L, ContentManager.getInstance().countContents(both));
        assertEquals(2L, AlbumCache.getInstance().findAlbumById(both).getPhotoCount());
    }

    /** Sends the intent that the album page's batch "forward" sends, and chooses the album. */
    private static ForwardingAlbumActivity forward(Activity page, long albumId, Content... contents) {
        // Each item carries the content id, album id and actual photo id of one content, in the
        // order the contents were passed.
        ArrayList<ListPhotoItem> photos = new ArrayList<ListPhotoItem>();
        for (Content content : contents) {
            ListPhotoItem item = new ListPhotoItem();
            item.setContentId(content.getContentId());
            item.setAlbumId(content.getAlbumId());
            item.setActualPhotoId(content.getActualPhotoId());
            photos.add(item);
        }
        Intent intent = new Intent(page, ForwardingAlbumActivity.class);
        intent.putParcelableArrayListExtra("photolist", photos);
        ForwardingAlbumActivity forwarding = AlbumPageTest.start(ForwardingAlbumActivity.class, intent);
        chooseAndConfirm((ListView) forwarding.findViewById(R.id.content_list), albumId);
        return forwarding;
    }

    @Test
    public void importAlbumChoiceReturnsTheAlbumAndCanCreateOne() throws Exception {
        AlbumPageTest.createAlbum("Trip");
        // the intent ImageGridForBucketPhotoAutoCategoryActivity sends
        Intent intent = new Intent(TuApplication.getInstance(), ForwardingBucketActivity.class);
        // These two extras are checked at the end to come back unchanged in the result intent.
        intent.putExtra("bucketType", 2);
        intent.putExtra("profileID", 7L);
        ForwardingBucketActivity chooser = AlbumPageTest.start(ForwardingBucketActivity.class, intent);
        ListView list = (ListView) chooser.findViewById(R.id.content_list);

        // The header's right text opens the create-album input on the chooser.
        chooser.findViewById(R.id.nav_right_text).performClick();
        idle();
        ((EditText) chooser.findViewById(R.id.create_album_input)).setText("New one");
        chooser.findViewById(R.id.create_album_confirm).performClick();
        idle();
        Album created = null;
        // Scans the cached albums for the new name; if several match, the loop keeps the last one.
        for (Object o : AlbumCache.getInstance().listAlbums(false, false)) {
            if ("New one".equals(((Album) o).getName())) {
                created = (Album) o;
            }
        }
        assertTrue(created != null);

        // The list was looked up before the album was created, so this relies on its adapter
        // listing the new album; otherwise rowOf fails.
        chooseAndConfirm(list, created.getAlbumId());
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // getLongExtra defaults to 0, so a result without "albumID" cannot match a real id.
        assertEquals((long) created.getAlbumId(), result.getLongExtra("albumID", 0));
        assertEquals(2, result.getIntExtra("bucketType", -1));
        assertEquals(7L, result.getLongExtra("profileID", 0));
    }
}
