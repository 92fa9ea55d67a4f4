/*
 * Robolectric tests build a face profile from phone photos and match later photos to it, using
 * fake phone media from PhoneMedia and the stub server. pickerWithThreePhotos sets the scene for
 * two tests: it adds three image files and lets the sync service scan them. It then opens the
 * profile settings screen and the picker it starts, and selects all three. It stores image ids,
 * the settings activity and the picker intent in fields the tests read afterwards, so it must run
 * first. Clicks, results and posted work run only when the main looper is idled, so the tests
 * advance it by hand.
 */
package com.calsavan.tuproject.local;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForFindPeopleActivity;
import com.calsavan.tuproject.activities.face.FindPeopleSettingActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.DiscoverPhoto;
import com.calsavan.tuproject.database.DiscoverPhotoDao;
import com.calsavan.tuproject.database.DiscoverProfile;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest {

    /**
     * Folder whose named images are read as the phone's photo files; the face tests depend on them
     * being present.
     */
    private static final String DOCS = "/usr/share/doc/opencv-doc/opencv4/html/";

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(604L, "me");
        StubServer.knowUser(604L, "pw", "me"); // so the sync service's login check keeps the user
        PhoneMedia.install();
    }

    @After
    public void tearDown() {
        // runs the clicks' pending re-enable (ButterKnife ignores all clicks until it has run)
        shadowOf(Looper.getMainLooper()).idle();
        SyncServiceManager.getInstance().stopService(false);
    }

    /**
     * Waits up to 20000 ms, advancing the main looper by 100 ms before each check so delayed
     * main-thread posts run while background work goes on.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        }, 20000);
    }

    @Test
    public void profileNeedsThreeSamplesBeforeTraining() throws Exception {
        FindPeopleSettingActivity settings = Robolectric.buildActivity(FindPeopleSettingActivity.class,
                new Intent(TuApplication.getInstance(), FindPeopleSettingActivity.class)).setup().get();
        // Confirming with no samples picked is refused with the sample error toast, starts no
        // screen and stores no profile.
        settings.findViewById(R.id.nav_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(settings.getString(R.string.fun_people_sample_error_prompt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(0, TuApplication.getInstance().getMainDaoSession().getDiscoverProfileDao().count());
    }

    /**
     * Set by pickerWithThreePhotos and read by the test that called it.
     */
    private Set<Long> imageIds;
    private FindPeopleSettingActivity settings;
    private Intent pick;

    /** Three face photos on the phone, scanned; the picker, opened from the first sample, has all three selected. */
    private ImageGridForBucketPhotoAutoCategoryActivity pickerWithThreePhotos() throws Exception {
        Set<Long> photoIds = new HashSet<Long>();
        for (String name : new String[]{"ab.jpg", "227943776_1.jpg", "face_swapped.jpg"}) {
            // Each file gets a media id, which the scan later uses as its NativePhotoManager key.
            photoIds.add(PhoneMedia.addPhotoFile("DCIM/Camera/", name, new File(DOCS + name)));
        }
        SyncServiceManager.getInstance().startService();
        // The scan is done once the counts are reported and the image load thread has ended.
        TestSupport.waitFor(() -> !StubServer.received("stat/statPhotoVideo_v1.php").isEmpty()
                && !SyncServiceManager.getInstance().getImageLoadThread().isAlive(), 15000);
        // Registers 100000 blocks with 90000 free and available under the storage root, so
        // free-space checks there see room.
        ShadowStatFs.registerStats(StoragePaths.getStorageRoot(), 100000, 90000, 90000);
        imageIds = new HashSet<Long>();
        for (Long id : photoIds) {
            // Maps each media id to the imageID the scan gave it; the profile's sample rows are
            // compared with these.
            imageIds.add(NativePhotoManager.getInstance().findByKey(id + "").getImageID());
        }

        settings = Robolectric.buildActivity(FindPeopleSettingActivity.class,
                new Intent(TuApplication.getInstance(), FindPeopleSettingActivity.class)).setup().get();
        GridView samples = settings.findViewById(R.id.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first sample cell starts the picker for a result.
        samples.getChildAt(0).findViewById(R.id.cell_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridForBucketPhotoAutoCategoryActivity.class.getName(), pick.getComponent().getClassName());

        ImageGridForBucketPhotoAutoCategoryActivity picker =
                Robolectric.buildActivity(ImageGridForBucketPhotoAutoCategoryActivity.class, pick).setup().get();
        // it opens on the single-portrait tab (faces found in photos over 1000 px); the samples come from "all"
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        TextView caption = picker.findViewById(R.id.nav_caption);
        // The caption is selected/total: 0/3 means all three photos are listed and none picked
        // yet; select then picks them all.
        idleUntil(() -> caption.getText().toString().equals("0/3"));
        picker.findViewById(R.id.opbar_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void facesPickedFromThePhoneTrainAProfileThatFindsTheirNextPhoto() throws Exception {
        ImageGridForBucketPhotoAutoCategoryActivity picker = pickerWithThreePhotos();
        ShadowActivity settingsShadow = shadowOf(settings);
        picker.findViewById(R.id.nav_right_text).performClick();
        // Confirming runs the face import; the picker finishes with RESULT_OK and a list of face
        // paths.
        idleUntil(picker::isFinishing);
        ShadowActivity pickerShadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());
        List<String> faces = pickerShadow.getResultIntent().getStringArrayListExtra("list");
        assertTrue(faces.toString(), faces.size() >= 3);

        // Hands the picker's result to settings as if it had returned; receiveResult needs the
        // same intent that started the picker.
        settingsShadow.receiveResult(pick, Activity.RESULT_OK, pickerShadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.nav_right_text).performClick();
        // One-element array so the lambda can keep the intent; getNextStartedActivity removes each
        // intent it returns, so other screens are skipped and polling goes on.
        final Intent[] next = new Intent[1];
        idleUntil(() -> {
            Intent started = settingsShadow.getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(ImageGridForFindPeopleActivity.class.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        });

        assertEquals(ImageGridForFindPeopleActivity.class.getName(), next[0].getComponent().getClassName());
        // Training stored a profile whose id travels as profileID, with its model file named
        // <id>.xml in the cover folder.
        long profileId = next[0].getLongExtra("profileID", 0);
        DiscoverProfile profile = TuApplication.getInstance().getMainDaoSession().getDiscoverProfileDao().load(profileId);
        assertTrue(new File(profile.getCoverUrl(), profileId + ".xml").exists());
        Set<Long> sampleIds = new HashSet<Long>();
        // Every stored sample belongs to the new profile, and together they are exactly the three
        // picked images.
        for (DiscoverPhoto photo : TuApplication.getInstance().getMainDaoSession().getDiscoverPhotoDao().loadAll()) {
            assertEquals(profileId, photo.getProfileId());
            sampleIds.add(photo.getImageId());
        }
        assertEquals(imageIds, sampleIds);

        // a later photo over 1000 px of one of them joins the profile (the face top-left: at inSampleSize 2
        // Robolectric's decoder crops where a device halves)
        java.awt.image.BufferedImage big = new java.awt.image.BufferedImage(1100, 1100, java.awt.image.BufferedImage.TYPE_INT_RGB);
        big.createGraphics().drawImage(javax.imageio.ImageIO.read(new File(DOCS + "ab.jpg")), 0, 0, null);
        File bigFile = new File(TestSupport.tempDir("faces"), "ab_big.jpg");
        javax.imageio.ImageIO.write(big, "jpg", bigFile);
        // The new photo is added to the phone and the service started again to scan it.
        long later = PhoneMedia.addPhotoFile("DCIM/Camera/", "ab_big.jpg", bigFile);
        SyncServiceManager.getInstance().startService();
        TestSupport.waitFor(() -> NativePhotoManager.getInstance().findByKey(later + "") != null, 15000);
        long laterImage = NativePhotoManager.getInstance().findByKey(later + "").getImageID();
        // A match is a DiscoverPhoto row for this profile and image with type 1; the wait allows
        // 30000 ms for matching.
        TestSupport.waitFor(() -> TuApplication.getInstance().getMainDaoSession().getDiscoverPhotoDao().queryBuilder()
                .where(DiscoverPhotoDao.Properties.ProfileId.eq(profileId), DiscoverPhotoDao.Properties.ImageId.eq(laterImage),
                        DiscoverPhotoDao.Properties.Type.eq(1)).count() == 1, 30000);
        ImageGridForFindPeopleActivity grid = Robolectric.buildActivity(ImageGridForFindPeopleActivity.class, next[0]).setup().get();
        TextView gridCaption = grid.findViewById(R.id.nav_caption);
        // 3 samples plus the new match make 4 photos in the profile's grid.
        idleUntil(() -> gridCaption.getText().toString().equals("0/4"));
    }

    @Test
    public void aCancelledFaceImportReadsNoFurtherPhoto() throws Exception {
        ImageGridForBucketPhotoAutoCategoryActivity picker = pickerWithThreePhotos();
        picker.findViewById(R.id.nav_right_text).performClick();
        // Cancels the import's progress dialog right after the import starts.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until no AsyncTask is running on the shared pool, so every face file the import
        // wrote is on disk.
        TestSupport.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0, 20000);
        // each photo's faces are written as <time>_<n>.jpg: at most the photo under way when the cancel came
        Set<String> photosRead = new HashSet<String>();
        String[] faces = new File(StoragePaths.getFacePathValue()).list();
        for (String face : faces)
            if (face.endsWith(".jpg"))
                photosRead.add(face.substring(0, face.indexOf('_')));
        assertTrue(photosRead.toString(), photosRead.size() <= 1);
    }
}
