/*
 * Robolectric tests for building a pet album on CreateAlbumWithPetActivity. The happy path takes a
 * cover from a simulated camera, crops it with the real CropImage screen, sets a name on
 * ChangeAlbumNameActivity and picks a gender by dragging a wheel with hand-made touch events. It
 * then reads the saved album from AlbumCache by the id the page returns. A second test submits an
 * empty page and expects a refusal. Each test starts on a freshly set-up page with user 1001
 * logged in, and tearDown drains the looper before destroying it.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calsavan.imageutil.CropImage;
import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pet album made on CreateAlbumWithPetActivity (camera cover cropped by CropImage, name, gender wheel). */
@RunWith(RobolectricTestRunner.class)
public class CreatePetAlbumTest {

    /**
     * Kept so tearDown can pause, stop and destroy the page after each test.
     */
    private ActivityController<CreateAlbumWithPetActivity> controller;
    private CreateAlbumWithPetActivity page;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(1001L, "Ann");
        controller = Robolectric.buildActivity(CreateAlbumWithPetActivity.class,
                new Intent(TuApplication.getInstance(), CreateAlbumWithPetActivity.class));
        page = controller.setup().get();
    }

    @After
    public void tearDown() {
        idle();
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /** Runs a started screen to its result and hands the result back to the page. */
    private void answer(Intent request, Activity screen) {
        // The screen must have set its result before this runs; its code and intent are what the
        // page receives.
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(page).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /**
     * Simulates a vertical finger drag from the view's middle: a down, two moves reaching dy in
     * halves 50 ms apart, then an up. A negative dy drags upward.
     */
    private void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
        idle();
    }

    @Test
    public void petAlbumIsCreatedWithCroppedCoverNameAndGender() throws Exception {
        // The camera path writes to storage, so the phone is first made to report that it has
        // some.
        AlbumPageTest.phoneHasStorage();
        click(R.id.changeavatar_holder);
        click(R.id.change_avatar_shoot);
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A blue JPEG is written to the path the camera intent asked for, the way a camera app
        // saves its shot.
        AlbumPageTest.writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        // An empty result intent is enough, since the photo is read from the output path given
        // above.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();

        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The crop confirm button has no lookup here besides its position: the second child of the
        // second child of the content's first child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) buttons).getChildAt(1)).getChildAt(1).performClick();
        answer(crop, cropper);
        // CropImage returns the cropped file's path in "image-path", and that file must exist.
        String cropped = shadowOf(cropper).getResultIntent().getStringExtra("image-path");
        assertTrue(new File(cropped).exists());

        click(R.id.changename_holder);
        Intent nameRequest = shadowOf(page).getNextStartedActivity();
        ChangeAlbumNameActivity names = Robolectric.buildActivity(ChangeAlbumNameActivity.class, nameRequest).setup().get();
        ((EditText) names.findViewById(R.id.album_name)).setText("Rex");
        names.findViewById(R.id.nav_right_text).performClick();
        answer(nameRequest, names);
        // The name from the name screen is shown on the page before the album is saved.
        assertEquals("Rex", ((TextView) page.findViewById(R.id.change_name)).getText().toString());

        click(R.id.changegender_holder);
        View wheel = page.findViewById(R.id.wheeltype_gender);
        // Dragging up by the wheel's full height moves it from the starting choice, which ends as
        // gender 1.
        drag(wheel, -wheel.getHeight());
        // The gender only takes effect once the panel's done button is pressed.
        click(R.id.type_panel_done_gender);

        click(R.id.nav_right_text);
        assertTrue(page.isFinishing());
        long albumId = shadowOf(page).getResultIntent().getLongExtra("albumID", 0);
        Album album = AlbumCache.getInstance().findAlbumById(albumId);
        assertEquals("Rex", album.getName());
        // Type 11 is what this page stores for a pet album.
        assertEquals(11, (int) album.getType());
        assertEquals(1, (int) album.getGender());
    }

    @Test
    public void albumWithoutCoverOrNameIsRefused() throws Exception {
        // Pressing done with no cover and no name must refuse: the missing cover's tip shows, the
        // page stays open and it sets no result.
        click(R.id.nav_right_text);
        assertEquals(page.getString(R.string.no_avatar_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
        assertNull(shadowOf(page).getResultIntent());
    }
}
