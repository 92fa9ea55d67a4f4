/*
 * Checks PhotoDetailsActivity: metadata rows built from the photo's meta string, a
 * reverse-geocoded address shown and stored on the content, a static map request, and tags loaded
 * from the server and removed by long press. Most of this work finishes asynchronously, so the
 * tests poll with TestSupport.waitFor. The test for a photo without a location instead holds
 * AsyncTasks on a PausedExecutorService, runs them and idles the main looper, so results are read
 * at one fixed point.
 */
package com.calsavan.tuproject.photos;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.PhotoDetailsActivity;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.www.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsTest {

    private PhotoFixture f;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        f = PhotoFixture.signedInWithAlbum("Ann");
    }

    /**
     * Builds the details Intent, passing the photo id as both photoID and actID.
     */
    private Intent details(long photoId) {
        Intent intent = new Intent(PhotoFixture.app(), PhotoDetailsActivity.class);
        intent.putExtra("photoID", photoId);
        intent.putExtra("albumID", f.albumId);
        intent.putExtra("actID", photoId);
        return intent;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowMetaFromServerAddressFromGeocoderAndMap() throws Exception {
        // The meta string alternates names and values joined by ':'. Three rows are expected
        // (Make, Model and DateTime), and the colons inside the time value are expected to come
        // out as slashes.
        f.addPhoto(7101, "latitude", "31.2", "longitude", "121.5",
                "meta", "Make:Canon:Model:EOS 5D:DateTime:2014:05:01 10:20:30");
        f.sync();
        ActivityController<PhotoDetailsActivity> screen = Robolectric.buildActivity(PhotoDetailsActivity.class, details(7101)).setup();
        final PhotoDetailsActivity activity = screen.get();
        final ViewGroup meta = (ViewGroup) activity.findViewById(R.id.meta_holder);
        // Both the three metadata rows and the address arrive asynchronously, so this polls for
        // both for up to 10 seconds.
        TestSupport.waitFor(() -> meta.getChildCount() == 3 && text(activity, R.id.cell_address).length() > 0, 10000);

        assertEquals("Model", ((TextView) meta.getChildAt(1).findViewById(R.id.cell_meta_name)).getText().toString());
        assertEquals("EOS 5D", ((TextView) meta.getChildAt(1).findViewById(R.id.cell_meta_value)).getText().toString());
        assertEquals("2014/05/01 10/20/30", ((TextView) meta.getChildAt(2).findViewById(R.id.cell_meta_value)).getText().toString());
        String address = text(activity, R.id.cell_address);
        // The shown address must contain the coordinates written with five decimals,
        // "31.20000,121.50000".
        assertTrue(address, address.contains("Point 31.20000,121.50000"));
        // The shown address is also stored on the local content record.
        assertEquals(address, f.content(7101).getAddress());
        // The geocoding request sends latitude first ("31.2,121.5"), while the static map request
        // below sends longitude first with six decimals ("121.500000,31.200000").
        assertEquals("31.2,121.5", StubServer.received("/regeocoding").get(0).get("l"));
        assertTrue(activity.findViewById(R.id.map_holder).isShown());
        TestSupport.waitFor(() -> StubServer.received("/v3/staticmap").size() > 0, 10000);
        assertEquals("121.500000,31.200000", StubServer.received("/v3/staticmap").get(0).get("location"));
        // back to the front after another screen: the same rows, not a second copy
        screen.pause().resume();
        // Pausing and resuming must not add the three rows again.
        assertEquals(3, meta.getChildCount());
    }

    @Test
    public void photoWithoutLocationGetsNoAddress() throws Exception {
        f.addPhoto(7103);
        f.sync();
        // The executor override must be installed before the activity is built so that the tasks
        // started during setup are held until runAll.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        PhotoDetailsActivity activity = Robolectric.buildActivity(PhotoDetailsActivity.class, details(7103)).setup().get();
        tasks.runAll();
        // Idling the main looper runs the work the finished tasks posted back to it, such as their
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        // A photo with no latitude or longitude is still sent to the geocoder, as "0.0,0.0".
        assertEquals("0.0,0.0", StubServer.received("/regeocoding").get(0).get("l"));
        assertEquals("", text(activity, R.id.cell_address));
        String saved = f.content(7103).getAddress();
        // Either a null or an empty stored address is accepted.
        assertTrue(saved, saved == null || saved.isEmpty());
    }

    @Test
    public void tagFromServerIsShownAndLongPressRemovesIt() throws Exception {
        f.addPhoto(7102);
        f.sync();
        // The tag is added through the server API directly rather than through the app, using the
        // same signed uid, vn and key parameters the fixture builds.
        List<NameValuePair> p = PhotoFixture.signed(f.user, "tag/addContentTag_v1.php");
        p.add(new BasicNameValuePair("userID", "" + f.user.getUid()));
        p.add(new BasicNameValuePair("tagID", "8801"));
        p.add(new BasicNameValuePair("contentID", "7102"));
        p.add(new BasicNameValuePair("tag", "beach"));
        HttpUtils.request(true, PhotoFixture.API + "tag/addContentTag_v1.php", p);

        final PhotoDetailsActivity activity = Robolectric.buildActivity(PhotoDetailsActivity.class, details(7102)).setup().get();
        final ViewGroup tags = (ViewGroup) activity.findViewById(R.id.tag_holder);
        // The tag list is fetched from the server asynchronously; one "beach" chip is expected.
        TestSupport.waitFor(() -> tags.getChildCount() == 1, 10000);
        assertTrue(tags.isShown());
        assertEquals("beach", ((TextView) tags.getChildAt(0)).getText().toString());

        // A long press on the chip opens a SweetAlertDialog, and its confirm button removes the
        // tag.
        tags.getChildAt(0).performLongClick();
        cn.pedant.SweetAlert.SweetAlertDialog dialog =
                (cn.pedant.SweetAlert.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        PhotoFixture.click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        // Either an empty holder or a hidden holder counts as the tag being removed.
        TestSupport.waitFor(() -> tags.getChildCount() == 0 || !tags.isShown(), 5000);
        // After removal, no active tag entries remain locally for photo 7102.
        assertEquals(0, TagContentManager.getInstance().getActiveEntries(7102).size());
    }
}
