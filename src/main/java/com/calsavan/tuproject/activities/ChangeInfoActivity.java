package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.imageutil.CropImage;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dao.user.UserInfoSnapshot;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import com.nostra13.universalimageloader.utils.IoUtils;

/**
 * The user's profile: the avatar (taken or picked, cropped, then uploaded by UploadAvatarTask), the name (changed
 * in ChangeNicknameActivity) and the phone number (bound in BindPhoneAnePwdActivity when there is none).
 */
public class ChangeInfoActivity extends TuBaseActivity {

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.user_avatar)
    ImageView avatar_imageview;

    @Bind(R.id.nickname)
    TextView name_textview;

    @Bind(R.id.phone_num)
    TextView number_textview;

    @Bind(R.id.prompt_bar)
    View promptBar;

    AvatarPhoto capturedPhoto = null;

    @OnClick(R.id.nav_left_image)
    public void onCancelClicked(View v) {
        finish();
    }

    @OnClick(R.id.user_avatar)
    public void changeAvatarClicked(View v) {
        promptBar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.change_avatar_cancel)
    public void cancelChangeAvatarClicked(View v) {
        promptBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.nickname)
    public void changeNicknameClicked(View v) {
        startActivity(new Intent(this, ChangeNicknameActivity.class));
    }

    @OnClick(R.id.phone_num)
    public void bindNumberClicked(View v) {
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(user.getTel())) {
            UserInfoSnapshot snapshot = new UserInfoSnapshot();
            snapshot.setUserId(user.getUid());
            snapshot.setName(user.getName());
            snapshot.setThirdPartyId(user.getThirdPartyId());
            snapshot.setRegType(user.getRegType());
            Intent intent = new Intent(this, BindPhoneAnePwdActivity.class);
            intent.putExtra("user", snapshot);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @OnClick(R.id.change_avatar_pickfromalbum)
    public void pickFromAvatarClicked(View v) {
        promptBar.setVisibility(View.GONE);
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    @OnClick(R.id.change_avatar_shoot)
    public void shootClicked(View v) {
        if (!StoragePaths.isExternalStorageMounted()) {
            ToastUtils.show(getString(R.string.no_sdcard), this);
        } else if (!StoragePaths.hasEnoughSpace()) {
            ToastUtils.show(getString(R.string.no_enough_space), this);
        } else {
            promptBar.setVisibility(View.GONE);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            long photoTimeStamp = TimeUtils.now();
            String photo = StoragePaths.getTempPath() + "/" + photoTimeStamp;
            capturedPhoto = new AvatarPhoto();
            capturedPhoto.setPath(photo);
            capturedPhoto.setTimestamp(photoTimeStamp);
            getIntent().putExtra("newPhoto", capturedPhoto);
            intent.putExtra("return-data", true);
            intent.putExtra("output", Uri.fromFile(new File(photo)));
            TuApplication.getInstance().appInForeground = true;
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.r3_my_changeinfo);

        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null && bundle.containsKey("newPhoto")) {
            capturedPhoto = (AvatarPhoto) bundle.getSerializable("newPhoto");
        }

        ImageLoader.getInstance().displayImage(
                ServerUrls.getAvatarUrl(TuApplication.getInstance().getCurrentUser().getUid()), avatar_imageview);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capturedPhoto != null) {
            outState.putSerializable("newPhoto", capturedPhoto);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        name_textview.setText(user.getName());
        if (TextUtils.isEmpty(user.getTel())) {
            number_textview.setText(R.string.bind_tel_caption);
        } else {
            number_textview.setText(user.getTel());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo taken with the camera
        if (requestCode == 100 && resultCode == RESULT_OK) {
            TuApplication.getInstance().appInForeground = false;
            startCropImage();
        }

        // Image picked from the album: copy it to the temp directory before cropping
        if (requestCode == 200 && resultCode == RESULT_OK) {
            long photoTimeStamp = TimeUtils.now();
            capturedPhoto = new AvatarPhoto();
            capturedPhoto.setPath(StoragePaths.getTempPath() + "/" + photoTimeStamp);
            capturedPhoto.setTimestamp(photoTimeStamp);
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(capturedPhoto.getPath());
                FileUtils.copyStream(in, out);
                out.close();
                in.close();
                startCropImage();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(getString(R.string.member_error_errortip), this);
            } finally {
                IoUtils.closeSilently(out);
                IoUtils.closeSilently(in);
            }
        }

        // Cropped image is ready: upload it
        if (requestCode == 300 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("image-path");
            if (path != null && capturedPhoto != null) {
                capturedPhoto.setPath(path);
                new Handler().postDelayed(new ChangeInfoUploadRunnable(this), 1000);
            }
        }
    }

    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", capturedPhoto.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 300);
    }

    public void onEventMainThread(BusEvent evt) {
        if (evt.getType() == BusEvent.EventType.IMPORT_AVATAR) {
            int result = ((Integer) evt.getData()).intValue();
            if (result == 1) {
                refreshAvatar();
            } else {
                ToastUtils.show(getString(R.string.member_error_errortip), this);
            }
        }
    }

    protected void refreshAvatar() {
        long uid = TuApplication.getInstance().getCurrentUser().getUid();
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        String[] urls = {ServerUrls.getAvatarUrl(uid), ServerUrls.getAvatarDefaultUrl(uid)};
        for (String url : urls) {
            MemoryCacheUtils.removeFromCache(url, memoryCache);
            DiskCacheUtils.removeFromCache(url, diskCache);
        }
        ImageLoader.getInstance().displayImage(urls[0], avatar_imageview);
    }
}
