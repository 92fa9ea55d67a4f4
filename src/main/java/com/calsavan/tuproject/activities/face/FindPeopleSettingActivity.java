/*
 * Screen for creating or renaming a face profile. A profileId of 0 means a new profile built from
 * picked sample photos; any other value edits the stored profile's label. Samples arrive from the
 * photo picker, sometimes through a crop step, in onActivityResult and are held in selectedPeople.
 * refreshGrid then redraws the grid from buildPhotoList. Saving a new profile starts a TrainTask,
 * and its TRAIN_DONE bus event writes the profile and its photos, then opens the result screen.
 * profileId, profileName and profileIdBackup come from intent extras or saved state through
 * restoreState.
 */
package com.calsavan.tuproject.activities.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.imageutil.CropImage;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForFindPeopleActivity;
import com.calsavan.tuproject.adapters.SamplePeopleAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.Config;
import com.calsavan.tuproject.database.DiscoverPhoto;
import com.calsavan.tuproject.database.DiscoverProfile;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.DiscoverPhotoManager;
import com.calsavan.tuproject.manager.DiscoverProfileManager;
import com.calsavan.tuproject.task.TrainTask;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FindPeopleSettingActivity extends TuBaseActivity {

    private SweetAlertDialog progressDialog;
    private final int addPeopleMode = 1;
    /**
     * These are request codes that onActivityResult dispatches on. minSampleCount is the fewest
     * samples a new profile can be trained from, and it also sets how many placeholder slots the
     * grid shows.
     */
    private final int pickPhotoRequest = 2;
    private final int minSampleCount = 3;
    private final int cropRequest = 4;

    /**
     * These fields are assigned by FindPeopleSettingActivity$$ViewBinder when ButterKnife.bind
     * runs in onCreate, so they are null until then.
     */
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_right_image)
    ImageView right_nav_imageview;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.people_name)
    EditText nameEditText;
    @Bind(R.id.delete_btn)
    Button deleteBtn;


    /**
     * Reachable only for an existing profile, because onCreate hides this button unless profileId
     * is positive.
     */
    @OnClick(R.id.delete_btn)
    public void onDeleteClicked(View v) {
        DiscoverProfileManager.getInstance().deleteDiscoverProfile(profileId);
        finish();
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View v) {
        finish();
    }

    /**
     * For a new profile this checks the input and starts training, and the screen stays open until
     * TRAIN_DONE arrives. For an existing profile it saves a changed label and closes.
     */
    @OnClick(R.id.nav_right_text)
    public void onDoneClicked(View v) {

        if (profileId == 0) {
            // Two samples show the error toast; three or more go on to training.
            if (selectedPeople.size() < minSampleCount) {
                ToastUtils.show(getString(R.string.fun_people_sample_error_prompt), this);
            } else {
                if (StoragePaths.hasEnoughSpace() == false)
                {
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.no_enough_space), TuApplication.getInstance());
                }
                else {
                    TuApplication.getInstance().disableFlag("discoverProfile");
                    String backupPath;
                    long id;
                    // A retry after failed or cancelled training reuses profileIdBackup, so it
                    // keeps the same id and directory without emptying it. Only a first attempt
                    // takes a timestamp id and clears its directory.
                    if (profileIdBackup != 0) {
                        id = profileIdBackup;
                        backupPath = StoragePaths.getDiscoverPath(id);
                    } else {
                        id = TimeUtils.now();
                        profileIdBackup = id;
                        backupPath = StoragePaths.getDiscoverPath(id);
                        FileUtils.deleteFilesInDir(backupPath);
                    }
                    StoragePaths.createNoMediaDir(backupPath);
                    File cacheDir = TuApplication.getInstance().getDir("cascade", Context.MODE_PRIVATE);
                    // Training output is 4.xml in the app's private cascade directory, the same
                    // place TestActivity.copyAssetToCache writes its asset copies.
                    File trainedXml = new File(cacheDir, "4.xml");
                    TrainTask trainTask = new TrainTask(FindPeopleSettingActivity.this);
                    // onEventMainThread reads the TRAIN_DONE event's time as the profile id, so it
                    // expects this id to come back there.
                    trainTask.start(backupPath, trainedXml.getAbsolutePath(), id, selectedPeople);
                    MobclickAgent.onEvent(this, "savePeopleProfile");
                }
            }
        } else {
            MobclickAgent.onEvent(this, "changePeopleProfile");
            // An empty name is rejected. A profile the manager no longer has leaves the screen
            // open without saving. An unchanged name closes the screen without a write.
            String name = nameEditText.getText().toString();
            if (name.length() == 0) {
                ToastUtils.show("Specific name", this);
            } else {
                DiscoverProfile discoverProfile = DiscoverProfileManager.getInstance().getDiscoverProfile(profileId);
                if (discoverProfile != null) {
                    if (name.equals(discoverProfile.getLabel())) {
                        finish();
                    } else {
                        discoverProfile.setLabel(name);
                        DiscoverProfileManager.getInstance().saveDiscoverProfile(discoverProfile);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. Its extras overwrite only the
        // keys they contain, and the views set in onCreate are not rebuilt.
        setIntent(intent);
        Bundle extras = intent.getExtras();
        restoreState(extras);
    }

    /**
     * Both the saved-state path and the intent-extra path use this method, so both rely on the
     * keys profileID, name and profileIDBackup. Absent keys leave a field unchanged, and a null
     * bundle is ignored.
     */
    protected void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("profileID"))
                profileId = savedInstanceState.getLong("profileID", 0);
            if (savedInstanceState.containsKey("name"))
                profileName = savedInstanceState.getString("name");

            if (savedInstanceState.containsKey("profileIDBackup"))
                profileIdBackup = savedInstanceState.getLong("profileIDBackup",0);
       }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // profileIdBackup is saved as well, so a retry after recreation trains into the same
        // directory. selectedPeople is not saved.
        outState.putLong("profileID",profileId);
        outState.putString("name",profileName);
        outState.putLong("profileIDBackup",profileIdBackup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_findpeople);
        ButterKnife.bind(this);

        // Saved state takes precedence over the launching intent's extras.
        if (savedInstanceState != null ) {
            restoreState(savedInstanceState);
        } else {
            Intent intent = getIntent();
            restoreState(intent.getExtras());
        }

        // For an existing profile, the stored label set below replaces this prefilled name.
        if(profileName.length() > 0) {
            nameEditText.setText(profileName);
        }

        left_nav_imageview.setVisibility(View.VISIBLE);

        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.photo_edit_tag_save);

        nav_caption.setText(R.string.fun_findpeople_text);
        nav_caption.setVisibility(View.VISIBLE);

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        String photoprocesstip = TuApplication.getInstance().getString(R.string.processphoto);
        progressDialog.setTitleText(photoprocesstip);
        progressDialog.setCancelable(true);

        if(profileId > 0) {
            DiscoverProfile discoverProfile = DiscoverProfileManager.getInstance().getDiscoverProfile(profileId);
            if (discoverProfile != null) {
                nameEditText.setText(discoverProfile.getLabel());
            }
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }

        sampleAdapter = new SamplePeopleAdapter(profileId != 0 ? true : false);
        gridView.setAdapter(sampleAdapter);

        refreshGrid();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This unregister pairs with the register in onResume, so bus events such as TRAIN_DONE
        // reach this screen only while it is in the foreground.
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("FinePeopleSettingFramePage");
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        MobclickAgent.onPageStart("FinePeopleSettingFramePage");
    }

    /**
     * Returns the label for a newly trained profile: the typed name, or the default-name string
     * when the field is empty.
     */
    protected String isAppInForeground() {
        String name = nameEditText.getText().toString();
        if (name.length() == 0) {
            return getString(R.string.fun_people_profile_default_name);
        } else {
            return name;
        }
    }

    /**
     * Runs on the main thread for each BusEvent posted while this screen is registered. For
     * ADD_DELETE_PEOPLE_SAMPLE, the data is an Integer mode and the time field carries a grid
     * position.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if (busEvent.getType() == BusEvent.EventType.ADD_DELETE_PEOPLE_SAMPLE) {
            Integer mode = (Integer) (busEvent.getData());
            int position = (int) busEvent.getTime();

            // Mode 1 opens the photo picker in picker mode, and the chosen photos come back
            // through onActivityResult with pickPhotoRequest.
            if (mode == 1) {
                MobclickAgent.onEvent(this, "addPeopleFace");
                Intent intent = new Intent(FindPeopleSettingActivity.this, ImageGridForBucketPhotoAutoCategoryActivity.class);
                intent.putExtra("showTip",false);
                intent.putExtra("fromAlbum",false);
                intent.putExtra("pickerMode",true);
                startActivityForResult(intent, pickPhotoRequest);
            } else {
                // Positions beyond the real samples are placeholder slots from buildPhotoList and
                // are ignored. With three samples, position 2 removes the third sample and deletes
                // its file, while position 3 does nothing.
                if (position <= selectedPeople.size() - 1) {
                    MobclickAgent.onEvent(this, "deletePeopleProfile");
                    PeopleSample sample = (PeopleSample)selectedPeople.remove(position);
                    FileUtils.deleteFile(sample.getPersonName());
                    refreshGrid();
                }
            }
        } else if(busEvent.getType() == BusEvent.EventType.TRAIN_DONE) {
            // Data 1 means success, 0 failure and -1 cancellation; any other value is ignored.
            // After a failure or cancellation profileIdBackup stays set, so the next save retries
            // with the same id.
            Integer hasTrained = (Integer) (busEvent.getData());
            if (hasTrained == 1)
            {
                MobclickAgent.onEvent(this,"profileTrainDone");
                long currentTime = TuApplication.getInstance().getCurrentUser().getCurrentTime();
                // This local shadows the field: the new profile's id comes from the event time,
                // meaning the id that was passed to TrainTask.
                long profileId = busEvent.getTime();
                DiscoverProfile discoverProfile = new DiscoverProfile();
                discoverProfile.setId(profileId);
                discoverProfile.setCategory(3);
                discoverProfile.setLabel(isAppInForeground());
                discoverProfile.setRank(100);
                discoverProfile.setViewTime(currentTime);
                discoverProfile.setJoinTime(currentTime);
                discoverProfile.setUpdateTime(currentTime);

                String discoverPath = StoragePaths.getDiscoverPath(profileId);
                // url points to 0.jpg inside the profile directory, and coverUrl points to the
                // directory itself. buildPhotoList lists that directory when the profile is
                // reopened.
                discoverProfile.setUrl(discoverPath + File.separator + "0" + ".jpg");
                discoverProfile.setCoverUrl(discoverPath);

                Set<Long> existingPhotos = new HashSet<Long>();

                // Samples sharing a personId produce a single DiscoverPhoto; ids 5, 5 and 7 insert
                // two rows.
                for (PeopleSample sample : selectedPeople) {
                    if (existingPhotos.contains(sample.getPersonId()) == false) {
                        existingPhotos.add(sample.getPersonId());
                        DiscoverPhoto discoverPhoto = new DiscoverPhoto();

                        discoverPhoto.setProfileId(profileId);
                        discoverPhoto.setImageId(sample.getPersonId());
                        discoverPhoto.setType(2);
                        discoverPhoto.setUpdateTime(TuApplication.getInstance().getCurrentUser().getCurrentTime());

                        DiscoverPhotoManager.getInstance().insertDiscoverPhoto(discoverPhoto);
                    }
                }
                DiscoverProfileManager.getInstance().saveDiscoverProfile(discoverProfile);

                // finish runs before startActivity, so going back from the result screen does not
                // return to this one.
                finish();
                Intent intent = new Intent(FindPeopleSettingActivity.this, ImageGridForFindPeopleActivity.class);
                intent.putExtra("profileID", profileId);
                FindPeopleSettingActivity.this.startActivity(intent);
                MobclickAgent.onEvent(this,"FindPeople");
            } else if (hasTrained == 0) {
                ToastUtils.show(getString(com.calsavan.www.R.string.train_error), this);
            } else if (hasTrained == -1) {
                ToastUtils.show(getString(com.calsavan.www.R.string.train_cancel), this);
            }
        }
    }

    /**
     * Builds the grid model as DiscoverProfile entries whose url is an image path. An existing
     * profile lists the jpg files in its directory, using coverUrl or the default discover path if
     * the profile is gone. A new profile uses selectedPeople in pick order.
     */
    protected LinkedList buildPhotoList() {
        LinkedList listFilePath = new LinkedList();
        if(profileId != 0) {
            DiscoverProfile discoverProfile = DiscoverProfileManager.getInstance().getDiscoverProfile(profileId);
            String path = null;
            if (discoverProfile != null) {
                path = discoverProfile.getCoverUrl();
            } else {
                path = StoragePaths.getDiscoverPath(profileId);
            }
            File photoDir = new File(path);
            if (photoDir != null && photoDir.exists() && photoDir.isDirectory()) {
                File[] f = photoDir.listFiles();
                for (File file : f) {
                    // endsWith("jpg") matches any name ending in jpg without checking for the dot,
                    // and entries keep the order listFiles returns.
                    if (file.isFile() && file.getAbsolutePath().endsWith("jpg")) {

                        DiscoverProfile dp = new DiscoverProfile();
                        dp.setUrl(file.getAbsolutePath());
                        listFilePath.add(dp);
                    }
                }
            }
        }
        else {
            for (PeopleSample sample1 : selectedPeople) {
                DiscoverProfile dp = new DiscoverProfile();
                String path = sample1.getPersonName();
                dp.setUrl(path);
                listFilePath.add(dp);
            }
        }

        // New profiles get placeholder slots up to the minimum sample count, or one extra slot
        if (profileId == 0) {
            int peopleAdd = listFilePath.size();
            // One sample gives two placeholders, for three slots. Three or more samples get
            // exactly one extra slot, so four samples show five slots. Placeholders have no url
            // and carry a fixed syncTime value.
            int photosRequired = minSampleCount - peopleAdd;
            if (photosRequired > 0) {
                for (int i = 0; i < photosRequired; i++) {
                    DiscoverProfile dp = new DiscoverProfile();
                    dp.setSyncTime(2130837558L);
                    listFilePath.add(dp);
                }
            } else {
                DiscoverProfile dp = new DiscoverProfile();
                dp.setSyncTime(2130837558L);
                listFilePath.add(dp);
            }
        }

        return listFilePath;
    }

    protected void refreshGrid() {
        // The whole list is rebuilt on every call rather than the adapter being patched.
        LinkedList listFilePath = buildPhotoList();
        sampleAdapter.setSamples(listFilePath);
        sampleAdapter.notifyDataSetChanged();
    }

    /**
     * Opens CropImage on the copied file for a square 1:1 crop scaled to 100 by 100.
     * onActivityResult reads image-path and image-id back from the crop result.
     */
    private void startCrop(String filePath,long imageId) {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", filePath);
        intent.putExtra("image-id", imageId);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, cropRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickPhotoRequest) {
            if (resultCode == RESULT_OK) {
                // Each entry has the form path#id. For example, "/x/a.jpg#42" gives parts[0] as
                // the path and parts[1] as the id 42.
                List<String> listPaths = data.getStringArrayListExtra("list");
                for (String pathItem : listPaths) {
                    String[] parts = pathItem.split("#");
                    // When Config.enabled is false, each pick is copied into the face directory
                    // under a timestamp name and then cropped, and its sample is added only when
                    // the crop returns. Otherwise samples are added directly and the grid
                    // refreshes once after the loop.
                    if (Config.enabled ==false) {
                        String faceCropPath = StoragePaths.getFacePathValue() + File.separator +TimeUtils.now();
                        File originalFile = new File(parts[0]);
                        File faceCrop = new File(faceCropPath);
                        if (FileUtils.copyFile(originalFile,faceCrop , true)) {
                            startCrop(faceCropPath,Long.valueOf(parts[1]));
                        }
                    } else {
                        PeopleSample ps = new PeopleSample();
                        ps.setPersonName(parts[0]);
                        ps.setPersonId(Long.valueOf(parts[1]));
                        selectedPeople.add(ps);
                    }
                }

                if (Config.enabled)
                    refreshGrid();
            }
        } else if (requestCode == cropRequest) {
            if (resultCode == RESULT_OK) {
                Intent extras = data;
                String imagePath = extras.getStringExtra("image-path");
                // A missing image-id defaults to 0, and a null image-path adds no sample.
                long id = extras.getLongExtra("image-id",0);
                if (imagePath != null) {
                    PeopleSample ps = new PeopleSample();
                    ps.setPersonName(imagePath);
                    ps.setPersonId(id);
                    selectedPeople.add(ps);
                    refreshGrid();
                }
            }
        }
    }

    /**
     * Holds the samples picked in this session for a new profile, with personName holding each
     * file path. It is not saved in instance state.
     */
    private LinkedList<PeopleSample> selectedPeople = new LinkedList<PeopleSample>();
    private SamplePeopleAdapter sampleAdapter = null;
    private String profileName = "";
    /**
     * 0 means a new profile, and a positive value means an existing profile is being edited.
     */
    private long profileId = 0;
    /**
     * Becomes nonzero once a training attempt has created an id, and later attempts reuse that id.
     */
    private long profileIdBackup = 0;
}
