/*
 * Robolectric test that builds a baby album on CreateAlbumWithAvatarActivity. Each screen the page
 * starts is caught as an intent, then either answered with a made-up result (the gallery pick) or
 * started for real and its result passed back (the cropper and the name screen). A green JPEG
 * stands in for the chosen photo, the birthday is set on the date picker, and the saved album is
 * then read from AlbumCache by the id the page returns. setUp logs in user 1001 against the stub
 * server, and tearDown drains the looper before taking the page through pause, stop and destroy.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A baby album made on CreateAlbumWithAvatarActivity (cover picked from the gallery and cropped, birthday from the date picker). */
@RunWith(RobolectricTestRunner.class)
public class CreateBabyAlbumTest {

    /**
     * The controller is kept so tearDown can take the page through its lifecycle.
     */
    private ActivityController<CreateAlbumWithAvatarActivity> controller;
    private CreateAlbumWithAvatarActivity page;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(1001L, "Ann");
        controller = Robolectric.buildActivity(CreateAlbumWithAvatarActivity.class,
                new Intent(TuApplication.getInstance(), CreateAlbumWithAvatarActivity.class));
        page = controller.setup().get();
    }

    @After
    public void tearDown() {
        idle();
        // The looper is drained first, so no queued task runs against a destroyed page.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /**
     * Passes the started screen's result code and intent back to the page as the answer to its
     * request.
     */
    private void answer(Intent request, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(page).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    @Test
    public void babyAlbumIsCreatedWithPickedCoverAndBirthday() throws Exception {
        File picked = new File(TestSupport.tempDir("gallery"), "baby.jpg");
        AlbumPageTest.writeJpeg(picked, Color.GREEN);
        click(R.id.changeavatar_holder);
        click(R.id.change_avatar_pickfromalbum);
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery pick is simulated by answering the ACTION_PICK with a file URI for the
        // prepared JPEG.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        // Once the page has a picked image it starts the CropImage screen.
        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The crop confirm button is reached by position: the second child of the second child of
        // the content view's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        answer(crop, cropper);

        click(R.id.changename_holder);
        Intent nameRequest = shadowOf(page).getNextStartedActivity();
        ChangeAlbumNameActivity names = Robolectric.buildActivity(ChangeAlbumNameActivity.class, nameRequest).setup().get();
        ((EditText) names.findViewById(R.id.album_name)).setText("Lily");
        names.findViewById(R.id.nav_right_text).performClick();
        // The name screen's result is handed back, so the page holds "Lily".
        answer(nameRequest, names);

        click(R.id.changebirthday_holder);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May and the label reads 2020-05-17.
        dates.updateDate(2020, 4, 17);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2020-05-17", ((TextView) page.findViewById(R.id.change_birthday)).getText().toString());

        click(R.id.nav_right_text);
        // The new album's id comes back in the page's result intent as "albumID".
        long albumId = shadowOf(page).getResultIntent().getLongExtra("albumID", 0);
        Album album = AlbumCache.getInstance().findAlbumById(albumId);
        assertEquals("Lily", album.getName());
        // Type 10 is what this page stores for a baby album.
        assertEquals(10, (int) album.getType());
        Calendar birthday = Calendar.getInstance();
        // The birthday is stored in milliseconds and read back through Calendar, where month 4
        // again means May.
        birthday.setTimeInMillis(album.getBirthdayOrAge());
        assertEquals(2020, birthday.get(Calendar.YEAR));
        assertEquals(4, birthday.get(Calendar.MONTH));
        assertEquals(17, birthday.get(Calendar.DAY_OF_MONTH));
    }
}
