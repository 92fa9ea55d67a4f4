/*
 * Collects a cover photo, name, birthday and gender for a new album, then creates it through
 * AlbumCreator and returns its id to the caller. The photo comes from the camera (request 0) or
 * the gallery (request 1); both paths write to a file named after albumId under the cover
 * directory and then open the cropper (request 2), whose output path replaces the photo path and
 * is shown in user_avatar. The name is edited in another activity (request 3). The birthday comes
 * from the date picker callback, and the gender comes from the superclass wheel through
 * confirmGender. albumId and avatarPhoto are saved and restored so a recreated screen keeps the
 * same id and cover file.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.imageutil.CropImage;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import net.kapati.widgets.DatePicker;

import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.utils.IoUtils;

/**
 * Creates a baby album with the given cover
 *
 */
public class CreateAlbumWithAvatarActivity extends WheelBasedActivity implements DatePicker.OnDateSetListener {
    @Bind(R.id.prompt_bar) View promptBar;
    @Bind(R.id.nav_left_image) ImageView left_nav_imageview;
    @Bind(R.id.nav_right_text) TextView right_nav_textview;
    @Bind(R.id.nav_caption) TextView nav_caption;
    @Bind(R.id.user_avatar) ImageView user_avatar;
    @Bind(R.id.change_name) TextView change_name;
    @Bind(R.id.change_birthday) TextView change_birthday;
    @Bind(R.id.change_gender) TextView change_gender;
    @Bind(R.id.long_date) DatePicker datePicker;

