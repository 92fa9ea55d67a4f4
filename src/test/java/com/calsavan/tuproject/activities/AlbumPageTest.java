/*
 * Tests of the album page, plus static helpers the other activity tests in this package share.
 * Every screen opened through start() is kept in OPENED and ended by closeAll(), which runs in
 * tearDown. shootInto() runs the camera flow from outside: it fakes mounted storage with free
 * space and captures the capture intent. It writes a JPEG at that intent's output URI, delivers
 * RESULT_OK and then advances the main looper.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album page and shooting a photo into an album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPageTest {

    /**
     * The logged-in user's uid as returned by loginUser.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        // Unlike the other test classes, no user is added to the stub server here; the uid comes
        // from the login result.
        uid = TestSupport.loginUser(1001L, "Ann").getUid();
    }

    /** An album as the albums tab's create dialog makes it (BaseFragment.createAlbum). */
    static long createAlbum(String name) {
        long albumId = TimeUtils.generateId();
        // The empty members string gives an album with no other members.
        AlbumCreator.createAlbum(albumId, name, "", false, true, true, true, 0, false, 0, 0, 0L, 0);
        return albumId;
    }

    /** The Intent BaseFragment.createAlbum sends. */
    static Intent albumIntent(long albumId) {
        // The album is chosen by the albumID extra, and showTip and openCamera are both off.
        Intent intent = new Intent(TuApplication.getInstance(), AlbumActivity.class);
        intent.putExtra("albumID", albumId);
        intent.putExtra("showTip", false);
        intent.putExtra("openCamera", false);
        return intent;
    }

    /** The phone's shared storage is mounted and has room (the page checks both before the camera). */
    static void phoneHasStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the storage root with 100000 blocks, 80000 of them free and available, so the
        // page's space check passes.
        ShadowStatFs.registerStats(StoragePaths.getStorageRoot(), 100000, 80000, 80000);
    }

    /**
     * Static, so it is shared by every test class that calls start(); closeAll() empties it.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    /** Starts a screen; it stays registered on the process-wide EventBus until closeAll(). */
    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so closeAll() still tries to end it if setup
        // throws.
        OPENED.add(controller);
        return controller.setup().get();
    }

    static AlbumActivity open(long albumId) {
        return start(AlbumActivity.class, albumIntent(albumId));
    }

    /** Closes what start() started, as leaving the screen would. */
    static void closeAll() {
        // lets ButterKnife's click debouncer re-arm (it is static, re-armed by a posted runnable)
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : OPENED) {
            try {
                // A RuntimeException from one controller is swallowed so the rest are still ended.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Cleared so the next test starts with no tracked screens.
        OPENED.clear();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    static void writeJpeg(File file, int color) throws Exception {
        // Creates the parent folders so the stream can open; a 64x48 bitmap filled with one colour
        // is written as a JPEG at quality 90.
        file.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Shoots one photo through the page's camera button and the camera's answer; returns the page. */
    static AlbumActivity shootInto(long albumId) throws Exception {
        // Storage must be faked before the click, because the page checks it before it starts the
        // camera.
        phoneHasStorage();
        AlbumActivity activity = open(albumId);
        activity.findViewById(R.id.album_footer_shoot).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the path the page gave the camera, as a real camera app would
        // do.
        writeJpeg(new File(out.getPath()), Color.RED);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Advances the main looper's clock by 1.1 s, so tasks posted with a delay inside that span
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return activity;
    }

    @Test
    public void albumPageShowsItsAlbumAndSavesListModeAndSort() throws Exception {
        long albumId = createAlbum("Trip");
        AlbumActivity activity = open(albumId);
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.nav_caption)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_album_member_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_live_info_nav).getVisibility());

        // Clicking the list button must change the sort value stored in AlbumCache.
        int before = AlbumCache.getInstance().findAlbumById(albumId).getSort();
        activity.findViewById(R.id.op_bar_list).performClick();
        int listSort = AlbumCache.getInstance().findAlbumById(albumId).getSort();
        assertNotEquals(before, listSort);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_listview2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_listview).getVisibility());

        // Drains posted work so ButterKnife's click debouncer re-arms before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.op_bar_sort2).performClick();
        Album saved = AlbumCache.getInstance().findAlbumById(albumId);
        assertNotEquals(listSort, (int) saved.getSort());
        // Changing the sort also sets the album's updateProperty to 1.
        assertEquals(1, (int) saved.getUpdateProperty());
    }

    @Test
    public void ownAlbumIsTheLiveAlbumWithTheLiveBar() throws Exception {
        // The album id equals the user's own uid, which the page treats as the live album.
        AlbumCreator.createAlbum(uid, "mine", "", false, true, true, true, 0, false, 4, 0, 0L, 0);
        AlbumActivity activity = open(uid);
        assertEquals(activity.getString(R.string.my_live),
                ((TextView) activity.findViewById(R.id.nav_caption)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_live_info_nav).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_album_member_bar).getVisibility());
    }

    @Test
    public void unknownAlbumClosesThePage() throws Exception {
        // Built with create() alone and not through start(), so OPENED does not track it; id 42
        // was never created.
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, albumIntent(42L)).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shotPhotoIsImportedIntoTheAlbumAndListed() throws Exception {
        final long albumId = createAlbum("Trip");
        shootInto(albumId);
        // The photo is imported asynchronously, so the test polls the content count for up to 10
        // s.
        TestSupport.waitFor(() -> ContentManager.getInstance().countContents(albumId) == 1, 10000);
        Content content = (Content) ContentManager.getInstance().getContents(albumId, 0, 0, 10).get(0);
        assertEquals(uid, (long) content.getUploaderId());
        assertTrue(new File(content.getThumbPath()).exists());
        // The album's cached photo count rises to 1 with the import.
        assertEquals(1L, AlbumCache.getInstance().findAlbumById(albumId).getPhotoCount());
    }
}
