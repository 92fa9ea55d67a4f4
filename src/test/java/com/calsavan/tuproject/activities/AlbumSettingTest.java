/*
 * Robolectric tests for the album settings screen, reached the way a user reaches it: the album
 * page's menu button, then the popup's first entry. Each test starts with the managers reset, the
 * stub server running, user 1001 logged in and an album created through the AlbumPageTest helpers.
 * Teardown hands cleanup to AlbumPageTest. The tests check that the two switches and a rename are
 * written into the album cache with their update flags, that clearing the cache shows its tip, and
 * that deleting asks first and then returns to MainActivity.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Album settings, opened from the album page's menu. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSettingTest {

    /**
     * Id of the album "Trip", created in setUp and shared by the settings screen and the cache
     * lookups in every test.
     */
    private long albumId;

    @Before
    public void setUp() throws Exception {
        // The order matters: managers are reset before the server starts and the user logs in, and
        // the album is created last, once a user exists.
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(1001L, "Ann");
        albumId = AlbumPageTest.createAlbum("Trip");
    }

    @After
    public void tearDown() {
        AlbumPageTest.closeAll();
    }

    private static void idle() {
        // Runs the main looper's queued tasks, so work posted by a click, such as showing the
        // popup, is done before the test reads its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The album page's menu button, then its only entry, as a user opens the settings. */
    private AlbumSettingActivity openSettings() {
        AlbumActivity page = AlbumPageTest.open(albumId);
        page.findViewById(R.id.nav_right_image).performClick();
        idle();
        // Robolectric tracks the latest popup on the application's shadow, so the menu is found
        // there rather than on the page.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_group);
        // Position 0 and id 0 select the menu's first entry, the one that leads to settings.
        menu.performItemClick(menu, 0, 0);
        // Robolectric only records the started intent, so the settings screen is checked here and
        // then started from that intent by AlbumPageTest.start.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumSettingActivity.class.getName(), intent.getComponent().getClassName());
        return AlbumPageTest.start(AlbumSettingActivity.class, intent);
    }

    @Test
    public void switchesAndRenameAreSavedForSync() throws Exception {
        AlbumSettingActivity settings = openSettings();
        settings.findViewById(R.id.album_switch_always_top).performClick();
        idle();
        Album album = AlbumCache.getInstance().findAlbumById(albumId);
        // After the always-on-top switch the album's rank reads 1.
        assertEquals(1, (int) album.getRank());
        settings.findViewById(R.id.album_switch_content_notification).performClick();
        idle();
        album = AlbumCache.getInstance().findAlbumById(albumId);
        // Turning the content notification switch gives noNotiImage 0, and updateProperty 1 marks
        // the changed property.
        assertEquals(0, (int) album.getNoNotiImage());
        assertEquals(1, (int) album.getUpdateProperty());

        settings.findViewById(R.id.changename_changename).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AlbumRenameActivity rename = AlbumPageTest.start(AlbumRenameActivity.class, intent);
        ((EditText) rename.findViewById(R.id.album_name)).setText("Holiday");
        rename.findViewById(R.id.nav_right_text).performClick();
        // No idle runs between the click and this read, so the new name must already be in the
        // cache when the click returns.
        album = AlbumCache.getInstance().findAlbumById(albumId);
        assertEquals("Holiday", album.getName());
        assertEquals(1, (int) album.getUpdateName());
        assertTrue(rename.isFinishing());
    }

    @Test
    public void clearCacheTellsItIsDone() throws Exception {
        AlbumSettingActivity settings = openSettings();
        settings.findViewById(R.id.changename_clearcache).performClick();
        // Clearing the cache is checked only through its toast text.
        assertEquals(settings.getString(R.string.clearcache_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAlbumAsksThenRemovesItAndReturnsToTheMainScreen() throws Exception {
        final AlbumSettingActivity settings = openSettings();
        settings.findViewById(R.id.changename_delete).performClick();
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.confirm_dialog).getVisibility());
        settings.findViewById(R.id.confirm_dialog_delete).performClick();
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // locals that are effectively final.
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        Album album = AlbumCache.getInstance().findAlbumById(albumId);
        // Both outcomes are accepted: the album is either gone from the cache or left with share
        // type 255.
        assertTrue(album == null || album.getShareType() == 255);
    }
}
