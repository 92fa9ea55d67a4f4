/*
 * Robolectric tests cover two local-storage paths. The general settings screen reports the size of
 * the photo and video cache folders and empties the photo one. DownloadTask reports a video
 * download's outcome through an EventBus ViewEvent. The test instance subscribes to EventBus
 * around each test and collects every ViewEvent it receives.
 */
package com.calsavan.tuproject.local;

import android.app.Activity;
import android.os.Looper;
import android.app.Dialog;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.GeneralSettingActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.event.ViewEvent;
import com.calsavan.tuproject.task.DownloadTask;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheAndDownloadTest {

    /**
     * Filled on the main thread by onEventMainThread; the download test polls it for the first
     * event.
     */
    private final List<ViewEvent> downloads = new ArrayList<ViewEvent>();

    /**
     * EventBus finds this subscriber by its method name; registration in setUp and removal in
     * tearDown keep events from reaching an old test instance.
     */
    public void onEventMainThread(ViewEvent event) {
        downloads.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(602L, "me");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // runs the clicks' pending re-enable (ButterKnife ignores all clicks until it has run)
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates name under dir holding bytes zero bytes, making parent folders first; 0 gives an
     * empty file.
     */
    private static File fill(String dir, String name, int bytes) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void settingsShowCacheSizesAndCleanThePhotoCache() throws Exception {
        File photo = fill(StoragePaths.getTempPath(), "1.jpg", 2048);
        File marker = fill(StoragePaths.getTempPath(), ".nomedia", 0);
        File video = fill(StoragePaths.getUserTempPath(), "2.mp4", 4096);
        GeneralSettingActivity activity = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        TextView photoSize = activity.findViewById(R.id.clean_thumbnail_desc);
        TextView videoSize = activity.findViewById(R.id.clean_video_desc);
        TestSupport.waitFor(() -> photoSize.getText().length() > 0 && videoSize.getText().length() > 0, 5000);
        // 2048 bytes show as 2.00 and 4096 as 4.00, so sizes are in units of 1024 bytes.
        assertTrue(photoSize.getText().toString(), photoSize.getText().toString().startsWith("2.00"));
        assertTrue(videoSize.getText().toString(), videoSize.getText().toString().startsWith("4.00"));

        // Cleaning asks for confirmation first; the dialog's confirm button starts the deletion.
        activity.findViewById(R.id.clean_photo_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestSupport.waitFor(() -> !photo.exists() && !photoSize.getText().toString().startsWith("2.00"), 5000);
        // Only the photo goes: the .nomedia marker in the same folder and the video cache stay.
        assertTrue(marker.exists());
        assertTrue(video.exists());
    }

    @Test
    public void failedDownloadIsNotReportedAsSaved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = StoragePaths.resolveVideoPath("77", 9999L);
        // Downloads video 9999 to the path built for it; the test expects an event titled with
        // that path and no file left there.
        new DownloadTask(activity, path, ServerUrls.getVideoUrl(9999L), false, 0).start();
        TestSupport.waitFor(() -> !downloads.isEmpty(), 10000);
        assertEquals(path, downloads.get(0).getTitle());
        assertFalse(new File(path).exists());
    }
}
