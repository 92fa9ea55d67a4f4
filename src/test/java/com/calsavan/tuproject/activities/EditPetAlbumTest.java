/*
 * Drives the pet-album edit flow through real screens under Robolectric. The album page's popup
 * opens the settings screen, whose avatar opens the pet edit screen. On that screen a gallery pick
 * is fed back as an activity result, the crop screen is run and answered, and the test waits for
 * StubServer to receive the cover change for this album. The name screen's result is then
 * delivered the same way, and saving must finish the edit screen and leave the cached album
 * renamed with its update-name flag at 1.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calsavan.imageutil.CropImage;
import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a pet album from the album settings (new cover uploaded, new name saved for sync). */
@RunWith(RobolectricTestRunner.class)
public class EditPetAlbumTest {

    /**
     * Id of the album built in setUp; it is taken from TimeUtils.now(), and the cover request is
     * later checked against it.
     */
    private long albumId;

    @Before
    public void setUp() throws Exception {
        // Every test starts from reset managers, a fresh StubServer and a logged-in user, so no
        // album or request is left over from an earlier test.
        TestSupport.resetManagers();
        TestSupport.startServer();
        long uid = StubServer.addUser("13800000001", "86", PasswordHasher.hash("a"), "Ann");
        TestSupport.loginUser(uid, "Ann");
        // a pet album as CreateAlbumWithPetActivity makes it, sent to the server by the upload queue
        albumId = TimeUtils.now();
        AlbumCreator.createAlbum(albumId, "Rex", "", false, true, true, true, 1, false, 11, 0, 2L, 0);
        AlbumMemberTest.uploadNext();
    }

    @After
    public void tearDown() {
        // Closes the screens opened through AlbumPageTest so none of them carry into the next
        // test.
        AlbumPageTest.closeAll();
    }

    /**
     * Runs the work queued on the main looper, so posted handlers, popups and started intents
     * exist before the next step reads them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes screen's result code and result intent back to page as the answer to request, the way
     * the framework does when screen finishes, then idles so the page's result handling runs.
     */
    private static void answer(Activity page, Intent request, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(page).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    @Test
    public void newCoverIsUploadedAndNewNameSaved() throws Exception {
        AlbumActivity albumPage = AlbumPageTest.open(albumId);
        albumPage.findViewById(R.id.nav_right_image).performClick();
        idle();
        // The popup is read from the application's shadow because it is not part of the activity's
        // view tree; its first row is the settings entry.
        android.widget.ListView menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.lv_group);
        menu.performItemClick(menu, 0, 0);
        // AlbumPageTest.start builds the next screen from the intent the page recorded, since
        // Robolectric does not launch started activities by itself.
        AlbumSettingActivity settings = AlbumPageTest.start(AlbumSettingActivity.class, shadowOf(albumPage).getNextStartedActivity());
        settings.findViewById(R.id.album_setting_avatar).performClick();
        idle();
        Intent editIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangeAlbumWithPetActivity.class.getName(), editIntent.getComponent().getClassName());
        ChangeAlbumWithPetActivity edit = AlbumPageTest.start(ChangeAlbumWithPetActivity.class, editIntent);

        File picked = new File(TestSupport.tempDir("gallery"), "rex.jpg");
        AlbumPageTest.writeJpeg(picked, Color.YELLOW);
        edit.findViewById(R.id.changeavatar_holder).performClick();
        idle();
        edit.findViewById(R.id.change_avatar_pickfromalbum).performClick();
        idle();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // Answers the gallery request with RESULT_OK and a file Uri for the JPEG written above, as
        // a picker app would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        Intent crop = shadowOf(edit).getNextStartedActivity();
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The crop button is reached by position: the content frame's first child, then that
        // view's second child and its second child, so a layout change on the crop screen moves
        // the target.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        answer(edit, crop, cropper);
        // Moves the main looper clock forward by 1100 ms so work delayed after the crop result
        // runs before the poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The cover upload does not finish on the main thread, so StubServer is polled for up to
        // 10000 ms.
        TestSupport.waitFor(() -> !StubServer.received("album/changeAlbumCover_v1.php").isEmpty(), 10000);
        Map<String, String> sent = StubServer.received("album/changeAlbumCover_v1.php").get(0);
        assertEquals(String.valueOf(albumId), sent.get("albumID"));

        edit.findViewById(R.id.changename_holder).performClick();
        idle();
        Intent nameRequest = shadowOf(edit).getNextStartedActivity();
        ChangeAlbumNameActivity names = AlbumPageTest.start(ChangeAlbumNameActivity.class, nameRequest);
        ((EditText) names.findViewById(R.id.album_name)).setText("Max");
        // Saving on the name screen sets its result, which answer then delivers to the edit screen
        // before the edit screen is saved.
        names.findViewById(R.id.nav_right_text).performClick();
        answer(edit, nameRequest, names);
        edit.findViewById(R.id.nav_right_text).performClick();
        idle();
        assertTrue(edit.isFinishing());
        Album album = AlbumCache.getInstance().findAlbumById(albumId);
        assertEquals("Max", album.getName());
        // An updateName of 1 marks the new name as waiting to be synced.
        assertEquals(1, (int) album.getUpdateName());
    }
}
