/*
 * Robolectric tests cover the sync service's scan of phone media into the native photo and album
 * tables, with fake media from PhoneMedia and the stub server. Each test starts the service and
 * waits either for the statPhotoVideo report the scan sends or for the poll thread to end. It then
 * reads NativePhotoManager and NativeAlbumCache. The tests cover thumbnails and counts, dropping a
 * deleted photo on the next scan, and a video found in a folder on disk rather than in the media
 * store. tearDown stops the service so no scan carries into the next test.
 */
package com.calsavan.tuproject.local;

import android.content.ContentUris;
import android.media.MediaMetadataRetriever;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.manager.NativeAlbumCache;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.tuproject.utils.PollThread;
import com.calsavan.tuproject.utils.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MediaScanTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(601L, "me");
        StubServer.knowUser(601L, "pw", "me"); // so the sync service's login check keeps the user
        PhoneMedia.install();
    }

    @After
    public void tearDown() {
        SyncServiceManager.getInstance().stopService(false);
    }

    @Test
    public void scanFillsNativeTablesWithThumbnailsAndReportsCounts() throws Exception {
        // An 8 x 8 bitmap is returned for every media store thumbnail, so thumbnails can be
        // written.
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShadowMediaStore.setStubBitmapForThumbnails(thumb);
        long photoId = PhoneMedia.addImage("DCIM/Camera/", "beach.jpg", 40, 30);
        // A 5000 ms video in a folder the scan maps to a fixed-name video bucket.
        long videoId = PhoneMedia.addVideo("Movies/tencent/MicroMsg/", "clip.mp4", 5000);

        SyncServiceManager.getInstance().startService();
        TestSupport.waitFor(() -> !StubServer.received("stat/statPhotoVideo_v1.php").isEmpty(), 15000);

        Map<String, String> stat = StubServer.received("stat/statPhotoVideo_v1.php").get(0);
        // One photo and one video are reported for uid 601.
        assertEquals("1", stat.get("photoCount"));
        assertEquals("1", stat.get("videoCount"));
        assertEquals("601", stat.get("uid"));
        NativePhoto photo = NativePhotoManager.getInstance().findByKey(photoId + "");
        // Type 0 is a photo, 1 a video.
        assertEquals(0, (int) photo.getType());
        // The photo's bucket ID names an album in NativeAlbumCache.
        assertEquals(NativeAlbumCache.getInstance().findNativeAlbumByName(photo.getNativeBucketID()).getName(),
                photo.getNativeBucketID());
        NativePhoto video = NativePhotoManager.getInstance().findByKey(videoId + "");
        assertEquals(1, (int) video.getType());
        assertEquals("wechatVideo", video.getNativeBucketID());
        // Duration is stored in seconds: 5000 ms becomes 5.
        assertEquals(5, (int) video.getDuration());
        // That video bucket's album has type 3.
        assertEquals(3, NativeAlbumCache.getInstance().findNativeAlbumByName("wechatVideo").getType());
        // The thumbnail may be written after the counts are reported, so it gets its own wait.
        TestSupport.waitFor(() -> new File(photo.getImagePath()).exists(), 15000);
    }

    @Test
    public void photoRemovedFromThePhoneLeavesAtTheNextScan() throws Exception {
        long keptId = PhoneMedia.addImage("DCIM/Camera/", "kept.jpg", 40, 30);
        long goneId = PhoneMedia.addImage("DCIM/Camera/", "gone.jpg", 40, 30);
        SyncServiceManager.getInstance().startService();
        TestSupport.waitFor(() -> !StubServer.received("stat/statPhotoVideo_v1.php").isEmpty(), 15000);
        assertNotNull(NativePhotoManager.getInstance().findByKey(goneId + ""));

        // The photo is removed from both the disk and the media store before the scan runs again.
        Uri gone = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, goneId);
        new File(PhoneMedia.pathOf(gone)).delete();
        TuApplication.getInstance().getContentResolver().delete(gone, null, null);
        SyncServiceManager.getInstance().startService();
        // A second report marks the end of the second scan.
        TestSupport.waitFor(() -> StubServer.received("stat/statPhotoVideo_v1.php").size() == 2, 15000);

        assertNull(NativePhotoManager.getInstance().findByKey(goneId + ""));
        assertNotNull(NativePhotoManager.getInstance().findByKey(keptId + ""));
    }

    @Test
    public void weChatVideoFolderIsPolledIntoTheWeChatBucket() throws Exception {
        // The video is written straight into a folder under the storage root and never registered
        // with the media store.
        File dir = new File(StoragePaths.getStorageRoot() + "tencent/MicroMsg/0123456789abcdef0123456789abcdef/video");
        dir.mkdirs();
        File clip = new File(dir, "wxclip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
        // The metadata retriever shadow reports 7000 ms and 320 x 240 for this file.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");

        SyncServiceManager.getInstance().startService();
        // Polling is over once the clip is stored under its file name without extension and no
        // PollThread is alive.
        TestSupport.waitFor(() -> NativePhotoManager.getInstance().findByKey("wxclip") != null
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof PollThread), 15000);

        NativePhoto video = NativePhotoManager.getInstance().findByKey("wxclip");
        assertEquals(1, (int) video.getType());
        assertEquals("wechatVideo", video.getNativeBucketID());
        // 7000 ms becomes 7 s, and the stored size is the file's byte count.
        assertEquals(7, (int) video.getDuration());
        assertEquals(clip.length(), (long) video.getSize());
        assertEquals(3, NativeAlbumCache.getInstance().findNativeAlbumByName("wechatVideo").getType());
    }
}
