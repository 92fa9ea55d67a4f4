/*
 * Covers video playback reached from a comment's photo, and the slideshow built from the images
 * the photo browser loaded. playFromComments uploads and syncs video 7501, opens the comment
 * screen through the browser's comment button, clicks the first row's photo and returns the
 * PlaybackActivity Intent that click started. Playback tests confirm the download dialog and then
 * wait for either the success toast or the activity finishing. The slideshow tests read bitmaps
 * straight from ImageLoader's memory cache, which setUp clears whenever the loader is already
 * initialised.
 */
package com.calsavan.tuproject.photos;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.CommentActivity;
import com.calsavan.tuproject.activities.FunPhotoSlide;
import com.calsavan.tuproject.activities.PlaybackActivity;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackAndSlideshowTest {

    /**
     * Arbitrary bytes: the first seven, "a short", also serve as the partial file in the range
     * test.
     */
    private static final byte[] VIDEO = "a short clip, served back byte for byte".getBytes();

    private PhotoFixture f;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        f = PhotoFixture.signedInWithAlbum("Ann");
        // the image loader's memory cache outlives a test
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Uploads content 7501 each time it is called, so a test calls it only once.
     */
    private Intent playFromComments() throws Exception {
        f.addVideo(7501, VIDEO);
        f.sync();
        Intent intent = f.browserSends(R.id.photo_footer_bar_comment);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.comment_listview);
        // Makes the ListView create its row views so that getChildAt(0) is not null.
        shadowOf(list).populateItems();
        PhotoFixture.click(list.getChildAt(0).findViewById(R.id.cell_comment_photo));
        // The click must have started PlaybackActivity; that Intent is checked and returned.
        Intent play = shadowOf(comments).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    @Test
    public void videoFromCommentsIsDownloadedAndPlayed() throws Exception {
        Intent play = playFromComments();
        // The totalSize extra must equal the uploaded byte count, which addVideo sent as "size".
        assertEquals(VIDEO.length, play.getLongExtra("totalSize", 0));

        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, play).setup().get();
        // PlaybackActivity shows its confirmation dialog during setup, and confirming it starts
        // the download.
        PhotoFixture.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        TestSupport.waitFor(() -> activity.getString(R.string.videoloaded_succ).equals(ShadowToast.getTextOfLatestToast()), 10000);
        File video = new File(StoragePaths.getDefaultVideoPath(7501));
        assertArrayEquals(VIDEO, Files.readAllBytes(video.toPath()));
        VideoView view = (VideoView) activity.findViewById(R.id.videoView);
        // The player must be pointed at the default video path for 7501 and already be playing.
        assertEquals(StoragePaths.getDefaultVideoPath(7501), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }

    @Test
    public void aPartVideoIsReplacedByTheWholeReplyAndAFailedDownloadIsNoSuccess() throws Exception {
        Intent play = playFromComments();
        File video = new File(StoragePaths.getDefaultVideoPath(7501));
        // A file that holds only a prefix of VIDEO stands for an earlier, interrupted download.
        Files.write(video.toPath(), "a short".getBytes());
        // the server answers the range request with the whole file
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, play).setup().get();
        PhotoFixture.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        TestSupport.waitFor(() -> activity.getString(R.string.videoloaded_succ).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertArrayEquals(VIDEO, Files.readAllBytes(video.toPath()));

        // the server no longer has it: the part file stays, but the player closes as after a cancel
        Files.write(video.toPath(), "a short".getBytes());
        // Resetting the stub server drops the video. The toast reset lets the assertNull below see
        // only what the failed run showed.
        StubServer.reset();
        ShadowToast.reset();
        PlaybackActivity failed = Robolectric.buildActivity(PlaybackActivity.class, play).setup().get();
        PhotoFixture.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        // Polls up to 10 seconds for the failed download to close the player.
        TestSupport.waitFor(failed::isFinishing, 10000);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The failed download must leave the partial file unchanged.
        assertEquals("a short", new String(Files.readAllBytes(video.toPath())));
    }

    @Test
    public void slideshowPlaysThePhotosTheBrowserLoaded() throws Exception {
        f.addPhoto(7502, "shoottime", "1000");
        f.addPhoto(7503, "shoottime", "2000");
        f.sync();
        // With no clicks, this only opens the browser so that its photos load into the memory
        // cache.
        f.browserSends();
        // Waits until both photos' images, keys containing "type=0", are in the cache.
        TestSupport.waitFor(() -> slideUrls().size() == 2, 10000);

        // the slides' animations draw frames only as the test moves the clock (the show never ends)
        ShadowChoreographer.setPaused(true);
        // Started with an empty Intent: the photos come only from the image loader's memory cache.
        FunPhotoSlide slide = Robolectric.buildActivity(FunPhotoSlide.class,
                new Intent(PhotoFixture.app(), FunPhotoSlide.class)).setup().get();
        ImageView front = (ImageView) slide.findViewById(R.id.iv_main1);
        List<String> urls = slideUrls();
        // assertSame requires the very bitmap object held in the cache, not an equal copy.
        assertSame(ImageLoader.getInstance().getMemoryCache().get(urls.get(0)), ((BitmapDrawable) front.getDrawable()).getBitmap());
        // Moving the main looper clock 4600 ms is expected to bring the second ImageView up
        // showing the second cached image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        ImageView next = (ImageView) slide.findViewById(R.id.iv_main2);
        assertTrue(next.isShown());
        assertSame(ImageLoader.getInstance().getMemoryCache().get(urls.get(1)), ((BitmapDrawable) next.getDrawable()).getBitmap());
    }

    @Test
    public void slideshowWithoutLoadedPhotosSaysSoAndCloses() throws Exception {
        // This test never opens the browser, so after setUp's clear the cache has no slide images,
        // and the slideshow must toast and finish.
        FunPhotoSlide slide = Robolectric.buildActivity(FunPhotoSlide.class,
                new Intent(PhotoFixture.app(), FunPhotoSlide.class)).setup().get();
        assertEquals(slide.getString(R.string.fun_slide_nophotos), ShadowToast.getTextOfLatestToast());
        assertTrue(slide.isFinishing());
    }

    /**
     * Collects the memory cache keys containing "type=0", in the order the cache's keys() returns
     * them.
     */
    private static List<String> slideUrls() {
        List<String> urls = new ArrayList<String>();
        for (String key : ImageLoader.getInstance().getMemoryCache().keys())
            if (key.contains("type=0"))
                urls.add(key);
        return urls;
    }
}
