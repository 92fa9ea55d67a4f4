/*
 * Pages through the NativePhoto items listed for one album id and a type from the launching
 * intent. On each page the user can mark the item as selected, choose whether to send originals,
 * delete the item, reset an item in status 3 or download its video. The inner PhotoPagerAdapter
 * loads the list from NativePhotoManager and builds one ImageDetailFragment per page. The activity
 * reads that same list at currentPosition to draw the caption, status text, shoot time and
 * checkboxes. Selection counts flow back through the adapter's SelectionListener into
 * setSelectionVisible. EventBus events, delivered only between onResume and onPause, toggle the
 * bars, reload the list or start downloads. The activity ends with a result intent whose type
 * extra is "import" or "back".
 */
package com.calsavan.tuproject.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.photobrowser.HackyViewPager;
import com.calsavan.photobrowser.ImageDetailFragment;
import com.calsavan.tuproject.adapters.BucketContentAdapter2;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.ViewEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.NativeAlbumCache;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.task.DownloadTask;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.MediaStoreHelper;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BucketImageGridPagerActivity extends TuBaseActivity {
    /**
     * Replaced by a new instance after every delete, and the selection listener and page listener
     * are reattached there as well.
     */
    private PhotoPagerAdapter pagerAdapter;

    @Bind(R.id.pager)
    HackyViewPager mPager;
    /**
     * Index into the adapter's item list for the page on screen. Every handler that reads the
     * current item relies on it being in range. onCreate, onPageSelected and deleteCurrentPhoto
     * update it.
     */
    int currentPosition;

    @Bind(R.id.layout_content_nav)
    View header;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_right_text)
    TextView right_button;

    @Bind(R.id.layout_album_footer_bar)
    View footerBar;
    @Bind(R.id.bucket_text)
    TextView photoDescTextView;
    @Bind(R.id.cell_shoot_time)
    TextView shootTime;
    @Bind(R.id.cell_video_duration)
    TextView videoDuration;

    @Bind(R.id.delete_btn)
    TextView trashBtn;
    @Bind(R.id.bucket_trash_btn)
    ImageView bucket_trash_btn;
    @Bind(R.id.cb_selected)
    TextView checkBoxTextView;
    @Bind(R.id.cb_selected2)
    TextView checkBoxTextView2;
    @Bind(R.id.cb_selected_btn2)
    ImageView checkBoxImageView2;
    @Bind(R.id.cb_selected_btn)
    ImageView checkBoxImageView;

    private List tags;

    /**
     * Starts from the intent extra and flips on a tap on either cb_selected2 view. It is forced to
     * false when nothing is selected, and it is returned in both result intents.
     */
    private boolean sendOriginal = false;
    long albumId = 0;
    /**
     * Read by PhotoPagerAdapter when it lists items, so it must be set before any adapter is
     * built.
     */
    int type = 0;
    boolean pickerMode = false;

    @OnClick(R.id.bucket_text)
    public void onReuploadClicked(View v) {
        // Only an item in status 3 reacts; any other status does nothing. For example, status 3
        // becomes 1 in ContentManager's group, in the in-memory item and in NativePhotoManager.
        // The refresh then shows the status-1 text instead of the retry text.
        NativePhoto nativePhoto = (NativePhoto) pagerAdapter.getItems().get(currentPosition);
        if ((nativePhoto != null) && (nativePhoto.getStatus() == 3)) {
            ContentManager.getInstance().setStatusForGroup(nativePhoto.getActualID(), 1);
            nativePhoto.setStatus(1);
            NativePhotoManager.getInstance().updateStatus(nativePhoto.getActualID(), 1);
            refreshCurrentItem(currentPosition);
            ToastUtils.show(getString(R.string.reupload_video_prompt), this);
        }
    }

    @OnClick(R.id.bucket_trash_btn)
    public void onTrashBtnClicked(View v) {
        // Both trash views lead to the same confirm-then-delete path.
        isAppInForeground();
    }

    @OnClick(R.id.delete_btn)
    public void onDeleteClicked(View v) {
        isAppInForeground();
    }

    /**
     * With the wifi-only setting on, only a toast is shown and nothing is deleted. Otherwise the
     * deletion waits for the user to confirm in the dialog.
     */
    protected void isAppInForeground() {
        if(TuApplication.getInstance().isWifiOnly()) {
            ToastUtils.show(getString(R.string.waiting_for_import_prompt), this);
        } else {
            final PromptDialog dialog = new PromptDialog(this, R.style.TANCStyle,
                            getString(R.string.bucket_image_delete_dlg_caption),
                            getString(R.string.bucket_image_delete_dlg_desc),
                            getString(R.string.bucket_image_release_dlg_cancel),
                            getString(R.string.bucket_image_release_dlg_ok),
                            R.layout.dialog_releasestorage);

            dialog.setListener(new PromptDialog.PromptListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // The delete runs before the dismiss. When the last item goes, the delete
                    // finishes the activity.
                    deleteCurrentPhoto();
                    dialog.dismiss();
                }
            });
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }
    }

    @OnClick(R.id.nav_right_text)
    public void onDoneClicked(View v) {
        finishWithImport();
    }

    private void finishWithImport() {
        // Asks the database, not the adapter, how many items of this type and album are selected.
        // With zero, a toast is shown and the activity stays open.
        long selectedCount = NativePhotoManager.getInstance().countByTypeDiscover(type, albumId);
        if (selectedCount == 0) {
            ToastUtils.show(getString(R.string.no_photo_selected), this);
            return;
        }

        // The caller tells import from back by the type extra, and both results carry
        // sendOriginal.
        setResult(RESULT_OK, new Intent().putExtra("type", "import").putExtra("sendOriginal", sendOriginal));
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }


    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View v) {
        finishWithBack();
    }

    private void finishWithBack() {
        setResult(RESULT_OK, new Intent().putExtra("type", "back").putExtra("sendOriginal", sendOriginal));
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }


    @OnClick(R.id.cb_selected2)
    public void onCheckBox2Clicked(View v) {
        toggleSendOriginal();
    }

    @OnClick(R.id.cb_selected_btn2)
    public void onCheckBoxBtn2Clicked(View v) {
        toggleSendOriginal();
    }


    protected void toggleSendOriginal() {
        sendOriginal = !sendOriginal;
        updateCheckBox2Image();
    }

    /**
     * Redraws only the second checkbox image from sendOriginal. Its visibility is handled in
     * setSelectionVisible.
     */
    private void updateCheckBox2Image() {
        if (!sendOriginal) {
            checkBoxImageView2.setImageResource(R.drawable.checkbox_normal);
        } else {
            checkBoxImageView2.setImageResource(R.drawable.checkbox_pressed);
        }
    }

    /**
     * Called through the adapter's SelectionListener with the selected count. A count of 0 hides
     * both cb_selected2 views and clears sendOriginal, so a hidden option is never returned as
     * true. A count of 3 shows them and keeps the current choice.
     */
    void setSelectionVisible(long selectedCount) {
        if (selectedCount == 0) {
            sendOriginal = false;
            checkBoxTextView2.setVisibility(View.GONE);
            checkBoxImageView2.setVisibility(View.GONE);
        } else {
            checkBoxTextView2.setVisibility(View.VISIBLE);
            checkBoxImageView2.setVisibility(View.VISIBLE);
        }
        updateCheckBox2Image();
    }


    @OnClick(R.id.cb_selected)
    public void onCheckBoxClicked(View v) {
        toggleCurrentChecked();
    }

    @OnClick(R.id.cb_selected_btn)
    public void onCheckBoxBtnClicked(View v) {
        toggleCurrentChecked();
    }

    /**
     * For SHOW_HIDE_BAR, getTime carries a mode: 1 hides the header and footer, and 2 shows them.
     * Any other value toggles both bars based on the header's current visibility and logs the new
     * fullscreen state to MobclickAgent as "0" or "1".
     */
    public void onEventMainThread(BusEvent event) {
        if (event.getType() == BusEvent.EventType.SHOW_HIDE_BAR) {
            if (event.getTime() == 1) {
                header.setVisibility(View.GONE);
                footerBar.setVisibility(View.GONE);
            } else if (event.getTime() == 2) {
                header.setVisibility(View.VISIBLE);
                footerBar.setVisibility(View.VISIBLE);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                if (header.getVisibility() == View.GONE) {
                    header.setVisibility(View.VISIBLE);
                    footerBar.setVisibility(View.VISIBLE);
                    map.put("fullscreen", "0");
                } else {
                    header.setVisibility(View.GONE);
                    footerBar.setVisibility(View.GONE);
                    map.put("fullscreen", "1");
                }
                MobclickAgent.onEvent(this, "PhotoBrowserPagePhotoClicked", map);
            }
        } else if (event.getType() == BusEvent.EventType.SCAN_SYSTEM_ALBUM) {
            // The time value serves as a result code here. A code of 1 or 2 reloads the list and
            // the pages, and a code of 1 also recounts the selection.
            int result = (int)event.getTime();
            if ((result == 1) || (result == 2)) {
                // reload the list and refresh the pages
                pagerAdapter.reloadItems();
                pagerAdapter.notifyDataSetChanged();
            }

            if (result == 1) {
                pagerAdapter.recountSelected();
            }
        } else if (event.getType() == BusEvent.EventType.DOWNLOAD_VIDEO) {
            downloadCurrentVideo();
        } else if (event.getType() == BusEvent.EventType.NEED_TO_DOWNLOAD_VIDEO) {
            showRedownloadDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the adapter's list and drops the listener, so no later count callback reaches
        // setSelectionVisible.
        pagerAdapter.clearItems();
        pagerAdapter.setSelectionListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid_pager);
        // Views are bound right after setContentView and before any bound field below is used.
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);

        currentPosition = getIntent().getIntExtra("pos", 0);
        // These extras, type in particular, are read before the adapter is built a few lines down,
        // because the adapter's constructor lists items using type.
        albumId = getIntent().getLongExtra("albumID", 0);
        type = getIntent().getIntExtra("type", 0);
        pickerMode = getIntent().getBooleanExtra("pickerMode", false);
        sendOriginal = getIntent().getBooleanExtra("sendOriginal", false);
        right_button.setVisibility(View.VISIBLE);
        right_button.setText(R.string.finished);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), albumId);
        mPager.setAdapter(pagerAdapter);

        // Only count changes are used. The recountSelected call right after fires the listener
        // once, so the cb_selected2 views start in the right state.
        pagerAdapter.setSelectionListener(new BucketContentAdapter2.SelectionListener() {
            @Override
            public void onCountChanged(long count, long itemCount) {
                setSelectionVisible(count);
            }

            @Override
            public void onItemClicked(int position, long bucketId, int bucketType, boolean readOnly) {
            }
        });
        pagerAdapter.recountSelected();

        // The caption starts at "1 of N". onResume rewrites it through refreshCurrentItem for the
        // actual current position.
        String top = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        nav_caption.setText(top);
        nav_caption.setVisibility(View.VISIBLE);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                refreshCurrentItem(currentPosition);
            }
        });

        // A saved position overrides the "pos" extra, so a recreated activity returns to the page
        // it showed before.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        mPager.setCurrentItem(currentPosition);
    }

    /**
     * Reads the item at currentPosition, not the position argument. It redraws the selection box,
     * caption, status text, trash buttons, shoot time and duration. Status 1 shows the local text,
     * and status 3 shows the retry text. Status 0 or 4 shows the sync text followed by each album
     * that holds the item, so albums A and B give the sync text plus " ,A ,B". Any other status
     * leaves the text empty.
     */
    protected void refreshCurrentItem(int position) {
        if (((NativePhoto) pagerAdapter.getItems().get(currentPosition)).getSelected() == 1) {
            checkBoxImageView.setImageResource(R.drawable.checkbox_pressed);
        } else {
            checkBoxImageView.setImageResource(R.drawable.checkbox_normal);
        }
        NativePhoto nativePhoto = (NativePhoto) pagerAdapter.getItems().get(currentPosition);
        nav_caption.setText(getString(R.string.viewpager_indicator, currentPosition + 1, pagerAdapter.getCount()));

        tags = AlbumCache.getInstance().findAlbumsByContent(nativePhoto.getActualID());

        String photoDesc = "";
        if (nativePhoto.getStatus() == 1) {
            photoDesc =  getString(R.string.bucket_image_status_local);
        } else if ((nativePhoto.getStatus() == 4) ||
                (nativePhoto.getStatus() == 0)) {
            photoDesc =  getString(R.string.bucket_image_status_sync);
            if(tags != null && tags.size() != 0){
                for (final Object album :
                        tags) {
                    photoDesc = photoDesc + " ," + ((Album) album).getName();
                }
            }
        } else if (nativePhoto.getStatus() == 3) {
            photoDesc =  getString(R.string.uploading_status_failed_retry);
        }

        photoDescTextView.setText(photoDesc);
        trashBtn.setVisibility(View.VISIBLE);

        bucket_trash_btn.setVisibility(View.VISIBLE);

        String inputDateTime = DateUtils.formatSlashDate(String.valueOf(nativePhoto.getCreatetime()));
        shootTime.setText(inputDateTime);
        // Type 0 items hide the duration, and any other type shows the formatted duration.
        if (nativePhoto.getType() == 0) {
            videoDuration.setVisibility(View.GONE);
        } else {
            videoDuration.setVisibility(View.VISIBLE);
            videoDuration.setText(CommonUtils.formatDuration(nativePhoto.getDuration()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits event delivery to the resumed
        // state. The refresh then syncs the controls to currentPosition.
        EventBus.getDefault().register(this);

        refreshCurrentItem(currentPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's own current page, which onCreate reads back.
        outState.putInt("STATE_POSITION", mPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key goes through finishWithBack, so the caller gets the "back" result with
        // sendOriginal. Other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithBack();
            handled = true;
        }
        if (!handled) {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    /**
     * Removes the original file, the image file and the database row. When the original file was
     * deleted, it also removes the media store entry for type 0 images or type 2 videos. It then
     * rebuilds the pager.
     */
    protected void deleteCurrentPhoto() {
        ContentResolver cr = getContentResolver();
        NativePhoto nativePhoto = (NativePhoto) pagerAdapter.getItems().get(currentPosition);
        String path = nativePhoto.getOriginalPath();
        // Only the original file's result decides the toast and the media store cleanup. The image
        // path file is deleted in either case.
        boolean succ = FileUtils.deleteFile(path);
        FileUtils.deleteFile(nativePhoto.getImagePath());
        NativePhotoManager.getInstance().deleteByKey(nativePhoto.getNativeImageID());

        if (succ) {
            if (nativePhoto.getType() == 0) {
                MediaStoreHelper.deleteImage(cr, nativePhoto.getOriginalPath());
            } else if (nativePhoto.getType() == 2) {
                MediaStoreHelper.deleteVideo(cr, nativePhoto.getOriginalPath());
            }
        }

        if (!succ) {
            ToastUtils.show(getString(R.string.processreleasefailedphoto2), this);
        } else {
            ToastUtils.show(getString(R.string.finished), this);
        }

        pagerAdapter.reloadItems();
        pagerAdapter.notifyDataSetChanged();
        // Recounts the items left in the deleted item's bucket and stores that count in
        // NativeAlbumCache.
        long count = NativePhotoManager.getInstance().countByBucket(nativePhoto.getNativeBucketID());
        NativeAlbumCache.getInstance().setNativeAlbumState(nativePhoto.getNativeBucketID(), count);

        // Clamps the old page index into the shrunken list. With 5 items and page 4 deleted, 4
        // remain and the index becomes 3. With a single item deleted, 0 remain, the index becomes
        // -1 and the activity finishes.
        int currentIdx = mPager.getCurrentItem();
        int maxCount = pagerAdapter.getCount();
        if (currentIdx >= maxCount) {
            currentIdx = maxCount - 1;
        }
        if (currentIdx < 0) {
            finish();
            overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
        } else {
            currentPosition = currentIdx;
            // A fresh adapter and fresh listeners replace the old ones, repeating the setup from
            // onCreate. The caption is again reset to "1 of N".
            pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), albumId);
            mPager.setAdapter(pagerAdapter);

            pagerAdapter.setSelectionListener(new BucketContentAdapter2.SelectionListener() {
                @Override
                public void onCountChanged(long count, long itemCount) {
                    setSelectionVisible(count);
                }

                @Override
                public void onItemClicked(int position, long bucketId, int bucketType, boolean readOnly) {
                }
            });
            pagerAdapter.recountSelected();

            String top = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
            nav_caption.setText(top);

            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    refreshCurrentItem(currentPosition);
                }
            });
            mPager.setCurrentItem(currentPosition);
        }
    }


    protected void toggleCurrentChecked() {
        // Flips the selected flag between 0 and 1 on the in-memory item and persists the item. It
        // then recounts, so the listener updates the send-original controls.
        if (((NativePhoto) pagerAdapter.getItems().get(currentPosition)).getSelected() == 1) {
            ((NativePhoto) pagerAdapter.getItems().get(currentPosition)).setSelected(0);
            checkBoxImageView.setImageResource(R.drawable.checkbox_normal);
        } else {
            ((NativePhoto) pagerAdapter.getItems().get(currentPosition)).setSelected(1);
            checkBoxImageView.setImageResource(R.drawable.checkbox_pressed);
        }
        NativePhotoManager.getInstance().savePhoto((NativePhoto) pagerAdapter.getItems().get(currentPosition));
        pagerAdapter.recountSelected();
    }

    protected void downloadCurrentVideo() {
        NativePhoto nativePhoto = (NativePhoto) pagerAdapter.getItems().get(currentPosition);
        // Items with an actualID of 0 are skipped. Otherwise the server URL and the local file
        // path are built from the ids, and the download starts with force set to false.
        if (nativePhoto.getActualID() != 0) {
            String url = ServerUrls.getVideoUrl(nativePhoto.getActualID());
            String localFileName = StoragePaths.resolveVideoPath(nativePhoto.getNativeImageID(), nativePhoto.getActualID());
            startVideoDownload(localFileName, url, false, nativePhoto.getDuration());
        }
    }

    public void onEventMainThread(ViewEvent event) {
        // The event title is used as a file path. An empty title is ignored, an existing file
        // shows the success toast, and a missing file shows the failure toast.
        if (event.getTitle().length() != 0) {
            NativePhoto nativePhoto = (NativePhoto) pagerAdapter.getItems().get(currentPosition);
            if (new File(event.getTitle()).exists()) {
                ToastUtils.show( getString(R.string.videoloaded_succ), this);
            } else {
                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_failed), this);
            }
        }
    }

    protected void startVideoDownload(final String localFileName, final String url, final boolean force, final long duration) {
        // With no network nothing happens. On wifi the download starts at once, and on any other
        // connection it waits for the user to confirm in a dialog.
        if (NetworkUtils.isNetworkAvailable()) {
            if (NetworkUtils.isWifiConnected()) {
                DownloadTask task = new DownloadTask(this, localFileName, url, force, duration);
                task.start();
            } else {
                final PromptDialog dialog = new PromptDialog(this, R.style.TANCStyle,
                        getString(R.string.download_video_alert_dlg_caption),
                        getString(R.string.download_video_alert_dlg_desc),
                        getString(R.string.download_video_alert_dlg_cancel),
                        getString(R.string.download_video_alert_dlg_ok), R.layout.dialog_releasestorage);

                dialog.setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        DownloadTask task = new DownloadTask(BucketImageGridPagerActivity.this, localFileName, url, force, duration);
                        task.start();
                        dialog.dismiss();
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        }
    }

    /**
     * Both dialog buttons only dismiss the dialog.
     */
    protected void showRedownloadDialog() {
        final PromptDialog dialog = new PromptDialog(this, R.style.TANCStyle,
                getString(R.string.redownload_video_alert_dlg_caption),
                getString(R.string.redownload_video_alert_dlg_desc),
                getString(R.string.redownload_video_alert_dlg_cancel),
                getString(R.string.download_video_alert_dlg_ok), R.layout.dialog_releasestorage);

        dialog.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }


    private class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        /**
         * Shared with the activity through getItems. reloadItems replaces the list and clearItems
         * empties it, so getCount and getItem always follow the current list.
         */
        private List items;
        private BucketContentAdapter2.SelectionListener listener = null;
        public long selectedCount = 0;
        long albumId = 0;

        public PhotoPagerAdapter(FragmentManager fm, long albumId) {
            super(fm);
            this.albumId = albumId;
            // Reads the outer activity's type at construction time.
            items = NativePhotoManager.getInstance().listByType(0, 0, albumId, BucketImageGridPagerActivity.this.type);
        }

        public void setSelectionListener(BucketContentAdapter2.SelectionListener listener) {
            this.listener = listener;
        }

        /**
         * Fetches the list again, then counts the items whose selected flag is 1 and reports the
         * selected and total counts to the listener if one is set. recountSelected does the same
         * count on the current list without fetching it again.
         */
        public void reloadItems() {
            items = NativePhotoManager.getInstance().listByType(0, 0, albumId, BucketImageGridPagerActivity.this.type);

            selectedCount = 0;
            for (final NativePhoto item :
                    (List<NativePhoto>) items) {
                if (item.getSelected() == 1)
                    selectedCount++;
            }

            if (listener != null) {
                listener.onCountChanged(selectedCount, items.size());
            }
        }

        public void recountSelected() {
            selectedCount = 0;
            for (final NativePhoto item :
                    (List<NativePhoto>) items) {
                if (item.getSelected() == 1)
                    selectedCount++;
            }

            if (listener != null) {
                listener.onCountChanged(selectedCount, items.size());
            }
        }

        public List getItems() {
            return items;
        }
        public void clearItems() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Chooses what the page fragment shows. A video shows its image path as a file URL and
            // plays its original path, or the default video path for its actualID when the
            // original is empty or missing. A photo uses its image path if that file exists,
            // otherwise its original. An empty original path replaces the URL with the server
            // thumbnail for the actualID.
            NativePhoto nativePhoto = (NativePhoto) items.get(position);
            String url = nativePhoto.getOriginalPath();
            String path = "";

            if (nativePhoto.getType() != 0) {// if this is video item
                url = "file://" + nativePhoto.getImagePath();
                path = nativePhoto.getOriginalPath();
                if((path.length() == 0) || !FileUtils.fileExists(path)) {
                    path = StoragePaths.getDefaultVideoPath(nativePhoto.getActualID());
                }
            } else {
                url = "file://" + nativePhoto.getImagePath();
                if (!FileUtils.fileExists(nativePhoto.getImagePath())) {
                    url = "file://" + nativePhoto.getOriginalPath();
                }
            }

            if (nativePhoto.getOriginalPath().length() == 0) {
                url = ServerUrls.getThumbnailDefaultUrl(nativePhoto.getActualID());
            }

            return ImageDetailFragment.newInstance(url, "", nativePhoto.getOrientation(), path, nativePhoto.getDuration());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
