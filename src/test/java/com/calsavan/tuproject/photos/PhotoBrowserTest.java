/*
 * Opens ImagePagerActivity directly on a synced album of two photos and one video, and checks
 * liking from the browser and downloading a video on play. setUp uploads photos 7001 and 7002 with
 * shoot times 1000 and 2000 and the video 7003, syncs, and confirms the album lists three items.
 * The video test goes from the play button through the confirm dialog to the file written at the
 * default video path and the server request it caused.
 */
package com.calsavan.tuproject.photos;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsavan.tuproject.utils.StoragePaths;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import com.calsavan.photobrowser.ImagePagerActivity;
import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.database.Content;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserTest {

    /**
     * Arbitrary bytes: the downloaded file is compared with them byte for byte.
     */
    private static final byte[] VIDEO = "not really an mp4, but served back byte for byte".getBytes();

    private PhotoFixture f;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        f = PhotoFixture.signedInWithAlbum("Ann");
        f.addPhoto(7001, "shoottime", "1000");
        f.addPhoto(7002, "shoottime", "2000");
        f.addVideo(7003, VIDEO);
        f.sync();
        // listAlbum also runs the album listing the browser relies on, and the count of 3 proves
        // that all three uploads synced.
        assertEquals(3, f.listAlbum().size());
    }

    /**
     * Builds the Intent the album page would send: type 0, sort 0, the album id, and the page
     * position as a long.
     */
    private Intent browse(long position) {
        Intent intent = new Intent(PhotoFixture.app(), ImagePagerActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("albumID", f.albumId);
        intent.putExtra("position", position);
        intent.putExtra("sort", 0);
        return intent;
    }

    @Test
    public void likeFromBrowserMarksPhotoLikedForSync() throws Exception {
        // Position 2 is the third page, so the caption reads "3/3" (position + 1 over 3 items).
        final ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, browse(2)).setup().get();
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.nav_caption)).getText().toString());
        PhotoFixture.click(activity.findViewById(R.id.photo_footer_bar_like_holder));
        Content c = f.content(7001);
        // In this listing the third page is photo 7001; after the like its storage type is
        // expected to be 1.
        assertEquals(1, c.getStorageType());
    }

    @Test
    public void playingAVideoNotOnThePhoneDownloadsItAfterTheMobileDataPrompt() throws Exception {
        final ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, browse(0)).setup().get();
        // The pager adds its page fragments asynchronously, so this polls for up to 5000 ms.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0, 5000);
        View page = null;
        // Picks the page whose videoUrl argument is non-empty. Photo pages must carry a non-null
        // videoUrl or length() throws, and if no video page is found, page stays null and the next
        // line throws.
        for (android.support.v4.app.Fragment shown : activity.getSupportFragmentManager().getFragments())
            if (shown.getArguments().getString("videoUrl").length() > 0)
                page = shown.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.play).getVisibility());
        PhotoFixture.click(page.findViewById(R.id.play));
        // Play first shows a confirmation dialog; the download starts only after its confirm
        // button is clicked.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        final File video = new File(StoragePaths.getDefaultVideoPath(7003));
        // Polls until the file reaches the full VIDEO length, so the byte comparison below never
        // reads a partly written file.
        TestSupport.waitFor(() -> video.length() == VIDEO.length, 10000);
        assertArrayEquals(VIDEO, Files.readAllBytes(video.toPath()));
        // The first getVideo_v1.php request the stub server recorded must name content 7003.
        assertEquals("7003", StubServer.received("getVideo_v1.php").get(0).get("contentID"));
    }
}
