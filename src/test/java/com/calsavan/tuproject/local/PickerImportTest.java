package com.calsavan.tuproject.local;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.manager.AlbumCache;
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
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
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
}
