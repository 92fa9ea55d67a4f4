/*
 * Edits the current album's cover, name, gender and birthday on a new Album built from the
 * application's current album. On Next it passes that Album to the application and AlbumCache if
 * the name or profile changed. Names come from ChangeAlbumNameActivity (request 3). A cover comes
 * from the camera (0) or the gallery (1), is written to the album's cover path, cropped by
 * CropImage (2) and shown, and a ChangeAlbumAvatarUploadRunnable is posted a second later. An
 * IMPORT_ALBUMCOVER event either shows an error or clears cached cover images and reloads the
 * view. Only currentPhoto is saved across recreation.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.calsavan.tuproject.constants.DisplayLabels;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import net.kapati.widgets.DatePicker;
import com.nostra13.universalimageloader.utils.IoUtils;

public class ChangeAlbumWithAvatarActivity extends WheelBasedActivity implements DatePicker.OnDateSetListener{
    @Bind(R.id.nav_left_image) ImageView left_nav_textview;
    @Bind(R.id.nav_right_text) TextView right_nav_textview;
    @Bind(R.id.nav_caption) TextView nav_caption;
    @Bind(R.id.prompt_bar) View promptBar;
    @Bind(R.id.change_name) TextView change_name;
    @Bind(R.id.change_birthday) TextView change_birthday;
    @Bind(R.id.change_gender) TextView change_gender;
    @Bind(R.id.user_avatar) ImageView user_avatar;
    @Bind(R.id.long_date) DatePicker datePicker;

    /**
     * The cover being edited. It is set when the camera or gallery is chosen, and its path is
     * later replaced by the cropped file's path. The branches for requests 0 and 2 use it without
     * a null check.
     */
    AvatarPhoto currentPhoto = null;
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
	/**
	 * Name, gender and birthday edits all go into this object. It reaches setCurrentAlbum and
	 * AlbumCache only through onNextStepClicked.
	 */
	private Album album;
    /**
     * Gender and birthday edits set profileChanged, and a name edit sets nameChanged. Each one
     * selects a different update flag on the album in onNextStepClicked.
     */
    private boolean profileChanged = false;
    private boolean nameChanged = false;

    /**
     * Built in onCreate and used only by refreshAvatarCache; the other displayImage calls run
     * without these options.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * Pairs with the registration in onCreate, so the bus stops delivering events to this
     * destroyed activity.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_album_with_avatar);
        // greenrobot EventBus finds onEventMainThread below by its name and calls it on the main
        // thread for each posted BusEvent.
        EventBus.getDefault().register(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);
        setupWheelListeners();
        datePicker.setOnDateSetListener(this);

        left_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.next_step_text);

        // restoreState accepts null, so an intent with no extras leaves currentPhoto null. After
        // recreation the saved bundle is used instead of the intent.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else
            restoreState(getIntent().getExtras());

        // Built after restoreState from whatever album the application holds at this moment. The
        // avatar, name, gender and birthday paths all read and write this object.
        album = new Album(TuApplication.getInstance().getCurrentAlbum());

        // Loading, empty-URI and failure states all show pic_default. Images are cached in memory
        // and on disk, decoded as RGB_565 at the view's exact size, and faded in over 100 ms.
        avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .showImageOnLoading(R.drawable.pic_default)
            .showImageForEmptyUri(R.drawable.pic_default)
            .showImageOnFail(R.drawable.pic_default)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .displayer(new FadeInBitmapDisplayer(100))
            .build();
    }

    /**
     * Finishes without calling setCurrentAlbum or AlbumCache, so pending name and profile edits
     * are dropped.
     */
    @OnClick(R.id.nav_left_image) public void onCancelClicked(View view){
        finish();
    }
    /**
     * For example, after only a gender change, profileChanged leads to setUpdateProperty(1) and
     * the album is stored. With no change the activity just finishes. Avatar changes play no part
     * in this check.
     */
    @OnClick(R.id.nav_right_text) public void onNextStepClicked(View view){
        boolean changed = false;
        if(profileChanged){
            album.setUpdateProperty(1);
            changed = true;
        }
        if(nameChanged){
            album.setUpdateName(1);
            changed = true;
        }

        if(changed) {
            TuApplication.getInstance().setCurrentAlbum(album);
            AlbumCache.getInstance().saveAlbum(album);
        }
        finish();
    }

    /**
     * Request code 3 routes the result to the name branch of onActivityResult. The trimmed label
     * text becomes the starting name.
     */
    @OnClick(R.id.changename_holder) public void changeNicknameClicked(View view){
        Intent editName = new Intent(this, ChangeAlbumNameActivity.class);
        editName.putExtra("name", change_name.getText().toString().trim());
        startActivityForResult(editName, 3);
    }
    @OnClick(R.id.changebirthday_holder) public void changeBirthdayClicked(View view){
        datePicker.show();
    }
    @OnClick(R.id.changegender_holder) public void changeGenderClicked(View view){
        showGenderWheel();
    }

    /**
     * The inherited genderIndex both picks the label from genderLabels and is stored as the album
     * gender. onResume later maps that value through DisplayLabels.genderLabelIds.
     */
    @Override protected void confirmGender(){
        String selectedGender = genderLabels[genderIndex];
        change_gender.setText(selectedGender);

        album.setGender(genderIndex);
        profileChanged = true;
    }

    @OnClick(R.id.changeavatar_holder) public void changeAvatarClicked(View view){
        promptBar.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.change_avatar_cancel) public void cancelChangeAvatarClicked(View view){
        promptBar.setVisibility(View.GONE);
    }

    /**
     * Back first closes an open prompt bar and consumes the key. Otherwise it finishes like
     * cancel, without saving. Both paths return true, and other keys go to the superclass.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(promptBar.getVisibility() == View.VISIBLE){
                promptBar.setVisibility(View.INVISIBLE);
                return result;
            }
            else
                finish();
            return result;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Android calls this after onActivityResult when returning from a child screen, so the labels
     * refilled here already include a name from request 3. A negative gender or birthday leaves
     * its label unchanged. Birthday millis are passed to formatSlashDate as a decimal string.
     */
    @Override public void onResume() {
        super.onResume();

        String avatarUrl = ServerUrls.getAlbumCoverUrl(album.getAlbumId());
        ImageLoader.getInstance().displayImage(avatarUrl, user_avatar);

        change_name.setText(album.getName());
        if(album.getGender() >= 0)
            change_gender.setText(DisplayLabels.genderLabelIds[album.getGender()]);

        if(album.getBirthdayOrAge() >= 0)
            change_birthday.setText(DateUtils.formatSlashDate(album.getBirthdayOrAge()+""));
    }

    @OnClick(R.id.change_avatar_pickfromalbum) public void pickFromAvatarClicked(View view){
        promptBar.setVisibility(View.GONE);
        Intent picker = new Intent(Intent.ACTION_PICK);
        picker.setType("image/*");
        startActivityForResult(picker, 1);
    }
    /**
     * Capture needs mounted external storage with enough space. Either failure shows a toast and
     * leaves the prompt bar open.
     */
    @OnClick(R.id.change_avatar_shoot) public void shootClicked(View view){
        if(!StoragePaths.isExternalStorageMounted())
            ToastUtils.show(getString(R.string.no_sdcard), this);
        else if(!StoragePaths.hasEnoughSpace())
            ToastUtils.show(getString(R.string.no_enough_space), this);
        else {
            promptBar.setVisibility(View.GONE);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named by album id under the cover path; for id 42 it is coverPath +
            // "/42". The gallery branch writes to the same target.
            String targetFileName = StoragePaths.getCoverPath() + "/" + album.getAlbumId();
            File newAvatarPhoto = new File(targetFileName);
            currentPhoto = new AvatarPhoto();
            currentPhoto.setPath(targetFileName);
            currentPhoto.setAlbumId(album.getAlbumId());

            // Stored in this activity's own intent extras under "newPhoto". restoreState looks
            // there when onCreate runs without saved state.
            getIntent().putExtra("newPhoto", currentPhoto);
            Uri imageUri = Uri.fromFile(newAvatarPhoto);
            capture.putExtra("return-data", true);
            // With EXTRA_OUTPUT the camera writes the picture to this file, which startCrop later
            // reads by path.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            // Set before leaving for the camera, and set back to false in onActivityResult when a
            // capture returns RESULT_OK.
            TuApplication.getInstance().appInForeground = true;
            startActivityForResult(capture, 0);
        }
    }

    /**
     * Request codes are 0 for the camera, 1 for the gallery, 2 for the crop and 3 for the name
     * editor. Results other than RESULT_OK are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 0 && resultCode == RESULT_OK){
            TuApplication.getInstance().appInForeground = false;
            startCrop();
        }
        if (requestCode == 1 && resultCode == RESULT_OK){
            String targetFileName = StoragePaths.getCoverPath() + "/" + album.getAlbumId();
            currentPhoto = new AvatarPhoto();
            currentPhoto.setPath(targetFileName);
            currentPhoto.setAlbumId(album.getAlbumId());

            InputStream isStream = null;
            FileOutputStream fosStream = null;
            try{
                // The picked content is copied into the cover file so that cropping works on a
                // local path. Any failure shows the error toast and skips the crop.
                isStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                fosStream = new FileOutputStream(currentPhoto.getPath());

                FileUtils.copyStream(isStream, fosStream);
                fosStream.close();
                isStream.close();

                startCrop();

            }catch(java.io.FileNotFoundException ioex){
                ioex.printStackTrace();
                ToastUtils.show(getString(R.string.change_avatar_error), this);
            }catch(java.io.IOException ex){
                ex.printStackTrace();
                ToastUtils.show(getString(R.string.change_avatar_error), this);
            }catch (Exception ex){
                ex.printStackTrace();
                ToastUtils.show(getString(R.string.change_avatar_error), this);
            }finally{
                // On success the streams were already closed. closeSilently handles the failure
                // paths and ignores errors from a second close.
                IoUtils.closeSilently(fosStream);
                IoUtils.closeSilently(isStream);
            }
        }else if(requestCode == 2 && resultCode == RESULT_OK){
            // CropImage returns the cropped file's path under "image-path". With no path, the
            // photo, the view and the upload are left untouched.
            String path = imageReturnedIntent.getStringExtra("image-path");
            if(path != null) {
                currentPhoto.setPath(path);

                String fileName = "file:///" + path;
                ImageLoader.getInstance().displayImage(fileName, user_avatar);

                // The Handler is created on the main thread, so the runnable runs there about 1000
                // ms later.
                new Handler().postDelayed(new ChangeAlbumAvatarUploadRunnable(this), 1000);
            }
        }else if(requestCode == 3 && resultCode == RESULT_OK) {
            // Updates the label and the album name together; nameChanged then makes Next mark the
            // name for update.
            String name = imageReturnedIntent.getStringExtra("name");
            change_name.setText(name);

            album.setName(name);
            nameChanged = true;
        }
    }

    /**
     * Requires currentPhoto with a readable path. Asks for a square 1:1 crop scaled to 320 by 320,
     * enlarging smaller images, and the result comes back as request 2.
     */
    private void startCrop(){
        Intent i = new Intent(this, CropImage.class);
        i.putExtra("image-path", currentPhoto.getPath());
        i.putExtra("scale", true);
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        i.putExtra("outputX", 320);
        i.putExtra("outputY", 320);
        i.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(i, 2);
    }

    /**
     * A null bundle leaves currentPhoto unchanged; a bundle without "newPhoto" sets it to null.
     */
    protected void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            currentPhoto = (AvatarPhoto) savedInstanceState.getSerializable("newPhoto");
        }
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        restoreState(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null photo is not saved, so a later restoreState finds no key and sets currentPhoto to
        // null.
        if(currentPhoto != null)
            outState.putSerializable("newPhoto",  currentPhoto);
    }

    /**
     * Only IMPORT_ALBUMCOVER events are handled. Their data is an Integer where 0 means failure
     * and any other value refreshes the cached cover.
     */
    public void onEventMainThread(BusEvent ev) {
        if(ev.getType() == BusEvent.EventType.IMPORT_ALBUMCOVER){
            if(((Integer)ev.getData()) == 0){
                ToastUtils.show(getString(R.string.change_avatar_error), this);
            }else{
                refreshAvatarCache();
            }
        }
    }

    protected void refreshAvatarCache(){
        // The URLs are built from the application's current album, not from this.album.
        Album userProfile = TuApplication.getInstance().getCurrentAlbum();
        if (userProfile != null) {
            String fileName = ServerUrls.getAlbumCoverUrl(userProfile.getAlbumId());

            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
            // The utility calls and the direct remove calls both clear this URL from the memory
            // and disk caches, so the next load fetches it again.
            MemoryCacheUtils.removeFromCache(fileName, memoryCache);
            DiskCacheUtils.removeFromCache(fileName, diskCache);
            memoryCache.remove(fileName);
            diskCache.remove(fileName);

            fileName = ServerUrls.getAlbumCoverDefaultUrl(userProfile.getAlbumId());

            MemoryCacheUtils.removeFromCache(fileName, memoryCache);
            DiskCacheUtils.removeFromCache(fileName, diskCache);
            memoryCache.remove(fileName);
            diskCache.remove(fileName);

            // Loads the default-cover URL into the avatar view with avatarOptions, showing
            // pic_default while it loads.
            ImageLoader.getInstance().displayImage(fileName, user_avatar, avatarOptions);
        }
    }

    @Override public void onDateSet(net.kapati.widgets.DatePicker view, int year, int month, int day) {
        pickedYear = year;
        pickedMonth = month;
        pickedDay = day;
        // month is zero-based, hence the +1 for display
        change_birthday.setText(String.format("%d-%02d-%02d", year, month + 1, day));

        // Only a positive year and day with a non-negative month are stored. A year of 0, for
        // example, still updates the label but leaves the album birthday and profileChanged as
        // they were.
        if(year > 0 && month >= 0 && day > 0) {
            Calendar cal = Calendar.getInstance();
            // The birthday is stored as epoch milliseconds at local midnight of the picked day.
            cal.set(year, month, day, 0, 0, 0);
            long birthday = cal.getTimeInMillis();
            album.setBirthdayOrAge(birthday);
            profileChanged = true;
        }
    }
}