    /**
     * Stays null until the camera or the gallery is chosen; onNextStepClicked refuses to continue
     * unless it is set and its file exists.
     */
    private AvatarPhoto avatarPhoto = null;
    /**
     * Zero marks the year and day as unset. birthMonth is zero-based, so its own 0 is a valid
     * month, and only the year and day tell whether a birthday was picked.
     */
    private int birthYear = 0;
    private int birthMonth = 0;
    private int birthDay = 0;
    /**
     * Zero means no id yet; onCreate replaces it with TimeUtils.now(). It also serves as the cover
     * file name, so it must stay stable across recreation.
     */
    private long albumId = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus no longer holds this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_album_with_avatar);
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must follow setContentView so the views exist, and must come before the calls
        // below that use datePicker and the nav views.
        ButterKnife.bind(this);

        setupWheelListeners();
        datePicker.setOnDateSetListener(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        right_nav_textview.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.album_baby_page_caption);
        nav_caption.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.next_step_text);
        // A saved bundle wins over the launch extras. If neither holds "albumID", getLong yields 0
        // and a fresh id is assigned below.
        if (savedInstanceState != null) {
            this.restoreState(savedInstanceState);
        }
        else {
            this.restoreState(this.getIntent().getExtras());
        }

        if (0 == albumId) {
            albumId = TimeUtils.now();
        }
    }

    @OnClick(R.id.nav_left_image) public void onCancelClicked(View view) {
        this.finish();
    }

    @OnClick(R.id.nav_right_text) public void onNextStepClicked(View view) {
        // Checks run in this order: a photo exists, its file is on disk, the name has no
        // apostrophe, and the name is not empty. Only the first failure is shown.
        if (null == avatarPhoto) {
            ToastUtils.show(getString(R.string.no_avatar_error), this);
        }
        else if (!FileUtils.fileExists(avatarPhoto.getPath())) {
            ToastUtils.show(getString(R.string.no_avatar_error), this);
        }
        else {
            String name = change_name.getText().toString().trim();
            if (name.contains("'")) {
                ToastUtils.show(getString(R.string.invalid_name_error), this);
            }
            else if (0 == name.length()) {
                ToastUtils.show(getString(R.string.no_name_error), this);
            }
            else {
                int genderValue = this.genderIndex;
                long birthTime = 0;
                // month is zero-based, so January is 0
                if (birthYear > 0 && birthMonth >= 0 && birthDay > 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(birthYear,birthMonth,birthDay,0,0,0);
                    birthTime = cal.getTimeInMillis();
                }
                MobclickAgent.onEvent(this,"CreateBabyAlbumClicked");
                // The album id, trimmed name, gender index and birth time come from this screen;
                // the remaining arguments are fixed literals for every album created here.
                AlbumCreator.createAlbum(albumId, name, "", false, true,
                        true, true, 1, false, 10, genderValue, birthTime, 0);
                Intent i = new Intent();
                // The caller reads the new album's id from the "albumID" extra of the OK result.
                i.putExtra("albumID", albumId);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        }
    }

    @OnClick(R.id.changename_holder) public void changeNicknameClicked(View view) {
        Intent i = new Intent(this, ChangeAlbumNameActivity.class);
        i.putExtra("name", change_name.getText().toString().trim());
        // Request code 3; onActivityResult copies the returned "name" extra into change_name.
        this.startActivityForResult(i, 3);
    }

    @OnClick(R.id.changebirthday_holder) public void changeBirthdayClicked(View view) {
        datePicker.show();
    }

    @OnClick(R.id.changegender_holder) public void changeGenderClicked(View view) {
        this.showGenderWheel();
    }

    // Shows the label of the selected gender
    @Override
    protected void confirmGender() {
        // genderIndex comes from the superclass wheel and must be a valid index into genderLabels.
        String genderString = genderLabels[this.genderIndex];
        change_gender.setText(genderString);
    }

    @OnClick(R.id.changeavatar_holder) public void changeAvatarClicked(View view) {
        promptBar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.change_avatar_cancel) public void cancelChangeAvatarClicked(View view) {
        promptBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        boolean ret;
        // 0x4 is the Back key code. Back first hides an open prompt bar and otherwise closes the
        // screen; either way the event is consumed.
        if (keyCode == 0x4) {
            if (promptBar.getVisibility() == View.VISIBLE) {
                promptBar.setVisibility(View.INVISIBLE);
            }
            else {
                this.finish();
            }
            ret = true;
        }
        else {
            ret = super.onKeyDown(keyCode,event);
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.change_avatar_pickfromalbum) public void pickFromAvatarClicked(View view) {
        promptBar.setVisibility(View.GONE);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1; the picked image is copied into the cover file in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.change_avatar_shoot) public void shootClicked(View view) {

        // The camera writes straight into the cover directory, so storage is checked before
        // launching it.
        if ( !StoragePaths.isExternalStorageMounted() ) {
            ToastUtils.show(getString(R.string.no_sdcard), this);
        }
        else if( !StoragePaths.hasEnoughSpace() ) {
            ToastUtils.show(getString(R.string.no_enough_space), this);
        }
        else {
            promptBar.setVisibility(View.GONE);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera and gallery paths use the same file name, so a later choice overwrites
            // the earlier cover.
            String filePath = StoragePaths.getCoverPath() + "/" + albumId;
            File photoFile = new File(filePath);
            avatarPhoto = new AvatarPhoto();
            avatarPhoto.setPath(filePath);
            avatarPhoto.setAlbumId(albumId);
            Intent i = this.getIntent();
            // Stores the photo in this activity's own intent, so a recreation that restores from
            // intent extras gets the same photo back.
            i.putExtra("newPhoto", avatarPhoto);
            final Uri photoUri = Uri.fromFile(photoFile);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            TuApplication.getInstance().appInForeground = true;
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is a separate if rather than part of the chain below. On success the camera has
        // already written to the EXTRA_OUTPUT file, so cropping can start at once.
        if ( requestCode == 0 && resultCode == Activity.RESULT_OK) {
            TuApplication.getInstance().appInForeground = false;
            startCrop();
        }
        if ( requestCode == 1 && resultCode == Activity.RESULT_OK ) {
            String filePath = StoragePaths.getCoverPath() + "/" + albumId;
            avatarPhoto = new AvatarPhoto();
            avatarPhoto.setPath(filePath);
            avatarPhoto.setAlbumId(albumId);
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            boolean copied = false;
            // If opening or copying throws, copied stays false and the finally block deletes the
            // partly written file. Once copied is true, a failure in startCrop keeps the file.
            try {
                inputStream = getContentResolver().openInputStream(data.getData());
                outputStream = new FileOutputStream(avatarPhoto.getPath());
                FileUtils.copyStream(inputStream, outputStream);
                outputStream.close();
                inputStream.close();
                copied = true;

                startCrop();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed again here so that an exception partway through cannot
                // leave either one open.
                IoUtils.closeSilently(inputStream);
                IoUtils.closeSilently(outputStream);
                if (outputStream != null && !copied) {
                    new File(avatarPhoto.getPath()).delete();
                }
            }
        }
        else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String imagePath = data.getStringExtra("image-path");
            // A null path leaves avatarPhoto pointing at the uncropped file, and user_avatar is
            // not updated.
            if (imagePath != null) {
                avatarPhoto.setPath(imagePath);
                String filePath = "file:///" + imagePath;
                ImageLoader.getInstance().displayImage(filePath, user_avatar);
            }
        }
        else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String newName = data.getStringExtra("name");
            change_name.setText(newName);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BusEvent event) {

    }

    /**
     * Starts the cropper on the current cover file with a 1:1 aspect and 320 by 320 output, under
     * request code 2. avatarPhoto must already be set.
     */
    private void startCrop() {
        Intent cropIntent = new Intent(this, CropImage.class);
        cropIntent.putExtra("image-path", avatarPhoto.getPath());
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 320);
        cropIntent.putExtra("outputY", 320);
        cropIntent.putExtra("scaleUpIfNeeded",true);
        startActivityForResult(cropIntent, 2);
    }

    /**
     * A null bundle changes nothing. Keys that are absent give a null photo and an albumId of 0.
     */
    protected void restoreState(Bundle savedInstanceState) {
        if ( savedInstanceState != null ) {
            avatarPhoto = (AvatarPhoto)savedInstanceState.getSerializable("newPhoto");
            albumId = savedInstanceState.getLong("albumID");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // The photo is stored only when present, but albumId is always stored so that the cover
        // file name survives recreation.
        if ( avatarPhoto != null ) {
            saveInstanceState.putSerializable("newPhoto", avatarPhoto);
        }

        saveInstanceState.putLong("albumID", albumId);
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        birthYear = year;
        birthMonth = month;
        birthDay = day;

        // month is zero-based, so month 0 and day 7 print as "-01-07" after the year.
        change_birthday.setText(String.format("%d-%02d-%02d", year, month + 1, day));
    }
}
