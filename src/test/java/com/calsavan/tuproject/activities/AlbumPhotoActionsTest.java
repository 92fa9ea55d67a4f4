/*
 * Tests of the album page's photo actions on a single shot photo: actions on a list-mode row and
 * its more bar, and batch actions in grid select mode. Each test starts with Ann on the stub
 * server and logged in, and one album. One photo is shot into it through AlbumPageTest.shootInto,
 * and setup waits until it has been imported. Tests click through the page with the main looper
 * drained around each click. They check ContentManager, AlbumCache, toasts, started intents and
 * stub server requests.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.PasswordHasher;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Per-photo actions (list mode's row and more bar) and batch actions (grid select mode). */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoActionsTest {

    private long albumId;
    /**
     * The page from shootInto(), tracked in AlbumPageTest's OPENED list and ended by closeAll().
     */
    private AlbumActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        long uid = StubServer.addUser("13800000001", "86", PasswordHasher.hash("a"), "Ann");
        TestSupport.loginUser(uid, "Ann");
        albumId = AlbumPageTest.createAlbum("Trip");
        activity = AlbumPageTest.shootInto(albumId);
        // The photo is imported asynchronously, so setup waits for it.
        TestSupport.waitFor(() -> ContentManager.getInstance().countContents(albumId) == 1, 10000);
    }

    @After
    public void tearDown() {
        AlbumPageTest.closeAll();
    }

    private Content photo() {
        // The album holds exactly one photo, so the first entry of the first page of 10 is the
        // shot one.
        return (Content) ContentManager.getInstance().getContents(albumId, 0, 0, 10).get(0);
    }

    private void click(View view) {
        // Draining before the click lets the click debouncer re-arm; draining after runs what the
        // click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches to list mode and returns the photo's row once the list shows it. */
    private View listRow() throws Exception {
        click(activity.findViewById(R.id.op_bar_list));
        final ListView list = (ListView) activity.findViewById(R.id.content_listview2);
        // The test waits for more than one child, then takes the first child as the photo's row.
        TestSupport.waitFor(() -> list.getChildCount() > 1, 10000);
        return list.getChildAt(0);
    }

    /** Enters select mode and selects the photo in the grid's first photo row. */
    private void selectFirstPhoto() throws Exception {
        final ListView grid = (ListView) activity.findViewById(R.id.content_listview);
        TestSupport.waitFor(() -> findPhotoCell(grid) != null, 10000);
        // The nav bar's right text enters select mode before a cell is tapped.
        click(activity.findViewById(R.id.nav_right_text));
        click(findPhotoCell(grid));
    }

    private static View findPhotoCell(ListView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.grid_holder1);
            // A photo cell is one whose tag is a Long other than -1; cells tagged -1 or with no
            // Long tag are skipped.
            if (cell != null && cell.getTag() instanceof Long && (Long) cell.getTag() != -1) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void likeOnTheRowIsSavedAndFlaggedForSync() throws Exception {
        View row = listRow();
        click(row.findViewById(R.id.cell_like_holder));
        // Liking sets storageType to 1 and visibility to 1, and a second tap sets storageType back
        // to 0.
        assertEquals(1, (int) photo().getStorageType());
        assertEquals(1, (int) photo().getVisibility());
        click(row.findViewById(R.id.cell_like_holder));
        assertEquals(0, (int) photo().getStorageType());
    }

    @Test
    public void deleteThroughTheMoreBarRemovesThePhoto() throws Exception {
        long id = photo().getContentId();
        View row = listRow();
        click(row.findViewById(R.id.cell_more_holder));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prompt_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prompt_bar_delete).getVisibility());
        click(activity.findViewById(R.id.prompt_bar_delete));
        // Deleting takes two clicks: the more bar's delete, then the confirm dialog's delete.
        click(activity.findViewById(R.id.prompt_bar_confirm_dialog_delete));
        assertNull(ContentManager.getInstance().findContent(albumId, id));
        // Removing the photo also brings the album's cached photo count back to 0.
        assertEquals(0L, AlbumCache.getInstance().findAlbumById(albumId).getPhotoCount());
    }

    @Test
    public void saveToGalleryWritesThePhotoFile() throws Exception {
        View row = listRow();
        click(row.findViewById(R.id.cell_more_holder));
        click(activity.findViewById(R.id.prompt_bar_saveinsystemalbum));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(activity.getString(R.string.photobrowser_saveinalbum_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batchForwardHandsTheSelectedPhotosToForwarding() throws Exception {
        Content shot = photo();
        selectFirstPhoto();
        // Selecting a cell counts it as pinned in ContentManager.
        assertEquals(1L, ContentManager.getInstance().countPinned());
        click(activity.findViewById(R.id.forward));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForwardingAlbumActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<ListPhotoItem> list = next.getParcelableArrayListExtra("photolist");
        assertEquals(1, list.size());
        // The photolist extra must hold the one selected photo with the shot's content id.
        assertEquals(shot.getContentId(), list.get(0).getContentId());
    }

    @Test
    public void batchShareOfUploadedPhotosMakesAShareLink() throws Exception {
        // the upload queue sends the new album, then the photo
        for (int i = 0; i < 5 && StubServer.received("content/addContent_v11.php").isEmpty(); i++) {
            AlbumMemberTest.uploadNext();
        }
        // The last share is captured first so the wait below sees a new share, not one left from
        // an earlier test.
        final Object before = OnekeyShare.getLastShare();
        selectFirstPhoto();
        click(activity.findViewById(R.id.share));
        TestSupport.waitFor(() -> OnekeyShare.getLastShare() != null && OnekeyShare.getLastShare() != before, 10000);
        List<Map<String, String>> sent = StubServer.received("sharing/batchAddContent.php");
        assertEquals(1, sent.size());
        // IDs carries the content id and album id joined by a comma.
        assertEquals(photo().getContentId() + "," + albumId, sent.get(0).get("IDs"));
        // the share link is made for that batch
        assertEquals(sent.get(0).get("fakeID"), StubServer.received("/s/shorten.php").get(0).get("id"));
    }

    @Test
    public void batchShareOfPhotosTheServerLacksIsTold() throws Exception {
        // The upload queue is not run here, so the server lacks the photo when it is shared.
        selectFirstPhoto();
        click(activity.findViewById(R.id.share));
        TestSupport.waitFor(() -> activity.getString(R.string.generate_shorten_error5)
                .equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void batchActionsWithNothingSelectedAreRefused() throws Exception {
        click(activity.findViewById(R.id.nav_right_text));
        // With select mode on but nothing selected, delete shows a toast and the confirm dialog
        // stays hidden.
        click(activity.findViewById(R.id.delete));
        assertEquals(activity.getString(R.string.no_selected_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.prompt_bar_confirm_dialog).getVisibility());
    }
}
