/*
 * Runs a capture, preview and send cycle around one pending photo. onCreate settles the album id
 * first, because takePhoto copies it into the new AvatarPhoto. It then either restores a saved
 * pending photo or launches the camera app with an output file named from the current time.
 * onActivityResult shows the file on success and closes the screen on cancel. Send checks the
 * description, hands the photo to ImportPhotosTask and stores the description under the photo's
 * timestamp, while redo deletes the file and captures again; pendingPhoto survives recreation
 * through onSaveInstanceState.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.task.ImportPhotosTask;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.CameraHelper;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes a photo for an album (extra "albumID", else the current album) with the camera app, shows it with a
 * description field, and sends it into the album (ImportPhotosTask) or takes it again.
 */
public class TakePhotoActivity extends TuBaseActivity {
    @Bind(R.id.cell_photo)
    ImageView photoView;
    @Bind(R.id.photo_desc)
    EditText photo_desc;

    /**
     * 0 means no album id yet; onCreate then falls back to the current album.
     */
    private long albumId = 0;
    /**
     * Set just before the camera opens, and back to null after a send, a cancel or a redo.
     */
    private AvatarPhoto pendingPhoto = null;

    @OnClick(R.id.take_photo_redo)
    public void OnRedoClicked(View view) {
        if (pendingPhoto != null) {
            // The discarded shot's file is deleted before the new capture, so it does not stay on
            // storage.
            FileUtils.deleteFile(pendingPhoto.getPath());
            pendingPhoto = null;
        }
        takePhoto();
    }

    @OnClick(R.id.take_photo_send)
    public void OnsendClicked(View view) {
        // If there is no photo, or its file is gone, a new capture starts instead of a send.
        if (pendingPhoto == null || !FileUtils.fileExists(pendingPhoto.getPath())) {
            takePhoto();
            return;
        }
        String desc = photo_desc.getText().toString().trim();
        // Checked after trimming: 50 characters pass and 51 are refused. A single quote is refused
        // at any length.
        if (desc.length() > 50) {
            ToastUtils.show(getString(R.string.change_photo_desc_error), this);
            return;
        } else if (desc.contains("'")) {
            ToastUtils.show(getString(R.string.text_invalid_char_error), this);
            return;
        }
        ArrayList<AvatarPhoto> photos = new ArrayList<AvatarPhoto>();
        photos.add(pendingPhoto);
        // The task gets a list holding only this photo.
        new ImportPhotosTask(this).startTask(photos, true, false);
        // An empty description saves nothing; only the photo is imported.
        if (desc.length() > 0) {
            ContentDesc item = new ContentDesc();
            item.setText(desc);
            item.setSortIndex(1);
            item.setAlbumId(pendingPhoto.getAlbumId());
            // The description is keyed by the album id and the photo's timestamp, the same value
            // takePhoto set, which ties it to this photo. The next lines dereference
            // getCurrentUser, so a logged-in user is required.
            item.setContentId(pendingPhoto.getTimestamp());
            item.setUploaderId(TuApplication.getInstance().getCurrentUser().getUid());
            item.setUpdateTime(TuApplication.getInstance().getCurrentUser().getCurrentTime());
            // Creation and update time are set to the same value.
            item.setCreateTime(item.getUpdateTime());
            ContentDescManager.getInstance().saveContentDesc(item);
        }
        pendingPhoto = null;
        finish();
    }

    @OnEditorAction(R.id.photo_desc)
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Reacts to the keyboard's send action or an Enter key press. keyEvent is null for
        // keyboard actions, hence the check, and returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            OnsendClicked(textView);
            return true;
        }
        return false;
    }

    protected void takePhoto() {
        // When storage is missing or full, a toast is shown and no capture starts, so no new
        // pending photo is created.
        if (!StoragePaths.isExternalStorageMounted()) {
            ToastUtils.show(getString(R.string.no_sdcard), this);
            return;
        }
        if (!StoragePaths.hasEnoughSpace()) {
            ToastUtils.show(getString(R.string.no_enough_space), this);
            return;
        }
        CameraHelper.prepare();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        long now = TimeUtils.now();
        String fullpath = StoragePaths.getPhotoFilePath(now);
        // The pending photo is created before the camera opens, so onActivityResult and
        // onSaveInstanceState can find its path.
        pendingPhoto = new AvatarPhoto();
        pendingPhoto.setPath(fullpath);
        pendingPhoto.setTimestamp(now);
        pendingPhoto.setAlbumId(albumId);
        intent.putExtra("return-data", true);
        // EXTRA_OUTPUT makes the camera app write the full image to this file, and that file is
        // what gets displayed later.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fullpath)));
        // This flag is set for the trip to the camera and reset to false when the result comes
        // back.
        TuApplication.getInstance().appInForeground = true;
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is the request code that takePhoto uses.
        if (requestCode == 0) {
            TuApplication.getInstance().appInForeground = false;
            if (resultCode == RESULT_OK && pendingPhoto != null) {
                ImageLoader.getInstance().displayImage("file://" + pendingPhoto.getPath(), photoView);
            } else {
                // A cancelled or failed capture closes the whole screen, including one started by
                // redo.
                pendingPhoto = null;
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        ButterKnife.bind(this);

        // Saved state takes precedence, so a recreated activity keeps its album and pending photo
        // rather than starting a new capture.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            // getLong returns 0 when the key is missing, which leads to the current-album fallback
            // below.
            albumId = bundle.getLong("albumID");
            pendingPhoto = (AvatarPhoto) bundle.getSerializable("newPhoto");
        }
        if (albumId == 0) {
            Album album = TuApplication.getInstance().getCurrentAlbum();
            if (album != null) {
                albumId = album.getAlbumId();
            }
        }
        if (pendingPhoto == null) {
            takePhoto();
        } else {
            ImageLoader.getInstance().displayImage("file://" + pendingPhoto.getPath(), photoView);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("albumID", albumId);
        // The photo is stored only when present; on restore a missing key yields null, and a new
        // capture starts.
        if (pendingPhoto != null) {
            outState.putSerializable("newPhoto", pendingPhoto);
        }
    }
}
