/*
 * Screen that shows a bucket's images in a grid, lets the user pick some of them, and then
 * forwards, imports, deletes or releases the picks. The chosen images live in the shared
 * SelectedImageManager singleton, and the grid's BucketImageAdapter reads that state and is
 * redrawn after each change. The flags fromAlbum and showTip come from intent extras and must be
 * read before onCreate builds the adapter and the tip overlay. EventBus messages arrive only
 * between onResume and onPause and reload or update the grid. Request codes 1000, 1001 and 1002
 * tie each returning screen to its refresh step.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.tuproject.adapters.BucketImageAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.managers.ImportAlbumManager;
import com.calsavan.tuproject.managers.ImportProgressManager;
import com.calsavan.tuproject.managers.SelectedImageManager;
import com.calsavan.tuproject.tasks.ImageForwarder;
import com.calsavan.tuproject.dialogs.ConfirmDialog;
import com.calsavan.tuproject.dao.AlbumInfo;
import com.calsavan.tuproject.dao.BucketEntity;
import com.calsavan.tuproject.dao.ImageEntity;
import com.calsavan.tuproject.dao.user.UserProfile;
import com.calsavan.tuproject.events.EventMessage;
import com.calsavan.tuproject.utils.AlbumImportUtils;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.HeaderGridView;
import com.calsavan.tuproject.utils.MediaStoreUtils;
import com.calsavan.tuproject.utils.StorageUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ImageGridForBucketPhotoActivity extends TuBaseActivity {
    @InjectView(R.id.tip_holder)
    View tip_holder;
    @InjectView(R.id.tip_image)
    ImageView tip_image;

    /**
     * Hides the whole tip overlay, not just the image.
     */
    @OnClick(R.id.tip_image)
    public void onTipClicked(View v) {
        tip_holder.setVisibility(View.GONE);
    }

    /**
     * Setting a listener makes the holder clickable, so taps on the overlay are used up there and
     * do not reach the grid beneath it.
     */
    @OnClick(R.id.tip_holder)
    public void onHolderClicked(View v) {}

    @OnClick(R.id.opbar_select)
    public void onDisselectBtnClicked(View v) {

        // The manager is cleared first, then the adapter's all-selected flag is set and the grid
        // is redrawn.
        SelectedImageManager.getInstance().deselectAll();
        adapter.setAllSelected(true);
        adapter.notifyDataSetChanged();
    }
    @OnClick(R.id.opbar_delete)
    public void onDeleteBtnClicked(View v) {
        // Deleting is blocked while an import is running.
        if(TuApplication.getInstance().isImporting()) {
            ToastUtils.show(this.getString(R.string.waiting_for_import_prompt), this);
            return;
        }

        if(SelectedImageManager.getInstance().getSelectedCount() == 0) {
            ToastUtils.show(this.getString(R.string.no_photo_selected), this);
            return;
        }

        final ConfirmDialog dlg = new ConfirmDialog(this,R.style.TANCStyle,
                this.getString(R.string.bucket_image_delete_dlg_caption),
                this.getString(R.string.bucket_image_delete_dlg_desc),
                this.getString(R.string.bucket_image_release_dlg_cancel),
                this.getString(R.string.bucket_image_release_dlg_ok));

        dlg.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onButtonClick(boolean ok) {
                // The dialog is closed before any work starts, so it goes away whether the user
                // confirms or cancels.
                dlg.dismiss();
                if (ok) {
                    LinkedList<ImageEntity> entities = SelectedImageManager.getInstance().getSelectedRange(0, 0);

                    ContentResolver resolver = getContentResolver();
                    // For each selected image: its files are removed, its selection is dropped,
                    // its bucket's size is reduced and saved, and its MediaStore row is deleted.
                    for (ImageEntity entity : entities) {
                        //delete image and thumbnail files
                        FileUtils.deleteFile(entity.getPath());
                        FileUtils.deleteFile(entity.getThumbPath());
                        SelectedImageManager.getInstance().removeSelectedImage(entity.getId());
                        BucketEntity bucketEntity = entity.getBucket();
                        bucketEntity.setLastModified(System.currentTimeMillis());
                        // The bucket's size is reduced by the image's size. For example, a bucket
                        // of 5000 holding an image of 1200 is saved as 3800 through the bucket
                        // DAO.
                        bucketEntity.setStorage(bucketEntity.getStorage() - entity.getSize());
                        TuApplication.getInstance().getMainDaoSession().getBucketEntityDao().update(bucketEntity);
                        // The import progress for the bucket goes back to 0.
                        ImportProgressManager.getInstance().setProgress(entity.getBucket().getId(), 0);
                        //delete MediaStore record
                        MediaStoreUtils.deleteFromMediaStore(resolver, entity.getPath());
                    }
                    ToastUtils.show(getString(R.string.finished), ImageGridForBucketPhotoActivity.this);
                    // The grid is rebuilt only once, after all the deletions, and the prompt is
                    // then recomputed from the now smaller selection.
                    adapter.reloadData();
                    adapter.notifyDataSetChanged();
                    refreshPrompt();
                }
            }
        });
        // A window feature has to be requested before the dialog is shown.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
    }

    @OnClick(R.id.opbar_backup)
    public void onBackupBtnClicked(View v) {
        importPhotos();
    }

    @InjectView(R.id.opbar)
    View opBar;
    @InjectView(R.id.nav_right_text)
    TextView right_button;
    @InjectView(R.id.nav_left_text)
    TextView back_img;
    @InjectView(R.id.nav_caption)
    TextView nav_caption;
    @InjectView(R.id.gridview)
    HeaderGridView gridView;
    @InjectView(R.id.opbar_backup)
    TextView DoneTextView;
    BucketImageAdapter adapter;
    /**
     * fromAlbum and showTip are filled in by restoreState and saved in onSaveInstanceState, so
     * they survive a recreation of the activity.
     */
    private boolean fromAlbum = false;
    private boolean showTip = false;
    private int bucketType = 0;
    /**
     * Selects which branch releaseSelected takes. It starts at 0.
     */
    int releaseMode = 0;
    int avatarType = 0;
    String bucketName = "";
    View promptView;



    /**
     * Nothing happens without a selection or while an import is running. Either case shows a toast
     * and returns.
     */
    protected void importPhotos() {
        if(SelectedImageManager.getInstance().getSelectedCount() == 0) {
            ToastUtils.show(this.getString(R.string.no_photo_selected), this);
            return;
        }

        if(TuApplication.getInstance().isImporting()) {
            ToastUtils.show(this.getString(R.string.waiting_for_import_prompt), this);
            return;
        }

        // From an album, the selection is forwarded to the current album's id and the screen
        // closes with RESULT_OK. Otherwise the next step is the forwarding screen.
        if (fromAlbum) {
            MobclickAgent.onEvent(this, "ImportImageFromAlbum");

            ImageForwarder forwarder = new ImageForwarder(this);
            forwarder.forward(TuApplication.getInstance().getAlbumInfo().getId());
            ToastUtils.show(getString(R.string.forward_bucket_done), this);
            setResult(RESULT_OK);
            finish();
        } else {

            MobclickAgent.onEvent(this, "ImportImageFromBucket");

            // Starting a backup counts as finishing the first-time prompt, so the header is hidden
            // and the flag is stored.
            if (promptView != null) {
                promptView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                TuApplication.getInstance().markFirstTimeDone("firstTimeForImage");
            }
            // If the import manager has no album selected, a default import is queued on the
            // default storage before the forwarding screen opens.
            if (ImportAlbumManager.getInstance().getSelectedCount() == 0) {
                AlbumImportUtils.importAlbum(StorageUtils.getDefaultStorage(), this.getString(R.string.album_type_all), "", true, false, false, true, 0, true, 15, 0, 0L, 0);
            }
            // Request 1001: when this returns RESULT_OK, onActivityResult clears the selection.
            startActivityForResult(new Intent(ImageGridForBucketPhotoActivity.this, ForwardingBucketActivity.class), 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results have any effect. 1000 reloads the grid, 1001 clears the
        // selection, and 1002 either reloads or restarts the import, depending on the type extra.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            adapter.reloadData();
            adapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {

            SelectedImageManager.getInstance().clearSelection();
            adapter.setAllSelected(false);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // A 1002 result without a type extra does nothing. A type of "back" (case-insensitive)
            // reloads the data and restarts loading. Any other value runs importPhotos again.
            if (data.hasExtra("type")) {
                if(data.getStringExtra("type").equalsIgnoreCase("back")) {
                    adapter.reloadData();
                    adapter.startLoading();
                    adapter.notifyDataSetChanged();
                } else {
                    importPhotos();
                }
            }
        }
    }

    @OnClick(R.id.nav_left_text)
    public void onBackClicked(View v) {
        finish();
    }

    @OnClick(R.id.nav_right_text)
    public void onDoneClicked(View v) {
        // The action depends on the button's current label. If it reads the deselect-all string,
        // the selection is cleared. Otherwise the bucket screen opens with request 1000.
        if(((TextView)v).getText().toString().equalsIgnoreCase(this.getString(R.string.import_disselect_all)))
        {
            SelectedImageManager.getInstance().clearSelection();
            adapter.setAllSelected(false);
            adapter.notifyDataSetChanged();
        }else {
            Intent intent = new Intent(ImageGridForBucketPhotoActivity.this, BucketActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    @OnItemClick(R.id.gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only redraws the grid, so it shows whatever selection state the adapter now has.
        adapter.notifyDataSetChanged();
    }

    /**
     * The handler holds only a weak reference to the activity.
     */
    Handler handler = new handler(this);

    /**
     * Reads from the "user" preferences and defaults to true, so this returns true until onCreate
     * stores false.
     */
    protected boolean isFirstTimeBackupAll() {
        SharedPreferences mySharedPreferences = getSharedPreferences("user",
                Activity.MODE_PRIVATE);
        return mySharedPreferences.getBoolean("firstTimeForBackupAll", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid_bucket);
        // The views must be injected after setContentView, because the injector looks them up in
        // the layout that was just set.
        ButterKnife.inject(this);

        // The flags have to be restored here, before fromAlbum is read below to pick the bucket id
        // and the tip.
        if(savedInstanceState!=null)
            this.restoreState(savedInstanceState);
        else
            this.restoreState(getIntent().getExtras());

        //remember user current state
        UserProfile profile = TuApplication.getInstance().getUserProfile();
        // The profile's sync time is set from its last modified time and its status is set to 0.
        // onDestroy does the same.
        profile.setSyncTime(profile.getLastModified());
        profile.setStatus(0);
        TuApplication.getInstance().getMainDaoSession().getUserProfileDao().update(profile);

        // Clearing before load starts the screen from the stored selection only.
        SelectedImageManager.getInstance().clearSelection();
        SelectedImageManager.getInstance().load();

        nav_caption.setVisibility(View.VISIBLE);
        back_img.setVisibility(View.VISIBLE);
        back_img.setText(R.string.album_back_text);
        right_button.setVisibility(View.VISIBLE);
        right_button.setText(R.string.finished);

        opBar.setVisibility(View.VISIBLE);

        // Replaces the "finished" label set just above.
        right_button.setText(getString(R.string.manage_bucket));

        avatarType = getIntent().getIntExtra("avatar",0);
        bucketName = getIntent().getStringExtra("bucketname");

        gridView.setSelector(new ColorDrawable(0));

        // The filter passed to the adapter stays 65535 when the avatar extra is 0, on both paths
        // of the inner check. Any other avatar value makes it 1.
        int filter = 65535;

        if (avatarType == 0){
            if(profile != null && profile.getId() != 104 && profile.getId() == 105)
                filter = 65535;
        }else{
            filter= 1;
        }

        // The bucket id is 0 unless the screen was opened from an album, in which case the current
        // album's id is used.
        long bucketId = 0;
        if(fromAlbum)
            bucketId = TuApplication.getInstance().getAlbumInfo().getId();

        // On the first run only, everything is deselected and the flag is saved. commit writes it
        // at once, so later launches skip this step.
        if (isFirstTimeBackupAll()) {
            SelectedImageManager.getInstance().deselectAll();

            SharedPreferences mySharedPreferences = getSharedPreferences("user",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences
                    .edit();

            editor.putBoolean("firstTimeForBackupAll", false);
            editor.commit();
        }

        // The adapter gets the handler, the filter and the bucket id worked out above.
        adapter = new BucketImageAdapter(this, handler,filter,bucketId);

        // The prompt header is always added to the grid. It is filled and shown here only on the
        // first run. Otherwise refreshPrompt decides its content later.
        promptView = getLayoutInflater().inflate(R.layout.prompt_bar, null);
        gridView.addHeaderView(promptView);
        if (TuApplication.getInstance().isFirstTime("firstTimeForImage")) {
            promptView.setVisibility(View.VISIBLE);
            TextView caption = (TextView) promptView.findViewById(R.id.prompt_caption);
            caption.setText(R.string.bucket_image_prompt_caption);
            TextView desc = (TextView) promptView.findViewById(R.id.prompt_desc);
            desc.setText(R.string.bucket_image_prompt_desc);
            TextView btn = (TextView) promptView.findViewById(R.id.prompt_btn);
            btn.setText(R.string.bucket_image_prompt_btn);
            // The prompt button hides the header and stores the first-time flag, the same way
            // importPhotos does.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    TuApplication.getInstance().markFirstTimeDone("firstTimeForImage");
                }
            });
        }

        gridView.setAdapter(adapter);
        // The adapter calls onImagedelected when an image is toggled. Returning false rejects the
        // toggle.
        adapter.setCallback(new BucketImageAdapter.AdapterCallback() {
            @Override
            public void onCountChange(long images, long storage) {
            }

            @Override
            public boolean onImagedelected(ImageEntity entity) {

                // With a nonzero avatar extra, every toggle is rejected.
                if(avatarType != 0)
                    return false;

                // A result of 0 takes the removal path. Any other result is passed back to
                // addSelectedImage. If the manager call fails, a toast is shown and false is
                // returned.
                int selected = SelectedImageManager.getInstance().isImageSelected(entity.getId());
                if (selected == 0) {
                    if (!SelectedImageManager.getInstance().removeSelectedImage(entity.getId())) {
                        ToastUtils.show(ImageGridForBucketPhotoActivity.this.getString(R.string.bucket_image_add_failure), ImageGridForBucketPhotoActivity.this);
                        return false;
                    }
                } else {
                    if (!SelectedImageManager.getInstance().addSelectedImage(selected, entity.getId())) {
                        ToastUtils.show(ImageGridForBucketPhotoActivity.this.getString(R.string.bucket_image_remove_failure), ImageGridForBucketPhotoActivity.this);
                        return false;
                    }
                }
                // updateImage returns whether the shown data changed, and the grid is redrawn only
                // in that case. The prompt is recomputed either way.
                if (adapter.updateImage(entity))
                    adapter.notifyDataSetChanged();
                refreshPrompt();
                return true;
            }
        });
        // Loading starts only after the adapter is attached and its callback set, so loaded items
        // can be displayed and selected.
        adapter.startLoading();

        if (fromAlbum) {
            AlbumInfo albumInfo = TuApplication.getInstance().getAlbumInfo();
            // With no album info, this returns early and skips the DoneTextView label set at the
            // end of onCreate.
            if (albumInfo == null)
                return;

            bucketType = albumInfo.getType();
            showTip = this.getIntent().getExtras().getBoolean("showTip");
            if (showTip) {
                // Types 10, 11, 12 and 13 each have their own tip image. 15, 16, 17 and every
                // other type use the "all" image. For example, type 16 shows import_all_prompt.
                if (bucketType == 10) {
                    tip_image.setImageResource(R.drawable.import_baby_prompt);
                    tip_holder.setVisibility(View.VISIBLE);
                } else if (bucketType == 11) {
                    tip_image.setImageResource(R.drawable.import_pet_prompt);
                    tip_holder.setVisibility(View.VISIBLE);
                } else if (bucketType == 12) {
                    tip_image.setImageResource(R.drawable.import_travel_prompt);
                    tip_holder.setVisibility(View.VISIBLE);
                } else if (bucketType == 13) {
                    tip_image.setImageResource(R.drawable.import_other_prompt);
                    tip_holder.setVisibility(View.VISIBLE);
                } else if (bucketType == 15) {
                    tip_image.setImageResource(R.drawable.import_all_prompt);
                    tip_holder.setVisibility(View.VISIBLE);
                } else if (bucketType == 17 || bucketType == 16) {
                    tip_image.setImageResource(R.drawable.import_all_prompt);
                    tip_holder.setVisibility(View.VISIBLE);
                } else {
                    tip_image.setImageResource(R.drawable.import_all_prompt);
                    tip_holder.setVisibility(View.VISIBLE);
                }
            }
        }

        // The label of the op-bar button depends on where the screen was opened from: album import
        // or backup.
        if(fromAlbum)
        {
            DoneTextView.setText(R.string.my_live_import);
        }else{
            DoneTextView.setText(R.string.import_backup);
        }
    }
    /**
     * Does nothing while the first-time prompt is still pending. After that, the header is hidden
     * when the selected total size is 0, and otherwise shows the release caption with that size
     * and a button that calls releaseSelected.
     */
    protected void refreshPrompt() {
        if (!TuApplication.getInstance().isFirstTime("firstTimeForImage")) {
            long size = SelectedImageManager.getInstance().getTotalSize();
            if (size == 0) {
                promptView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                String fmt = this.getString(R.string.bucket_image_release_desc);
                promptView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                TextView caption = (TextView) promptView.findViewById(R.id.prompt_caption);
                caption.setText(R.string.bucket_image_release_caption);
                TextView desc = (TextView) promptView.findViewById(R.id.prompt_desc);
                // The selected size is passed to the format string as a long.
                desc.setText(String.format(fmt, size));
                TextView btn = (TextView) promptView.findViewById(R.id.prompt_btn);
                btn.setText(R.string.bucket_image_release_btn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        releaseSelected();
                    }
                });
            }
        }
    }

    /**
     * EventBus calls this on the main thread, and only while the activity is registered between
     * onResume and onPause.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == EventMessage.EventType.SCAN_SYSTEM_ALBUM) {
            int ret = (int) event.getIntValue();
            // For a scan event, values 1 and 2 both reload the grid, and only 1 also restarts
            // loading. Any other value is ignored.
            if (ret == 1 || ret == 2) {
                adapter.reloadData();
                adapter.notifyDataSetChanged();
            }

            if (ret == 1) {
                adapter.startLoading();
            }
        } else if (event.getType() == EventMessage.EventType.REFRESH_BUCKET_IMAGE) {
            Object obj = event.getData();
            // A refresh carries either one ImageEntity, which updates that single cell, or a Long
            // bucket id, which reloads the whole grid when the selection manager knows that album.
            if (obj instanceof ImageEntity) {
                if (adapter.updateImage((ImageEntity) obj))
                    adapter.notifyDataSetChanged();
            } else {
                Long bucketId = (Long) obj;
                if (SelectedImageManager.getInstance().findAlbum(bucketId.longValue()) != null) {
                    adapter.reloadData();
                    adapter.notifyDataSetChanged();
                }
            }
            // The prompt is recomputed after either kind of refresh.
            refreshPrompt();
        }
        else if(event.getType() == EventMessage.EventType.REFRESH_ALBUM_FROMBUCKET)
        {
            adapter.reloadData();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Because it holds only a weak reference, a queued message does not keep a finished activity
     * alive.
     */
    static class handler extends Handler {
        private WeakReference<ImageGridForBucketPhotoActivity> weakReference;

        handler(ImageGridForBucketPhotoActivity reference) {
            this.weakReference = new WeakReference<ImageGridForBucketPhotoActivity>(reference);
        }


        @Override
        public void handleMessage(Message msg) {
            ImageGridForBucketPhotoActivity ref = weakReference.get();
            // If the activity has already been collected, the message is dropped.
            if(ref == null)
                return;
            switch (msg.what) {
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register call in onResume, so events are not delivered
        // while the screen is in the background.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The prompt is recomputed on every return, since the selection may have changed on
        // another screen.
        refreshPrompt();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared selection manager is released, and the profile is saved the same way as in
        // onCreate.
        SelectedImageManager.getInstance().release();
        UserProfile profile = TuApplication.getInstance().getUserProfile();
        profile.setSyncTime(profile.getLastModified());
        profile.setStatus(0);
        TuApplication.getInstance().getMainDaoSession().getUserProfileDao().update(profile);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent has to be set before restoreState, because restoreState reads getIntent
        // rather than its argument.
        this.setIntent(intent);
        this.restoreState(intent.getExtras());
    }

    // reads the flags from the current intent's extras
    protected void restoreState(Bundle bundle)
    {
        showTip = this.getIntent().getExtras().getBoolean("showTip");
        fromAlbum = this.getIntent().getExtras().getBoolean("fromAlbum");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.restoreState(savedInstanceState);
    }

    @Override
    protected  void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys match the ones restoreState reads.
        outState.putBoolean("showTip",showTip);
        outState.putBoolean("fromAlbum",fromAlbum);
    }


    /**
     * Frees space used by the selected images. Mode 0 removes their files and empties their
     * thumbnails in place. Any other mode deletes the selected range, reloads the grid and
     * recomputes each bucket's import progress.
     */
    protected void releaseSelected()
    {
        if (releaseMode == 0) {
            LinkedList<ImageEntity> entities = SelectedImageManager.getInstance().getAllSelected();
            ContentResolver resolver = getContentResolver();
            double sum = 0.0;
            for (ImageEntity entity : entities) {
                // The size is added up as a double so the total can be scaled into units below.
                sum += entity.getSize();
                //delete image and thumbnail files
                FileUtils.deleteFile(entity.getPath());
                FileUtils.deleteFile(entity.getThumbPath());
                // The selection is dropped for the whole bucket of this image, not only for the
                // image itself.
                SelectedImageManager.getInstance().removeSelectedBucket(entity.getBucketId());
                //delete MediaStore record
                MediaStoreUtils.deleteFromMediaStore(resolver, entity.getPath());
                // The entity keeps its place in the grid but with an empty thumbnail path, and the
                // adapter is told about the change.
                entity.setThumbPath("");
                adapter.updateImage(entity);
            }
            String unit = "byte";
            // Each step divides by 1024 while the value is still above 1024. For example,
            // 3,145,728 bytes becomes 3072 KB and then 3 MB, which the toast shows as "Release
            // 3.00MB". The division stops at GB.
            if (sum > 1024) {
                sum = sum / 1024.0f;
                unit = "KB";
            }
            if (sum > 1024) {
                sum = sum / 1024.0f;
                unit = "MB";
            }
            if (sum > 1024) {
                sum = sum / 1024.0f;
                unit = "GB";
            }
            ToastUtils.show("Release " + String.format("%.2f", sum) + unit, this);
            refreshPrompt();
        } else {

                            // This deletion loop is the same as the one in the delete dialog, but
                            // it does not change the bucket storage records.
                            LinkedList<ImageEntity> entities = SelectedImageManager.getInstance().getSelectedRange(0, 0);

                            ContentResolver resolver = getContentResolver();
                            for (ImageEntity entity : entities) {
                                //delete image and thumbnail files
                                FileUtils.deleteFile(entity.getPath());
                                FileUtils.deleteFile(entity.getThumbPath());
                                SelectedImageManager.getInstance().removeSelectedImage(entity.getId());
                                //delete MediaStore record
                                MediaStoreUtils.deleteFromMediaStore(resolver, entity.getPath());
                            }

                            ToastUtils.show(getString(R.string.finished), ImageGridForBucketPhotoActivity.this);
                            adapter.reloadData();
                            adapter.notifyDataSetChanged();

                            // Each bucket's progress is then set to the number of its images that
                            // are still selected.
                            List<BucketEntity> bucketEntities = ImportProgressManager.getInstance().getBuckets();
                            for(BucketEntity bucketEntity : bucketEntities)
                            {
                                long count = SelectedImageManager.getInstance().countSelectedInBucket(bucketEntity.getId());
                                ImportProgressManager.getInstance().setProgress(bucketEntity.getId(),count);
                            }
}
}
}
