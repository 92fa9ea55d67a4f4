package com.calsavan.tuproject.local;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.BucketActivity;
import com.calsavan.tuproject.activities.BucketImageGridPagerActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.manager.AlbumCache;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerImportTest {

    private static final long ALBUM = 7001L;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(603L, "me");
        StubServer.knowUser(603L, "pw", "me"); // so the sync service's login check keeps the user
        PhoneMedia.install();
        Album album = new Album();
        album.setAlbumId(ALBUM);
        album.setName("Trip");
        album.setOwnerId(603L);
        album.setOwnerName("me");
        album.setDescription("");
        AlbumCache.getInstance().saveAlbum(album);
    }

    @After
    public void tearDown() {
        // runs the clicks' pending re-enable (ButterKnife ignores all clicks until it has run)
        shadowOf(Looper.getMainLooper()).idle();
        SyncServiceManager.getInstance().stopService(false);
    }

    private void scanPhone() throws Exception {
        SyncServiceManager.getInstance().startService();
        TestSupport.waitFor(() -> !StubServer.received("stat/statPhotoVideo_v1.php").isEmpty()
                && !SyncServiceManager.getInstance().getImageLoadThread().isAlive(), 15000);
    }

    @Test
    public void selectedPhonePhotosAreImportedIntoTheAlbum() throws Exception {
        long first = PhoneMedia.addImage("DCIM/Camera/", "one.jpg", 40, 30);
        long second = PhoneMedia.addImage("DCIM/Camera/", "two.jpg", 30, 40);
        scanPhone();
        ShadowStatFs.registerStats(StoragePaths.getStorageRoot(), 100000, 90000, 90000);

        Intent intent = new Intent(TuApplication.getInstance(), ImageGridForBucketPhotoAutoCategoryActivity.class);
        intent.putExtra("fromAlbum", true);
        intent.putExtra("albumID", ALBUM);
        ImageGridForBucketPhotoAutoCategoryActivity activity =
                Robolectric.buildActivity(ImageGridForBucketPhotoAutoCategoryActivity.class, intent).setup().get();
        TextView caption = activity.findViewById(R.id.nav_caption);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return caption.getText().toString().equals("0/2");
        }, 10000);
        activity.findViewById(R.id.opbar_select).performClick();
        TextView done = activity.findViewById(R.id.nav_right_text);
        assertEquals(activity.getString(R.string.import_backup), done.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        done.performClick();

        TestSupport.waitFor(() -> TuApplication.getInstance().getMainDaoSession().getContentDao().count() == 2, 10000);
        assertTrue(activity.isFinishing());
        List<Content> contents = TuApplication.getInstance().getMainDaoSession().getContentDao().loadAll();
        for (Content c : contents) {
            assertEquals(ALBUM, (long) c.getAlbumId());
            assertTrue(c.getNativeImageId().equals(first + "") || c.getNativeImageId().equals(second + ""));
            assertEquals(c.getActualPhotoId(), NativePhotoManager.getInstance().findByKey(c.getNativeImageId()).getActualID());
        }
    }

    @Test
    public void folderSwitchedOffInManageFoldersLeavesThePicker() throws Exception {
        long camera = PhoneMedia.addImage("DCIM/Camera/", "one.jpg", 40, 30);
        long other = PhoneMedia.addImage("Pictures/Memes/", "two.jpg", 30, 40);
        scanPhone();

        BucketActivity folders = Robolectric.buildActivity(BucketActivity.class,
                new Intent(TuApplication.getInstance(), BucketActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = folders.findViewById(R.id.content_list);
        String otherBucket = NativePhotoManager.getInstance().findByKey(other + "").getNativeBucketID();
        Switch otherSwitch = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView path = list.getChildAt(i).findViewById(R.id.cell_album_path);
            if (path != null && path.getText().toString().endsWith("Memes")) {
                otherSwitch = list.getChildAt(i).findViewById(R.id.cell_bucket_scan);
            }
        }
        assertTrue(otherSwitch.isChecked());
        otherSwitch.performClick();
        folders.findViewById(R.id.nav_right_text).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        assertEquals(0, NativeAlbumCache.getInstance().findNativeAlbumByName(otherBucket).getSortOrder());
        List<?> shown = NativePhotoManager.getInstance().listByType(0, 0, 0, 0);
        assertEquals(1, shown.size());
        assertEquals(camera + "", ((NativePhoto) shown.get(0)).getNativeImageID());
    }

    private ImageGridForBucketPhotoAutoCategoryActivity openPicker() throws Exception {
        Intent intent = new Intent(TuApplication.getInstance(), ImageGridForBucketPhotoAutoCategoryActivity.class);
        intent.putExtra("fromAlbum", true);
        intent.putExtra("albumID", ALBUM);
        ImageGridForBucketPhotoAutoCategoryActivity picker =
                Robolectric.buildActivity(ImageGridForBucketPhotoAutoCategoryActivity.class, intent).setup().get();
        TextView caption = picker.findViewById(R.id.nav_caption);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return caption.getText().toString().endsWith("/2");
        }, 10000);
        return picker;
    }

    /** Taps the last photo cell of the grid on screen; returns the pager it opens. */
    private BucketImageGridPagerActivity openPagerOnLastCell(ImageGridForBucketPhotoAutoCategoryActivity picker) throws Exception {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            GridView grid = fragment.getView() == null ? null : (GridView) fragment.getView().findViewById(R.id.gridview);
            if (grid != null && grid.getChildCount() > 0) {
                grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
                Intent pager = shadowOf(picker).getNextStartedActivityForResult().intent;
                return Robolectric.buildActivity(BucketImageGridPagerActivity.class, pager).setup().get();
            }
        }
        throw new AssertionError("no photo cell on screen");
    }

    /** The phone photo the pager shows: the pager and the grid list the same photos in the same order. */
    private static String shownBy(BucketImageGridPagerActivity pager) {
        List<?> photos = NativePhotoManager.getInstance().listByType(0, 0, ALBUM, 0);
        return ((NativePhoto) photos.get(pager.getIntent().getIntExtra("pos", -1))).getNativeImageID();
    }

    @Test
    public void photoChosenInThePagerIsTheOneImported() throws Exception {
        PhoneMedia.addImage("DCIM/Camera/", "one.jpg", 40, 30);
        PhoneMedia.addImage("DCIM/Camera/", "two.jpg", 30, 40);
        scanPhone();
        ShadowStatFs.registerStats(StoragePaths.getStorageRoot(), 100000, 90000, 90000);
        ImageGridForBucketPhotoAutoCategoryActivity picker = openPicker();

        BucketImageGridPagerActivity pager = openPagerOnLastCell(picker);
        String chosen = shownBy(pager);
        pager.findViewById(R.id.cb_selected_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.nav_right_text).performClick();
        assertTrue(pager.isFinishing());
        assertEquals("import", shadowOf(pager).getResultIntent().getStringExtra("type"));
        shadowOf(picker).receiveResult(pager.getIntent(), Activity.RESULT_OK, shadowOf(pager).getResultIntent());

        TestSupport.waitFor(() -> TuApplication.getInstance().getMainDaoSession().getContentDao().count() == 1, 10000);
        Content content = TuApplication.getInstance().getMainDaoSession().getContentDao().loadAll().get(0);
        assertEquals(chosen, content.getNativeImageId());
        assertEquals(ALBUM, (long) content.getAlbumId());
    }

    @Test
    public void photoDeletedInThePagerLeavesThePhone() throws Exception {
        PhoneMedia.addImage("DCIM/Camera/", "one.jpg", 40, 30);
        PhoneMedia.addImage("DCIM/Camera/", "two.jpg", 30, 40);
        scanPhone();
        ImageGridForBucketPhotoAutoCategoryActivity picker = openPicker();

        BucketImageGridPagerActivity pager = openPagerOnLastCell(picker);
        String chosen = shownBy(pager);
        String file = NativePhotoManager.getInstance().findByKey(chosen).getOriginalPath();
        pager.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!new File(file).exists());
        assertNull(NativePhotoManager.getInstance().findByKey(chosen));
        try (Cursor rows = TuApplication.getInstance().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }
}
