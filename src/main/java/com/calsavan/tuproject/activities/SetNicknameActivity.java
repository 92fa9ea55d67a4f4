/*
 * Collects a nickname and an avatar photo during sign-up, then starts the upload. The phone
 * number, code and password come from the launch intent's extras or from saved state, and are held
 * in fields next to the chosen AvatarPhoto. The avatar comes from the camera, or from an album
 * pick copied into the temp directory, and then goes through a cropper. Each outside activity gets
 * a request code that onActivityResult matches. doLogin checks the name and avatar before posting
 * the upload task, and event-bus events say when the avatar can be shown and whether registration
 * succeeded.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.imageutil.CropImage;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.nostra13.universalimageloader.utils.IoUtils;

public class SetNicknameActivity extends TuBaseActivity {

    @Bind(R.id.setpic)
    ImageView avatar_imageview;

    @Bind(R.id.nickname)
    TextView name_textview;

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.login2)
    Button login2;

    @Bind(R.id.prompt_bar)
    View promptBar;

    /**
     * Showing promptBar offers the camera, album and cancel choices; each of those handlers hides
     * it again.
     */
    @OnClick(R.id.setpic)
    public void changeAvatarClicked(View v) {
        promptBar.setVisibility(View.VISIBLE);
        com.umeng.analytics.MobclickAgent.onEvent(this, "ProfilePageAvatarClicked");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_nickname);
        // bind must come after setContentView so that the required views exist. register pairs
        // with unregister in onDestroy and lets onEventMainThread receive events.
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        left_nav_imageview.setVisibility(View.VISIBLE);

        // After recreation the saved bundle is used; otherwise the launch extras are used. Either
        // one may be null, and then the field defaults stay.
        if (savedInstanceState!=null) {

            restoreFromBundle(savedInstanceState);

        } else {

            restoreFromBundle(getIntent().getExtras());

        }

    }

    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // setIntent keeps getIntent pointing at the newest intent, which shootClicked later writes
        // the photo into.
        this.setIntent(intent);

        restoreFromBundle(intent.getExtras());

    }

    /**
     * getString and getSerializable return null for missing keys, so a bundle without a key
     * replaces that field's default with null. A null bundle changes nothing.
     */
    protected void restoreFromBundle(Bundle bundle) {

        if (bundle!=null) {

            phoneNumber = bundle.getString("number");
            regCode = bundle.getString("regcode");
            password = bundle.getString("pwd");
            newAvatar = (AvatarPhoto) bundle.getSerializable("newPhoto");

        }
    }

    @Override protected  void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreFromBundle(savedInstanceState);
    }


    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("number", phoneNumber);
        outState.putString("regcode", regCode);
        outState.putString("pwd", password);

        // The photo key is written only when an avatar exists; when it is absent on restore,
        // newAvatar becomes null.
        if (newAvatar != null)
            outState.putSerializable("newPhoto", newAvatar);

    }


    @OnClick(R.id.nav_left_image)
    void onCancelClicked(View v) {
        // Cancel goes back to SplashActivity and finishes this screen, the same path as the back
        // key in onKeyDown.
        startActivity(new Intent(this, SplashActivity.class));
        finish();

        com.umeng.analytics.MobclickAgent.onEvent(this, "ProfilePageCancelClicked");
    }

    @OnClick(R.id.login2)
    public void doLogin(View v) {

        // peekDecorView returns null before the window has a decor view, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();

        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        com.umeng.analytics.MobclickAgent.onEvent(this, "ProfilePageNextClicked");

        // The checks run in order and only the first failure shows a toast: empty name, name over
        // 40 characters, a single quote, no avatar, or an avatar file no longer on disk. For
        // example "  Ann  " trims to "Ann" and passes the name checks.
        String str = name_textview.getText().toString().trim();


        if (str.length()==0) {

            ToastUtils.show(getString(R.string.register_error_tip), this);

        } else if (str.length() > 40) {

            ToastUtils.show(getString(R.string.register_error_tip2), this);

        } else if (str.contains("'")) {

            ToastUtils.show(getString(R.string.text_invalid_char_error), this);

        } else if (newAvatar == null) {

            ToastUtils.show(getString(R.string.register_error_tip3), this);

        } else if (!FileUtils.fileExists(newAvatar.getPath())) {

            ToastUtils.show(getString(R.string.register_error_tip3), this);

        } else {

            // The upload task, given the trimmed name, runs one second later on this thread's
            // looper.
            new Handler().postDelayed( new SetNicknameUploadRunnable(this, str), 1000);
        }
    }



    /**
     * Back is consumed and returns true after sending the user to SplashActivity; every other key
     * goes to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:

                startActivity(new Intent(SetNicknameActivity.this, SplashActivity.class));
                finish();

                result = true;
                break;
            default:
        }
        if (!result) result = super.onKeyDown(keyCode, event);

        return result;
    }




    @OnClick(R.id.change_avatar_pickfromalbum)
    public void pickFromAvatarClicked(View v) {

        promptBar.setVisibility(View.GONE);
        com.umeng.analytics.MobclickAgent.onEvent(this, "ProfilePageAvatarPickupClicked");

        // Request code 200 marks the album pick; its result is copied into the temp directory
        // before cropping.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");

        startActivityForResult(intent, 200);
    }


    @OnClick(R.id.change_avatar_shoot)
    public void shootClicked(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(this, "ProfilePageAvatarShootClicked");

        // External storage is checked first, because the camera writes the photo to a file under
        // the temp path.
        if (!StoragePaths.isExternalStorageMounted()) {
            ToastUtils.show(getString(R.string.no_sdcard), this);
        } else if (!StoragePaths.hasEnoughSpace()) {
            ToastUtils.show(getString(R.string.no_enough_space), this);
        } else {
            promptBar.setVisibility(View.GONE);

            Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");

            final long photoTimeStamp = TimeUtils.now();
            // The file name is the current timestamp, so each shot gets a fresh path. newAvatar
            // already points at it before the camera runs.
            String photo= StoragePaths.getTempPath() + "/" + photoTimeStamp;

            File photoFile = new File(photo);
            newAvatar = new AvatarPhoto();
            newAvatar.setPath(photo);
            newAvatar.setTimestamp(photoTimeStamp);

            // With the photo in this activity's intent extras, a later restoreFromBundle of those
            // extras, as onCreate does without saved state, finds it again.
            getIntent().putExtra("newPhoto", newAvatar);
            Uri localUri = Uri.fromFile(photoFile);

            localIntent.putExtra("return-data", true);
            // The output extra tells the camera where to write the image. appInForeground is set
            // to true here and set back to false only when a matching camera result arrives.
            localIntent.putExtra("output", localUri);

            TuApplication.getInstance().appInForeground = true;
            startActivityForResult(localIntent, 100);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo taken with the camera
        if ((requestCode == 100) && (resultCode == -1)) {

            TuApplication.getInstance().appInForeground = false;
            startCropImage();
        }

        // Image picked from the album: copy it into the photo directory before cropping
        if ((requestCode == 200) && (resultCode == -1)) {

            final long photoTimeStamp = TimeUtils.now();
            String photoPath= StoragePaths.getTempPath() + "/" + photoTimeStamp;

            File photoFile= new File(photoPath);

            newAvatar = new AvatarPhoto();
            newAvatar.setPath(photoPath);
            newAvatar.setTimestamp(photoTimeStamp);

            InputStream localInputStream = null;
            FileOutputStream localFileOutputStream = null;
            boolean copied = false;
            try {
                // The picked content is streamed from its URI into the new file. copied is set,
                // and cropping starts, only when both streams close without an exception.
                localInputStream = getContentResolver().openInputStream(data.getData());
                localFileOutputStream = new FileOutputStream(newAvatar.getPath());
                FileUtils.copyStream(localInputStream, localFileOutputStream);
                localFileOutputStream.close();
                localInputStream.close();
                copied = true;

                startCropImage();

            } catch (FileNotFoundException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                // closeSilently covers the streams an exception left open before the explicit
                // close calls ran.
                IoUtils.closeSilently(localFileOutputStream);
                IoUtils.closeSilently(localInputStream);

                // On any failure the partial file is deleted and newAvatar is cleared, so doLogin
                // rejects the avatar until another one is chosen.
                if (!copied) {
                    photoFile.delete();
                    newAvatar = null;
                    ToastUtils.show(getString(R.string.register_error_tip3), this);
                }
            }
        }

        // Cropped image is ready
        if ((requestCode == 300) && (resultCode == -1)) {

            // The cropper returns its output file in the image-path extra. newAvatar is pointed at
            // that file, and a load task is posted one second later.
            String path = data.getStringExtra("image-path");

            if (path != null) {

                newAvatar.setPath(path);

                new Handler().postDelayed( new SetNicknameLoadRunnable(this), 1000);

            }
        }

    }

    /**
     * Asks for a 1:1 crop, scaled to 320 by 320, of the file at newAvatar's path, under request
     * code 300. newAvatar must already be set.
     */
    private void startCropImage() {

        Intent intent = new Intent(this, CropImage.class);

        intent.putExtra("image-path", newAvatar.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scaleUpIfNeeded", true);

        startActivityForResult(intent, 300);

    }




    /**
     * Shows the avatar file in avatar_imageview through ImageLoader, using a file URI built from
     * its path. Nothing happens when there is no avatar or its file is missing.
     */
    protected  void isAppInForeground() {

        if (newAvatar!=null) {

            String userPhotoPath = newAvatar.getPath();

            if (FileUtils.fileExists(userPhotoPath)) {

                final String uri = "file:///" + userPhotoPath;

                ImageLoader.getInstance().displayImage(uri, avatar_imageview);

            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * The event bus calls this on the main thread. A REGISTER_DONE result of 1 opens MainActivity
     * with the given intent flags and finishes this screen; any other result shows an error toast.
     * An IMPORT_AVATAR result of 1 shows the current avatar, and other events are ignored.
     */
    public void onEventMainThread(BusEvent evt) {

        if (evt.getType() == BusEvent.EventType.REGISTER_DONE) {
            int result = (Integer)evt.getData();

            if (result == 1) {

                Intent localIntent = new Intent(this, MainActivity.class);
                localIntent.setFlags(268468224);
                startActivity(localIntent);

                finish();

                com.umeng.analytics.MobclickAgent.onEvent(this, "ProfilePageSignupSuccess");

            } else {

                com.umeng.analytics.MobclickAgent.onEvent(this, "ProfilePageSignupFailed");

                ToastUtils.show(TuApplication.getInstance().getString(R.string.register_error_tip4), TuApplication.getInstance().getApplicationContext());

            }
        } else if (evt.getType() == BusEvent.EventType.IMPORT_AVATAR) {

            int result = ((Integer)evt.getData()).intValue();

            if (result == 1) {

                isAppInForeground();

            }
        }
    }

    @OnClick(R.id.change_avatar_cancel)
    public void cancelChangeAvatarClicked(View v) {
        promptBar.setVisibility(View.GONE);
    }


    /**
     * Set by the camera and album paths, replaced by the crop result and cleared when an album
     * copy fails; doLogin requires it.
     */
    AvatarPhoto newAvatar = null;

    /**
     * Sign-up values from the launch extras or saved state, written back in onSaveInstanceState.
     */
    String phoneNumber = "";
    String regCode = "";
    String password = "";



    @Override
    public void onPause() {

        super.onPause();

        // Hides the soft keyboard whenever the screen pauses, in the same way doLogin does.
        View view = getWindow().peekDecorView();

        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
