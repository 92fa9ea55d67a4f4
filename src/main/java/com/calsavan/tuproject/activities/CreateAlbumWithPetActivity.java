/*
 * Lets the user describe a pet with a name, birthday, gender and type, and set an avatar by
 * picking or shooting a photo, which is then cropped to 320x320. The next-step button creates an
 * album through AlbumCreator and returns its id. albumId is fixed once in onCreate and also names
 * the avatar file under the cover path. avatarPhoto carries the photo across the camera, gallery
 * and crop round trips and is saved in instance state. Request codes are 0 for camera, 1 for
 * gallery pick, 2 for crop and 3 for name editing.
 */
package com.calsavan.tuproject.activities;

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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The wheel selections genderIndex, ageIndex, typeIndex and panelMode, the label arrays and the
 * show*Wheel calls are inherited. This class overrides the confirm* hooks to show the chosen
 * labels.
 */
public class CreateAlbumWithPetActivity extends WheelBasedActivity {

    @Bind(R.id.prompt_bar)
    View promptBar;

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.user_avatar)
    ImageView user_avatar;
    @Bind(R.id.change_name)
    TextView change_name;
    @Bind(R.id.change_birthday)
    TextView change_birthday;
    @Bind(R.id.change_gender)
    TextView change_gender;
    @Bind(R.id.change_type)
    TextView change_type;

    /**
     * Stays null until a photo is picked or shot. It is reset to null when copying a picked image
     * fails.
     */
    private AvatarPhoto avatarPhoto = null;

    /**
     * Zero means no id yet. onCreate replaces zero with the current time.
     */
    private long albumId = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so the destroyed activity is no longer a
        // subscriber on the bus.
        EventBus.getDefault().unregister(this);

    }

    public void onEventMainThread(BusEvent event) {
        // registered on the bus, but no event needs handling here
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_create_album_with_pet);

        EventBus.getDefault().register(this);
        // Must run after setContentView, or the bound fields used just below would still be null.
        ButterKnife.bind(this);

        setupWheelListeners();

        left_nav_imageview.setVisibility(View.VISIBLE);
        right_nav_textview.setVisibility(View.VISIBLE);

        nav_caption.setText(R.string.album_pet_page_caption);
        nav_caption.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.next_step_text);

        // Saved state wins over the launch intent. Both sources are read through the same
        // "newPhoto" and "albumID" keys.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            restoreState(getIntent().getExtras());
        }
        // For example, a first launch with no "albumID" extra leaves the id at 0, so it becomes
        // the current time. That value then names the avatar file and is returned to the caller.
        if (albumId == 0)
            albumId = TimeUtils.now();

    }


    @OnClick(R.id.nav_left_image)
    public void onCancelClicked(View button) {

        finish();
    }


    @OnClick(R.id.nav_right_text)
    public void onNextStepClicked(View button) {

        // The checks run in order: an avatar is set, its file exists, the trimmed name has no
        // apostrophe, and the name is not empty. The first check that fails shows a toast and
        // keeps the screen open.
        if (avatarPhoto == null) {

            ToastUtils.show(getString(R.string.no_avatar_error), this);
            return;
        }

        // shootClicked sets avatarPhoto before the camera runs. A cancelled shot therefore leaves
        // a path with no file, and this check catches it.
        if (!FileUtils.fileExists(avatarPhoto.getPath())) {
            ToastUtils.show(getString(R.string.no_avatar_error), this);
            return;
        }

        String name = change_name.getText().toString().trim();

        if (name.contains("'")) {


            ToastUtils.show(getString(R.string.invalid_name_error), this);
            return;

        }

        if (name.length() == 0) {
            ToastUtils.show(getString(R.string.no_name_error), this);
            return;
        }

        int gender = genderIndex;
        // Stores the selected age wheel index, not a calendar date.
        long birthday = ageIndex;
        // category is the panel mode followed by the type index
        String category = "" + panelMode + typeIndex;

        // category joins the two numbers as decimal text. For example, panelMode 1 with typeIndex
        // 3 gives "13", so catValue is 13, while typeIndex 12 gives "112". If parsing throws,
        // catValue stays 0.
        int catValue = 0;
        try {

            catValue = Integer.valueOf(category);

        }
        catch (Exception ex) {

        }
        String summary = "";

        MobclickAgent.onEvent(CreateAlbumWithPetActivity.this, "CreatePetAlbumClicked");

        AlbumCreator.createAlbum(albumId, name, summary, false, true,
                true, true, 1, false, 11,
                gender, birthday, catValue);

        // The id is returned under "albumID", the same key that restoreState reads.
        Intent result = new Intent();
        result.putExtra("albumID", albumId);
        setResult(RESULT_OK, result);

        finish();
    }


    @Override
    protected void confirmAge() {

        // Shows the label at the selected age index. ageIndex must be within ageLabels.
        String gender = ageLabels[ageIndex];
        change_birthday.setText(gender);
    }


    @Override
    protected void confirmGender() {

        String gender = genderLabels[genderIndex];
        change_gender.setText(gender);
    }

    @Override
    protected void confirmType() {

        String type = typeLabels[typeIndex];
        change_type.setText(type);

    }

    /**
     * nickname touched
     *
     * @param button the button
     */
    @OnClick(R.id.changename_holder)
    public void changeNicknameClicked(View button) {

        // Passes the current trimmed name to the editor. Request code 3 comes back in
        // onActivityResult, which writes the returned "name" into change_name.
        Intent intent = new Intent(this, ChangeAlbumNameActivity.class);
        String name = change_name.getText().toString().trim();

        intent.putExtra("name", name);
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.changebirthday_holder)
    public void changeBirthdayClicked(View button) {

        showAgeWheel();

    }

    @OnClick(R.id.changegender_holder)
    public void changeGenderClicked(View button) {

        showGenderWheel();

    }

    @OnClick(R.id.changetype_holder)
    public void changeTypeClicked(View button) {

        showTypeWheel();
    }

    /**
     * avatar touched
     *
     * @param button the button
     */
    @OnClick(R.id.changeavatar_holder)
    public void changeAvatarClicked(View button) {

        // Shows the prompt bar holding the cancel, pick-from-album and shoot options.
        promptBar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.change_avatar_cancel)
    public void cancelChangeAvatarClicked(View button) {

        promptBar.setVisibility(View.GONE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // While the prompt bar is showing, back only hides it, using INVISIBLE, which keeps its
        // layout space. Otherwise back closes the screen, and the key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (promptBar.getVisibility() == View.VISIBLE) {

                promptBar.setVisibility(View.INVISIBLE);
            } else
                finish();

            result = true;
        } else

        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @OnClick(R.id.change_avatar_pickfromalbum)
    public void pickFromAvatarClicked(View button) {

        promptBar.setVisibility(View.GONE);

        // Request code 1. On success the picked content is copied into this album's avatar file.
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, 1);

    }

    @OnClick(R.id.change_avatar_shoot)
    public void shootClicked(View button) {

        // Needs mounted external storage and enough free space, and shows a toast and opens no
        // camera when either is missing.
        if (!StoragePaths.isExternalStorageMounted()) {

            ToastUtils.show(getString(R.string.no_sdcard), this);
            return;

        }

        if (StoragePaths.hasEnoughSpace()) {

            promptBar.setVisibility(View.GONE);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = StoragePaths.getCoverPath() + "/" + albumId;

            File photoShootFile = new File(fileName);

            // The photo is recorded before the camera returns. It is also put into the launching
            // intent's extras, so restoreState can read it there if the activity is recreated with
            // no saved state.
            avatarPhoto = new AvatarPhoto();

            avatarPhoto.setPath(fileName);
            avatarPhoto.setAlbumId(albumId);
            getIntent().putExtra("newPhoto", avatarPhoto);

            Uri uri = Uri.fromFile(photoShootFile);

            intent.putExtra("return-data", true);
            // The camera writes the full image to the albumId file, so every shot for this album
            // goes to the same path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // Set true before leaving for the camera. It is set back to false only when the camera
            // returns RESULT_OK.
            TuApplication.getInstance().appInForeground = true;
            startActivityForResult(intent, 0);
        } else {

            ToastUtils.show(getString(R.string.no_enough_space), this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // The camera has written the file at avatarPhoto's path, so cropping can start right
            // away.
            case 0:

                if (resultCode == RESULT_OK) {
                    TuApplication.getInstance().appInForeground = false;
                    startCropImage();
                }

                break;

            case 1:

                if (resultCode == RESULT_OK) {

                    // Copies the picked content into the same albumId path, so the crop step
                    // always works on a local file.
                    String fileName = StoragePaths.getCoverPath() + "/" + albumId;

                    avatarPhoto = new AvatarPhoto();
                    avatarPhoto.setPath(fileName);
                    avatarPhoto.setAlbumId(albumId);

                    try {

                        // The nested finally blocks close both streams even when the copy throws.
                        // Any failure clears avatarPhoto, so next step then rejects.
                        InputStream is = getContentResolver().openInputStream(data.getData());
                        try {
                            FileOutputStream fos = new FileOutputStream(avatarPhoto.getPath());
                            try {
                                FileUtils.copyStream(is, fos);
                            } finally {
                                fos.close();
                            }
                        } finally {
                            is.close();
                        }

                        // Starts only after both streams are closed, so the crop reads a complete
                        // file.
                        startCropImage();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        avatarPhoto = null;
                        ToastUtils.show(getString(R.string.no_avatar_error), this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        avatarPhoto = null;
                        ToastUtils.show(getString(R.string.no_avatar_error), this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        avatarPhoto = null;
                        ToastUtils.show(getString(R.string.no_avatar_error), this);
                    }

                }
                break;

            case 2:

                // The crop's "image-path" result replaces the avatar path. A null path keeps the
                // previous one, and the avatar view is left unchanged.
                if (resultCode == RESULT_OK) {

                    String path = data.getStringExtra("image-path");
                    if (path != null) {

                        avatarPhoto.setPath(path);

                        // ImageLoader loads by URI, so the plain file path gets a file scheme
                        // prefix.
                        path = "file:///" + path;
                        ImageLoader.getInstance().displayImage(path, user_avatar);
                    }
                }
                break;

            case 3:
                if (resultCode == RESULT_OK) {

                    String name = data.getStringExtra("name");
                    change_name.setText(name);
                }

        }

    }

    /**
     * used to crop an image
     */
    private void startCropImage() {

        // Asks CropImage for a 1:1 crop of the avatar file, scaled to 320x320 and scaled up if
        // smaller. The result returns as request code 2.
        Intent intent = new Intent(this, CropImage.class);

        intent.putExtra("image-path", avatarPhoto.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 2);
    }


    /**
     * A null bundle changes nothing. avatarPhoto is overwritten even when "newPhoto" is absent.
     * albumId changes only when "albumID" is present, so otherwise it keeps its current value.
     */
    protected void restoreState(Bundle bundle) {

        if (bundle != null) {

            avatarPhoto = (AvatarPhoto) bundle.getSerializable("newPhoto");

            if (bundle.containsKey("albumID"))
                albumId = bundle.getLong("albumID");
        }


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate and applies the same saved bundle a second time, giving the same
        // values.
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // avatarPhoto must be Serializable for putSerializable. albumId is always saved, so a
        // recreated screen keeps the same time-based id and avatar file name.
        if (avatarPhoto != null)
            outState.putSerializable("newPhoto", avatarPhoto);

        outState.putLong("albumID", albumId);

    }


}
