/*
 * Drives the photo picker under Robolectric against the fake phone media and the stub server. It
 * checks that photos picked there end up as Content rows of an album and as addContent requests in
 * three cases: from an album page, from the main screen through the album chooser, and into an
 * album created in the picker's own panel. Other tests switch a phone folder off in
 * BucketActivity, or act on one photo through the pager that a grid cell opens. Each test adds
 * phone media, then calls scanPhone so the sync service reads it in, and only then opens screens.
 * Results between activities are handed back by hand with receiveResult.
 */
package com.calsavan.tuproject.local;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.BucketActivity;
import com.calsavan.tuproject.activities.BucketImageGridPagerActivity;
import com.calsavan.tuproject.activities.ForwardingBucketActivity;
import com.calsavan.tuproject.activities.ForwardingTest;
import com.calsavan.tuproject.activities.MainActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDao;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.manager.NativeAlbumCache;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerImportTest {

    /**
     * Id of the album saved in setUp under the name Trip. The album-page picker and the chooser
     * both target it.
     */
    private static final long ALBUM = 7001L;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(603L, "me");
        StubServer.knowUser(603L, "pw", "me"); // so the sync service's login check keeps the user
        // Installed before any test adds media, so every insert goes through the typed provider.
        PhoneMedia.install();
        TestSupport.saveAlbum(ALBUM, "Trip", 603L, "me");
    }

    @After
    public void tearDown() {
        // runs the clicks' pending re-enable (ButterKnife ignores all clicks until it has run)
        shadowOf(Looper.getMainLooper()).idle();
        SyncServiceManager.getInstance().stopService(false);
    }

    private void scanPhone() throws Exception {
        // Starting the service starts the phone scan. The wait ends once the stub server has a
        // statPhotoVideo request and the image load thread has ended, or fails after 15 s. Tests
        // add their media before calling this.
        SyncServiceManager.getInstance().startService();
        TestSupport.waitFor(() -> !StubServer.received("stat/statPhotoVideo_v1.php").isEmpty()
                && !SyncServiceManager.getInstance().getImageLoadThread().isAlive(), 15000);
    }

    /** Two camera photos, scanned in, with room to import them; their ids. */
    private long[] twoCameraPhotos() throws Exception {
        // Both photos land in DCIM/Camera/, so they share one bucket id; their sizes are 40x30 and
        // 30x40.
        long[] ids = {PhoneMedia.addImage("DCIM/Camera/", "one.jpg", 40, 30), PhoneMedia.addImage("DCIM/Camera/", "two.jpg", 30, 40)};
        scanPhone();
        // Registers 100000 blocks at the storage root, 90000 of them free and 90000 available. It
        // is set after the scan and before any picker opens.
        ShadowStatFs.registerStats(StoragePaths.getStorageRoot(), 100000, 90000, 90000);
        return ids;
    }

    /**
     * In album mode the picker imports straight into ALBUM. Two Content rows must appear, each
     * tied to ALBUM, to one of the two phone ids, and to the same actual photo id as its scanned
     * NativePhoto.
     */
    @Test
    public void selectedPhonePhotosAreImportedIntoTheAlbum() throws Exception {
        long[] ids = twoCameraPhotos();
        ImageGridForBucketPhotoAutoCategoryActivity activity = openPicker(pickerFrom(true));
        selectAllAndGoOn(activity);

        TestSupport.waitFor(() -> TuApplication.getInstance().getMainDaoSession().getContentDao().count() == 2, 10000);
        assertTrue(activity.isFinishing());
        List<Content> contents = TuApplication.getInstance().getMainDaoSession().getContentDao().loadAll();
        for (Content c : contents) {
            assertEquals(ALBUM, (long) c.getAlbumId());
            assertTrue(c.getNativeImageId().equals(ids[0] + "") || c.getNativeImageId().equals(ids[1] + ""));
            assertEquals(c.getActualPhotoId(), NativePhotoManager.getInstance().findByKey(c.getNativeImageId()).getActualID());
        }
    }

    /** Selects every photo of the picker's first tab and taps "Next" (or "Import" from an album). */
    private static void selectAllAndGoOn(ImageGridForBucketPhotoAutoCategoryActivity picker) throws Exception {
        // An idle after each click runs the posted work, including the re-enable that the tearDown
        // comment describes, so the second click is not ignored.
        picker.findViewById(R.id.opbar_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.nav_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the album's two photos left the upload queue; returns the addContent requests for it. */
    private static List<Map<String, String>> uploadedInto(long albumId) throws Exception {
        // Ends when ContentManager counts 2 contents in the album and no Content row of that album
        // has status 1, or fails after 20 s.
        TestSupport.waitFor(() -> ContentManager.getInstance().countContents(albumId) == 2
                && TuApplication.getInstance().getMainDaoSession().getContentDao().queryBuilder().where(
                        ContentDao.Properties.albumId.eq(albumId), ContentDao.Properties.status.eq(1)).count() == 0, 20000);
        List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
        for (Map<String, String> request : StubServer.received("content/addContent_v11.php")) {
            // Keeps only requests whose albumIDs text contains the album id's digits; requests for
            // other albums are dropped.
            if (request.get("albumIDs").contains(String.valueOf(albumId))) {
                sent.add(request);
            }
        }
        return sent;
    }

    /**
     * Follows the main-screen path: album cell, then picker, then album chooser, then back to
     * main, and finally the upload of both photos.
     */
    @Test
    public void photosPickedFromTheMainScreenGoIntoTheChosenAlbumAndToTheServer() throws Exception {
        Album album = AlbumCache.getInstance().findAlbumById(ALBUM);
        album.setSyncState(1); // made here: the upload queue sends it before its photos
        AlbumCache.getInstance().saveAlbum(album);
        twoCameraPhotos();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView albums = main.findViewById(R.id.content_list);
        View cell = albums.getAdapter().getView(0, null, albums);
        TextView synced = cell.findViewById(R.id.new_image_info);
        // The wait needs row 0's getView to return the same view object as cell, so the text it
        // checks belongs to the cell that is clicked next. It also needs that cell's caption to
        // read 0 of 2 photos synced.
        TestSupport.waitFor(() -> albums.getAdapter().getView(0, null, albums) == cell
                && synced.getText().toString().equals("0 of 2 photos synced"), 10000);
        cell.findViewById(R.id.bucket_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The album cell starts the picker for a result with request code 1003; that same intent
        // opens the picker below.
        assertEquals(1003, pick.requestCode);
        ImageGridForBucketPhotoAutoCategoryActivity picker = openPicker(pick.intent);
        selectAllAndGoOn(picker);
        // Opened from the main screen, Next in the picker starts the album chooser for a result
        // instead of importing.
        Intent forward = shadowOf(picker).getNextStartedActivityForResult().intent;
        ForwardingBucketActivity chooser = Robolectric.buildActivity(ForwardingBucketActivity.class, forward).setup().get();
        ForwardingTest.chooseAndConfirm((ListView) chooser.findViewById(R.id.content_list), ALBUM);
        // Each result is passed back by hand: first the chooser's to the picker, which then
        // finishes, then the picker's code and intent to main.
        shadowOf(picker).receiveResult(forward, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Both photos must reach the server as addContent requests naming ALBUM.
        assertEquals(2, uploadedInto(ALBUM).size());
    }

    @Test
    public void albumMadeInThePickersOwnPanelReachesTheServerOnceWithItsPhotos() throws Exception {
        // With no albums saved, Next in the picker opened from the albums tab shows the
        // create-album panel instead of a chooser.
        TuApplication.getInstance().getMainDaoSession().getAlbumDao().deleteAll();
        twoCameraPhotos();
        ImageGridForBucketPhotoAutoCategoryActivity picker = openPicker(pickerFrom(false));
        selectAllAndGoOn(picker);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.album_dialog).getVisibility());
        ((EditText) picker.findViewById(R.id.create_album_input)).setText("Trip");
        picker.findViewById(R.id.create_album_confirm).performClick();

        // The new album's id is read from the picker's result intent; it is 0 if the extra is
        // missing.
        long albumId = shadowOf(picker).getResultIntent().getLongExtra("albumID", 0);
        assertEquals(2, uploadedInto(albumId).size());
        // The album is sent exactly once, by name, even though its photos are uploaded as well.
        assertEquals(1, StubServer.received("album/addAlbum_v4.php").size());
        assertEquals("Trip", StubServer.received("album/addAlbum_v4.php").get(0).get("albumName"));
    }

    /**
     * Puts photos in two folders. Turning the Memes folder's switch off and saving leaves only the
     * camera photo in the listing.
     */
    @Test
    public void folderSwitchedOffInManageFoldersLeavesThePicker() throws Exception {
        long camera = PhoneMedia.addImage("DCIM/Camera/", "one.jpg", 40, 30);
        long other = PhoneMedia.addImage("Pictures/Memes/", "two.jpg", 30, 40);
        scanPhone();

        BucketActivity folders = Robolectric.buildActivity(BucketActivity.class,
                new Intent(TuApplication.getInstance(), BucketActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = folders.findViewById(R.id.content_list);
        // The bucket id of the Memes photo as the scan recorded it; it is then used to look up
        // that folder's native album.
        String otherBucket = NativePhotoManager.getInstance().findByKey(other + "").getNativeBucketID();
        Switch otherSwitch = null;
        // Only rows laid out in the list are searched. If no row shows a path ending in Memes,
        // otherSwitch stays null and the test fails at the check below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView path = list.getChildAt(i).findViewById(R.id.cell_album_path);
            if (path != null && path.getText().toString().endsWith("Memes")) {
                otherSwitch = list.getChildAt(i).findViewById(R.id.cell_bucket_scan);
            }
        }
        assertTrue(otherSwitch.isChecked());
        otherSwitch.performClick();
        // nav_right_text saves the switches and finishes the screen with RESULT_OK.
        folders.findViewById(R.id.nav_right_text).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        // The switched-off folder's native album gets sort order 0.
        assertEquals(0, NativeAlbumCache.getInstance().findNativeAlbumByName(otherBucket).getSortOrder());
        List<?> shown = NativePhotoManager.getInstance().listByType(0, 0, 0, 0);
        assertEquals(1, shown.size());
        assertEquals(camera + "", ((NativePhoto) shown.get(0)).getNativeImageID());
    }

    /** The picker as an album page (its albumID) or the albums tab opens it. */
    private static Intent pickerFrom(boolean album) {
        Intent intent = new Intent(TuApplication.getInstance(), ImageGridForBucketPhotoAutoCategoryActivity.class);
        intent.putExtra("fromAlbum", album);
        return album ? intent.putExtra("albumID", ALBUM) : intent;
    }

    private ImageGridForBucketPhotoAutoCategoryActivity openPicker(Intent intent) throws Exception {
        ImageGridForBucketPhotoAutoCategoryActivity picker =
                Robolectric.buildActivity(ImageGridForBucketPhotoAutoCategoryActivity.class, intent).setup().get();
        TextView caption = picker.findViewById(R.id.nav_caption);
        // Each check idles the main looper for 100 ms so the picker's posted loading runs. A
        // caption ending in /2 is taken as both scanned photos being listed; the wait gives up
        // after 10 s.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return caption.getText().toString().endsWith("/2");
        }, 10000);
        return picker;
    }

    /** Taps the last photo cell of the grid on screen; returns the pager it opens. */
    private BucketImageGridPagerActivity openPagerOnLastCell(ImageGridForBucketPhotoAutoCategoryActivity picker) throws Exception {
        // Fragments without a view are skipped. The first grid with children gets the click, on
        // its last child's image.
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            GridView grid = fragment.getView() == null ? null : (GridView) fragment.getView().findViewById(R.id.gridview);
            if (grid != null && grid.getChildCount() > 0) {
                grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
                // The cell starts the pager for a result, and the pager is built from that same
                // intent, so its pos extra is the tapped cell's position.
                Intent pager = shadowOf(picker).getNextStartedActivityForResult().intent;
                return Robolectric.buildActivity(BucketImageGridPagerActivity.class, pager).setup().get();
            }
        }
        throw new AssertionError("no photo cell on screen");
    }

    /** The phone photo the pager shows: the pager and the grid list the same photos in the same order. */
    private static String shownBy(BucketImageGridPagerActivity pager) {
        List<?> photos = NativePhotoManager.getInstance().listByType(0, 0, ALBUM, 0);
        // pos defaults to -1 when missing, and get(-1) then throws.
        return ((NativePhoto) photos.get(pager.getIntent().getIntExtra("pos", -1))).getNativeImageID();
    }

    /**
     * Selecting in the pager and tapping its right text finishes it with type import. Given that
     * result, the picker imports exactly that one photo.
     */
    @Test
    public void photoChosenInThePagerIsTheOneImported() throws Exception {
        twoCameraPhotos();
        ImageGridForBucketPhotoAutoCategoryActivity picker = openPicker(pickerFrom(true));

        BucketImageGridPagerActivity pager = openPagerOnLastCell(picker);
        String chosen = shownBy(pager);
        pager.findViewById(R.id.cb_selected_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.nav_right_text).performClick();
        assertTrue(pager.isFinishing());
        assertEquals("import", shadowOf(pager).getResultIntent().getStringExtra("type"));
        // The pager's result is handed to the picker by hand, with the pager's own intent as the
        // request.
        shadowOf(picker).receiveResult(pager.getIntent(), Activity.RESULT_OK, shadowOf(pager).getResultIntent());

        TestSupport.waitFor(() -> TuApplication.getInstance().getMainDaoSession().getContentDao().count() == 1, 10000);
        Content content = TuApplication.getInstance().getMainDaoSession().getContentDao().loadAll().get(0);
        assertEquals(chosen, content.getNativeImageId());
        assertEquals(ALBUM, (long) content.getAlbumId());
    }

    @Test
    public void photoDeletedInThePagerLeavesThePhone() throws Exception {
        twoCameraPhotos();
        ImageGridForBucketPhotoAutoCategoryActivity picker = openPicker(pickerFrom(true));

        BucketImageGridPagerActivity pager = openPagerOnLastCell(picker);
        String chosen = shownBy(pager);
        // The file path is read before the delete, because the NativePhoto is gone afterwards.
        String file = NativePhotoManager.getInstance().findByKey(chosen).getOriginalPath();
        pager.findViewById(R.id.delete_btn).performClick();
        // Delete asks first: the latest dialog's confirm button does the delete, and the idle runs
        // its posted work.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!new File(file).exists());
        assertNull(NativePhotoManager.getInstance().findByKey(chosen));
        // This query goes through the typed provider, so only image rows count: two before the
        // delete, one after.
        try (Cursor rows = TuApplication.getInstance().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }
}
