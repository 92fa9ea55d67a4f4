/*
 * Shows the device's photos as a tabbed grid grouped by bucket type, lets the user select some,
 * and then either imports them into an album or, in picker mode, returns them to the caller as a
 * result. Launch extras or saved state decide the mode and which bucket tabs exist. The inner
 * pager adapter builds one SystemPhotoFragment per bucket type and keeps the live ones in a map
 * keyed by that type, which getCurrentFragment and selectTab read. Fragments report selection
 * counts through onCountChanged, which rewrites the top-right button label that onDoneClicked
 * later dispatches on. Results from child screens are passed back to the caller through setResult
 * and finish, and while resumed the activity listens on the default EventBus for scan and
 * face-import events.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.activities.BucketActivity;
import com.calsavan.tuproject.activities.BucketImageGridPagerActivity;
import com.calsavan.tuproject.activities.ForwardingBucketActivity;
import com.calsavan.tuproject.adapters.BucketContentAdapter2;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.Config;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.DiscoverProfileManager;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.tuproject.task.ImportBucketTask;
import com.calsavan.tuproject.task.ImportFaceTask;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.MediaScanThread;
import com.calsavan.tuproject.utils.SlidingTabs.SlidingTabLayout;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * isReadOnly returns pickerMode, and this activity uses that same answer to choose between the
 * picking path and the import path.
 */
public class ImageGridForBucketPhotoAutoCategoryActivity extends TuBaseActivity implements SystemPhotoFragment.HostListener, BucketContentAdapter2.SelectionListener {
    @Bind(R.id.holder)
    View holder;

    @Bind(R.id.tip_holder)
    View tip_holder;

    @Bind(R.id.tip_image)
    ImageView tip_image;

    @Bind(R.id.cb_selected_btn)
    ImageView checkBoxImageView;

    @Bind(R.id.app_bar_shadow1)
    ImageView headerSplitLine;

    @Bind(R.id.app_bar_shadow2)
    ImageView headerSplitLine2;

    /**
     * Its label is set once in onCreate from fromAlbum and is not changed by selection counts.
     */
    @Bind(R.id.opbar_backup)
    TextView DoneTextView;

    /**
     * The text compared here is whatever onCountChanged last set. In picker mode any tap picks.
     * Otherwise the "next step" and "backup" labels both lead to confirmImport, and the select-all
     * label selects only the items in the current tab that are not yet imported. A label that
     * matches none of the three strings does nothing.
     */
    @OnClick(R.id.nav_right_text)
    public void onDoneClicked(View btn) {
        TextView btn_text = (TextView)btn;
        if (isReadOnly()) {
            pickProfilePhoto();
        } else {
            if (btn_text.getText().toString().equalsIgnoreCase(getString(R.string.next_step_text))) {
                confirmImport();
            } else if (btn_text.getText().toString().equalsIgnoreCase(getString(R.string.import_select_all))) {
                SystemPhotoFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.selectNotImported();
                }
                // The analytics event carries the current tab's bucket type as a string, for
                // example "8" when the second tab of an album-entry screen is showing.
                Map<String, String> extras = new HashMap<>();
                extras.put("type", "" + getCurrentBucketType());
                MobclickAgent.onEvent(this, "clickSelectAllBtn", extras);
            } else if (btn_text.getText().toString().equalsIgnoreCase(getString(R.string.import_backup))) {
                confirmImport();
            }
        }
    }


    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View btn) {
        this.finish();
    }


    /**
     * Selects every item in the current tab, unlike the select-all branch of onDoneClicked, which
     * calls selectNotImported. The btn argument is not read, so startScanIfNeeded can call this
     * with null.
     */
    @OnClick({R.id.nav_right_image})
    public void onSelectBtnClicked(View btn) {
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "" + getCurrentBucketType());
        MobclickAgent.onEvent(this, "clickSelectAllBtn", extras);
        SystemPhotoFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setAllSelected(true);
        }
    }


    /**
     * Any exception thrown by dismiss is swallowed, and the reference is cleared either way, so
     * repeated calls are harmless no-ops.
     */
    protected void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            progressDialog = null;
        }
    }

    /**
     * Runs on every resume and again on SCAN_SYSTEM_ALBUM events whose result is 0 or 1. While the
     * app flag is set and the scan thread is missing or still active, a progress dialog is shown,
     * and cancelling it finishes the activity. Once the scanner reports inactive, the flag is
     * cleared, every item in the current tab is selected and the fragment shows its prompt.
     */
    protected void startScanIfNeeded() {
        if (!TuApplication.getInstance().isFlagEnabled("firstTimeForScanBucket1963")) {
            dismissProgress();
            return;
        }
        MediaScanThread scanner = SyncServiceManager.getInstance().getImageLoadThread();
        // A null scanner counts as active, so the dialog stays up until a scanner exists and
        // reports that it is idle.
        if (scanner != null? scanner.isActive() : true) {
            // The earlier dialog is closed first, so repeated calls replace the dialog instead of
            // stacking new ones.
            dismissProgress();
            progressDialog = ProgressDialog.show(this, "", getString(R.string.scanphoto), true, false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ImageGridForBucketPhotoAutoCategoryActivity.this.finish();
                }
            });
        } else {
            dismissProgress();
            // Clearing the flag makes every later resume take the early return at the top of this
            // method.
            TuApplication.getInstance().disableFlag("firstTimeForScanBucket1963");
            onSelectBtnClicked(null);
            SystemPhotoFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.showImagePrompt();
            }
        }
    }

    /**
     * The checkbox image and its surrounding button both toggle sendOriginal through the same
     * helper.
     */
    @OnClick(R.id.cb_selected_btn)
    public void onCheckBoxClicked(View btn) {
        this.isAppInForeground();
    }

    @OnClick(R.id.cb_select_btn)
    public void onCheckBoxBtnClicked(View btn) {
        this.isAppInForeground();
    }

    /**
     * Flips the send-original choice and redraws the checkbox. The value is forwarded to the
     * preview screen, the import tasks and the result returned to the caller.
     */
    protected void isAppInForeground() {
        sendOriginal = !sendOriginal;
        updateCheckBoxImage();
    }

    /**
     * When nothing is selected, the bottom bar is hidden and sendOriginal is forced back to false,
     * so the next selection starts unchecked.
     */
    private void updateBottomBar(long count) {
        if (count == 0) {
            sendOriginal = false;
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        updateCheckBoxImage();
    }

    private void updateCheckBoxImage() {
        if (!sendOriginal) {
            checkBoxImageView.setImageResource(R.drawable.checkbox_normal);
        } else {
            checkBoxImageView.setImageResource(R.drawable.checkbox_pressed);
        }
    }

    /**
     * The fragment calls this with the selected count and the total. Example: count 0 of 12 shows
     * "0/12", the select icon and the select-all label, with the label hidden in picker mode.
     * Count 3 of 12 shows "3/12" and hides the icon, and the label becomes OK, backup or next step
     * depending first on pickerMode and then on fromAlbum. onDoneClicked matches those labels.
     */
    @Override
    public void onCountChanged(long count, long total) {
        updateBottomBar(count);
        if (count == 0) {
            nav_caption.setText("0/" + total);
            if (pickerMode) {
                right_button.setVisibility(View.GONE);
            } else {
                right_button.setVisibility(View.VISIBLE);
                right_button.setText(R.string.import_select_all);
            }
            right_image.setVisibility(View.VISIBLE);
        } else {
            right_image.setVisibility(View.GONE);
            nav_caption.setText(count + "/" + total);
            right_button.setVisibility(View.VISIBLE);
            if (pickerMode) {
                right_button.setText(getString(R.string.contact_ok));
            } else if (fromAlbum) {
                right_button.setText(getString(R.string.import_backup));
            } else {
                right_button.setText(getString(R.string.next_step_text));
            }
        }
    }

    /**
     * Opens the preview pager at the tapped position. The literal request code 1002 is matched in
     * onActivityResult, which reads sendOriginal back from the preview.
     */
    @Override
    public void onItemClicked(int position, long albumID, int bucket, boolean pick) {
        Intent intent = new Intent(this, BucketImageGridPagerActivity.class);
        intent.putExtra("pos", position);
        intent.putExtra("albumID", albumID);
        intent.putExtra("type", bucket);
        intent.putExtra("pickerMode", pick);
        intent.putExtra("sendOriginal", sendOriginal);
        startActivityForResult(intent, 1002);
    }

    /**
     * The checks run in this order. The wifi-only setting blocks the import with a toast. A
     * missing fragment counts as a total of 0 and is caught here, before fragment is used below.
     */
    protected void confirmImport() {
        if (TuApplication.getInstance().isWifiOnly()) {
            ToastUtils.show(getString(R.string.waiting_for_import_prompt), this);
            return;
        }
        SystemPhotoFragment fragment = getCurrentFragment();
        long total = fragment != null ? fragment.getTotalCount() : 0;
        if (total == 0) {
            ToastUtils.show(getString(R.string.no_photo_selected), this);
            return;
        }
        // The selected count decides whether the upload warning is needed. If the flag is off or
        // nothing is selected, the import starts at once with no dialog.
        long videoCount = fragment.getSelectedCount();
        fragment.hidePromptBar();
        if (!TuApplication.getInstance().isFlagEnabled("CONFIG_TYPE_UPLOADVIDEOINWIFI") || videoCount <= 0) {
            performImport();
            return;
        }

        // Confirming clears the flag, so later imports skip this dialog, and then imports.
        // Cancelling only closes the dialog and leaves the selection on screen.
        PromptDialog dlg = new PromptDialog(this, R.style.TANCStyle,
                getString(R.string.upload_video_alert_dlg_caption), getString(R.string.upload_video_alert_dlg_desc),
                getString(R.string.upload_video_alert_dlg_cancel), getString(R.string.upload_video_alert_dlg_ok), R.layout.dialog_vert);
        dlg.setListener(new PromptDialog.PromptListener() {
            public void onCancel() {
                dlg.dismiss();
                dlg.cancel();
            }

            public void onConfirm() {
                TuApplication.getInstance().disableFlag("CONFIG_TYPE_UPLOADVIDEOINWIFI");
                dlg.dismiss();
                dlg.cancel();
                performImport();
            }
        });
        dlg.setCancelable(false);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
    }

    /**
     * On the album path, the current bucket is imported straight into albumId with 0L as the third
     * argument, where createAlbum passes this screen's albumId instead, and then RESULT_OK is
     * returned. Otherwise, if no album is visible, the inline create-album dialog opens. If at
     * least one album is visible, the forwarding screen is started and its answer is relayed in
     * onActivityResult.
     */
    protected void performImport() {
        TuApplication.getInstance().disableFlag("firstTimeForImage");
        int bucketType = getCurrentBucketType();
        if (fromAlbum) {
            Map<String, String> extras = new HashMap<>();
            extras.put("type", "" + getCurrentBucketType());
            MobclickAgent.onEvent(this, "ImportImageFromAlbum", extras);
            ImportBucketTask task = new ImportBucketTask(this);
            task.startImport(this.albumId, bucketType, 0L, sendOriginal);
            this.setResult(Activity.RESULT_OK);
            this.finish();
        } else {
            Map<String, String> extras = new HashMap<>();
            extras.put("type", "" + getCurrentBucketType());
            MobclickAgent.onEvent(this, "ImportImageFromBucket", extras);
            if (AlbumCache.getInstance().countVisibleAlbums() == 0) {
                showCreateAlbumDialog();
            } else {
                Intent intent = new Intent(this, ForwardingBucketActivity.class);
                intent.putExtra("bucketType", bucketType);
                intent.putExtra("profileID", albumId);
                startActivityForResult(intent, requestForwarding);
            }
        }
    }

    /**
     * Results from the album-selection or forwarding screens are copied into a fresh result intent
     * with import=1 and the current sendOriginal, and missing extras default to 0. A return from
     * BucketActivity refreshes the current tab, and code 1002 handles the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent outIntent) {
        super.onActivityResult(requestCode, resultCode, outIntent);
        if ((requestCode == requestSelectAlbum || requestCode == requestForwarding) && resultCode == Activity.RESULT_OK) {
            long albumID = outIntent.getLongExtra("albumID", 0);
            int bucketType = outIntent.getIntExtra("bucketType", 0);
            long profileID = outIntent.getLongExtra("profileID", 0);
            Intent intent = new Intent();
            intent.putExtra("albumID", albumID);
            intent.putExtra("bucketType", bucketType);
            intent.putExtra("profileID", profileID);
            intent.putExtra("import", 1);
            intent.putExtra("sendOriginal", sendOriginal);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        } else if (requestCode == requestBucket && resultCode == Activity.RESULT_OK) {
            SystemPhotoFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.refreshOnUiThread();
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // For preview results, sendOriginal is always taken from the preview, defaulting to
            // false. A "type" of "back" only refreshes the grid. Any other type continues as if
            // the done button had been tapped: pick in picker mode, import otherwise.
            boolean opStatus = outIntent.hasExtra("type");

            sendOriginal = outIntent.getBooleanExtra("sendOriginal", false);
            updateCheckBoxImage();
            if (opStatus) {
                String op_type = outIntent.getStringExtra("type");
                if (op_type.equalsIgnoreCase("back")) {
                    SystemPhotoFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        fragment.refreshOnUiThread();
                    }
                } else {
                    if (this.isReadOnly()) {
                        pickProfilePhoto();
                    } else {
                        confirmImport();
                    }
                }
            }
        }
    }

    /**
     * With Config.enabled, face import runs as a task whose result arrives later as
     * IMPORT_FACE_UPDATE in onEventMainThread. Otherwise native photos are queried for the current
     * bucket type and albumId. More than one result shows a toast and keeps the screen open.
     * Otherwise the first photo is returned as "originalPath#imageID" in a one-item "list" extra
     * on the launch intent.
     */
    protected void pickProfilePhoto() {
        int bucketType = getCurrentBucketType();
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "" + getCurrentBucketType());
        MobclickAgent.onEvent(this, "PickImageFromFindPeople", extras);
        if (Config.enabled) {
            new ImportFaceTask(this).startTask(albumId, bucketType);
        } else {
            LinkedList<NativePhoto> list = NativePhotoManager.getInstance().queryList(bucketType, 0, 0, albumId);
            if (list.size() > 1) {
                ToastUtils.show(getString(R.string.fun_people_profile_more_than_1_photo), this);
            } else {
                NativePhoto selectedPhoto = list.get(0);
                Intent intent = getIntent();
                ArrayList<String> result = new ArrayList<>();
                result.add(selectedPhoto.getOriginalPath() + "#" + selectedPhoto.getImageID());
                intent.putExtra("list", result);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            }
        }
    }

    /**
     * Clears the selection in the current tab only. It is reached from the popup menu item built
     * by buildGroupItems.
     */
    protected void deselectAll() {
        SystemPhotoFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setAllSelected(false);
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "" + getCurrentBucketType());
        MobclickAgent.onEvent(this, "clickDisselectAllBtn", extras);
    }

    /**
     * Closes this screen and then posts JUMP_TO_FIND_PEOPLE on the default bus, leaving the
     * navigation to whichever subscriber handles that event.
     */
    protected void goToFindPeople() {
        MobclickAgent.onEvent(this, "clickFindPeopleBtn");
        finish();
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.JUMP_TO_FIND_PEOPLE));
    }

    /**
     * Started with requestBucket, so a RESULT_OK return refreshes the current tab in
     * onActivityResult.
     */
    protected void manageSystemAlbums() {
        MobclickAgent.onEvent(this, "clickManageSystemAlbum");
        startActivityForResult(new Intent(this, BucketActivity.class), requestBucket);
    }

    /**
     * readState must run before the adapter is created, because the adapter's constructor reads
     * pickerMode, entryType and fromAlbum to choose the tabs. Saved state takes precedence over
     * the launch extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid_bucket_fregment);
        ButterKnife.bind(this);

        headerSplitLine.setVisibility(View.INVISIBLE);
        headerSplitLine2.setVisibility(View.INVISIBLE);

        if (savedInstanceState != null) {
            readState(savedInstanceState);
        } else {
            readState(getIntent().getExtras());
        }

        NativePhotoManager.getInstance().refreshByType(-1, albumId, false);
        nav_caption.setVisibility(View.VISIBLE);
        back_img.setVisibility(View.VISIBLE);
        right_image.setVisibility(View.VISIBLE);

        // Every non-zero entry type builds a single tab, so the tab strip is hidden.
        if (entryType != 0) {
            sliding_tabs.setVisibility(View.GONE);
        }

        if (!pickerMode) {
            right_button.setVisibility(View.VISIBLE);
            right_button.setText(R.string.import_select_all);
            holder.setVisibility(View.VISIBLE);
            if (DiscoverProfileManager.getInstance().countAll() == 0) {
                showSelectAllButton = true;
            } else {
                showSelectAllButton = false;
            }
            right_button.setText(getString(R.string.import_select_all));

        } else {
            right_button.setVisibility(View.GONE);
            right_button.setText(R.string.bucket_image_release_dlg_ok);
            showSelectAllButton = false;
        }

        sliding_tabs.setCustomTabView(R.layout.tab_indicator, R.id.tab_text);
        // There are at most four tabs, so an offscreen limit of 4 keeps every page alive. Once
        // built, fragmentMap therefore holds all tabs for getCurrentFragment and selectTab.
        mViewPager.setOffscreenPageLimit(4);

        Resources res = getResources();
        sliding_tabs.setSelectedIndicatorColors(res.getColor(R.color.tab_indicator_color));

        sliding_tabs.setDistributeEvenly(true);

        pagerAdapter = new ImageGridPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        //Notes 很重要一定要写这行代码，不然tab会显示不出来
        sliding_tabs.setViewPager(mViewPager);

        if (sliding_tabs != null) {
            // Tab changes go through selectTab, which switches the primary fragment and clears
            // that tab's prompt.
            sliding_tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
        }

        // Picker mode opens on index 1, the second of its two tabs, whose bucket types are {0, 1}.
        if (!pickerMode) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
        logCurrentBucket();

        if (fromAlbum) {
            DoneTextView.setText(R.string.my_live_import);
        } else {
            DoneTextView.setText(R.string.import_backup);
        }

        // This must come after setViewPager, because setTabPromptVisible looks up tab views that
        // setViewPager creates. User fields choose which tab prompts to show, with tab 2
        // considered only when fromAlbum. The fields are then reset to 0 and saved, so each prompt
        // appears once.
        if (!pickerMode && entryType == 0) {
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            if (user.getPrivacyLevel() == 1) {
                setTabPromptVisible(1, true);
            } else {
                setTabPromptVisible(1, false);
            }
            if (user.getDeleteFlag() == 1) {
                setTabPromptVisible(0, true);
            } else {
                setTabPromptVisible(0, false);
            }
            if (fromAlbum) {
                if (user.getInviteFlag() == 1) {
                    setTabPromptVisible(2, true);
                } else {
                    setTabPromptVisible(2, false);
                }
                user.setInviteFlag(0);
            }
            user.setDeleteFlag(0);
            user.setPrivacyLevel(0);
            TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);

        } else if (!pickerMode && entryType == 1) {
            // When the prompt flag (default true) and the matching feature flag (default false)
            // are both set, the prompt flag is cleared. Entry type 3 also clears and saves the
            // user's invite flag first.
            if (TuApplication.getInstance().getUserFlag("portraitPrompt", true)) {
                if (TuApplication.getInstance().getUserFlag("portrait", false)) {
                    TuApplication.getInstance().setUserFlag("portrait", true);
                    TuApplication.getInstance().setUserFlag("portraitPrompt", false);
                }
            }
        } else if (!pickerMode && entryType == 2) {
            if (TuApplication.getInstance().getUserFlag("babyPrompt", true)) {
                if (TuApplication.getInstance().getUserFlag("baby", false)) {
                    TuApplication.getInstance().setUserFlag("baby", true);
                    TuApplication.getInstance().setUserFlag("babyPrompt", false);
                }
            }
        } else if (!pickerMode && entryType == 3) {
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            user.setInviteFlag(0);
            TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
            if (TuApplication.getInstance().getUserFlag("wechatPrompt", true)) {
                if (TuApplication.getInstance().getUserFlag("wechat", false)) {
                    TuApplication.getInstance().setUserFlag("wechat", true);
                    TuApplication.getInstance().setUserFlag("wechatPrompt", false);
                }
            }
        }
    }

    /**
     * Assumes the strip's first child is a LinearLayout with one child view per tab, in page
     * order. A missing strip, tab or tab_text_prompt view makes this a no-op.
     */
    protected void setTabPromptVisible(int position, boolean showing)
    {
        LinearLayout tabGroup = (LinearLayout)sliding_tabs.getChildAt(0);
        if (tabGroup == null)
        {
            return;
        }
        View tab = tabGroup.getChildAt(position);
        if (tab != null)
        {
            View prompt = tab.findViewById(R.id.tab_text_prompt);
            if (prompt != null)
            {
                if (showing)
                {
                    prompt.setVisibility(View.VISIBLE);
                }
                else
                {
                    prompt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Tapping the tip hides it until the view is shown again by other code.
     */
    @OnClick(R.id.tip_holder)
    public void onTipClicked(View btn) {
        this.tip_holder.setVisibility(View.GONE);
    }

    @OnClick(R.id.holder)
    public void onHolderClicked(View btn) {
        // swallows clicks on the overlay
    }

    /**
     * The bus is unregistered here and registered in onResume, so scan and face events are only
     * delivered while the screen is in the foreground. Any open progress dialog is also closed
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SystemPhotoFramePage");
        EventBus.getDefault().unregister(this);
        dismissProgress();
    }

    /**
     * Each resume re-checks the scan state, which either shows the progress dialog or finishes the
     * first-time selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SystemPhotoFramePage");
        EventBus.getDefault().register(this);
        this.startScanIfNeeded();
    }

    /**
     * For entry types 0 and 3 outside picker mode, an async refresh runs and the user's timestamps
     * and flags are updated and saved. Then the adapter's state is dropped, and the pending
     * keyboard task is removed so that it cannot run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!pickerMode && entryType == 0)
        {
            NativePhotoManager.getInstance().runAsync(0);
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            user.setModifiedTime(user.getSyncNonce());
            user.setDeleteFlag(0);
            user.setPrivacyLevel(0);
            if (fromAlbum) {
                user.setInviteFlag(0);
                user.setLastRefreshTime(user.getSyncNonce());
            }
            TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
        }
        else if (!pickerMode && entryType == 3)
        {
            NativePhotoManager.getInstance().runAsync(3);
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            user.setInviteFlag(0);
            user.setLastRefreshTime(user.getSyncNonce());
            TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
        }
        pagerAdapter.clearFragments();
        pagerAdapter = null;
        if (handler != null) {
            handler.removeCallbacks(delayedAlbumTask);
            handler = null;
        }
        delayedAlbumTask = null;
    }

    /**
     * Adopting the new intent matters because getIntent supplies the intent used for "list"
     * results. The mode fields are reread, but the adapter built in onCreate is not rebuilt here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        this.setIntent(intent);
        readState(intent.getExtras());
    }

    /**
     * A null bundle leaves every field as it was, and missing keys read as false or 0. The keys
     * match those written in onSaveInstanceState.
     */
    protected void readState(Bundle data) {
        if (data != null) {
            showTip = data.getBoolean("showTip");
            fromAlbum = data.getBoolean("fromAlbum");
            pickerMode = data.getBoolean("pickerMode");
            albumId = data.getLong("albumID");
            entryType = data.getInt("type");
        }
    }

    /**
     * This runs after onCreate, which has already read the same bundle, so the fields receive the
     * same values again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        readState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("showTip", showTip);
        state.putBoolean("fromAlbum", fromAlbum);
        state.putBoolean("pickerMode", pickerMode);
        state.putLong("albumID", albumId);
        state.putInt("type", entryType);
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread. For IMPORT_FACE_UPDATE, the event
     * data is treated as a LinkedList of strings: a non-empty list is copied into the "list" extra
     * and returned, and an empty one shows a no-face toast. For SCAN_SYSTEM_ALBUM, the scan result
     * is carried in the event's time field.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.getType() == BusEvent.EventType.IMPORT_FACE_UPDATE) {
            LinkedList<String> list = (LinkedList<String>) event.getData();
            if (list.size() > 0) {
                Intent intent = getIntent();
                ArrayList<String> faces = new ArrayList<>();
                faces.addAll(list);
                intent.putExtra("list", faces);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            } else {
                ToastUtils.show(getString(R.string.fun_people_profile_no_face_found), this);
            }
        } else if (event.getType() == BusEvent.EventType.SCAN_SYSTEM_ALBUM) {
            int res = (int) event.getTime();
            Logger.log("tuproject", "SCAN_SYSTEM_ALBUM:" + res);
            if (res == 0 || res == 1) {
                startScanIfNeeded();
            }

        }
    }

    @Override
    public boolean isReadOnly() {
        return pickerMode;
    }

    /**
     * Makes the new tab's fragment primary, tells every live fragment about the switch, and for
     * entry type 0 outside picker mode hides that tab's prompt. The lookup gives null if the page
     * has not been instantiated yet.
     */
    protected void selectTab(int pos) {
        SystemPhotoFragment fragment = (SystemPhotoFragment) pagerAdapter.getFragments().get(pagerAdapter.getBucketTypes()[pos]);
        pagerAdapter.setPrimaryItem(null, 0, fragment);
        for (Integer bucket : (Set<Integer>) pagerAdapter.getFragments().keySet()) {
            SystemPhotoFragment systemPhotoFragment = (SystemPhotoFragment) pagerAdapter.getFragments().get(bucket);
            systemPhotoFragment.onTabSwitched();
        }

        logCurrentBucket();
        if (!this.pickerMode && this.entryType == 0) {
            setTabPromptVisible(pos, false);
        }
    }

    protected void logCurrentBucket() {
        int bucketType = this.getCurrentBucketType();
        Logger.log(TAG, "" + bucketType);
    }

    /**
     * Maps the pager position to a bucket type through the adapter's array. For example, position
     * 2 on an album-entry screen gives 7, and on a non-album entry-type-0 screen gives 4.
     */
    protected int getCurrentBucketType() {
        return pagerAdapter.getBucketTypes()[mViewPager.getCurrentItem()];
    }

    /**
     * Scans the map keys for the current bucket type and returns null when that page has not been
     * instantiated.
     */
    protected SystemPhotoFragment getCurrentFragment() {
        int bucketType = this.getCurrentBucketType();
        for (Integer bucket : (Set<Integer>) pagerAdapter.getFragments().keySet()) {
            if (bucket.intValue() == bucketType) {
                return (SystemPhotoFragment) pagerAdapter.getFragments().get(bucket);
            }
        }
        return null;
    }

    /**
     * titles and bucketTypes are parallel arrays indexed by page position, while fragmentMap is
     * keyed by bucket type and holds only the pages that are currently instantiated.
     */
    class ImageGridPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private String[] titles;
        private Map fragmentMap = new HashMap<Integer, SystemPhotoFragment>();
        private int[] bucketTypes;

        public Map getFragments() {
            return fragmentMap;
        }

        /**
         * After this the adapter can no longer serve pages. Only onDestroy calls it, just before
         * the activity drops its reference.
         */
        public void clearFragments() {
            fragmentMap.clear();
            fragmentMap = null;
            titles = null;
            bucketTypes = null;
        }

        public ImageGridPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);

            // Tab sets by mode: picker mode gets {0, 1}; entry type 0 gets {0, 8, 7, 4} from an
            // album or {0, 8, 4} otherwise; entry types 1, 2 and 3 each get one tab, {1}, {3} and
            // {7}. For any other entry type outside picker mode both arrays stay null.
            if (pickerMode) {
                titles = new String[]{getString(R.string.bucket_bar_type_all), getString(R.string.bucket_bar_type_single)};
                bucketTypes = new int[]{0, 1};
            } else {
                if (entryType == 0) {
                    if (fromAlbum) {
                        titles = new String[]{getString(R.string.bucket_bar_type_all), getString(R.string.bucket_bar_type_video)
                                , getString(R.string.bucket_bar_type_wechatvideo), getString(R.string.bucket_bar_type_screenshot)};
                        bucketTypes = new int[]{0, 8, 7, 4};
                    } else {
                        titles = new String[]{getString(R.string.bucket_bar_type_all)
                                , getString(R.string.bucket_bar_type_video), getString(R.string.bucket_bar_type_screenshot)};
                        bucketTypes = new int[]{0, 8, 4};
                    }

                } else if (entryType == 1) {
                    titles = new String[]{getString(R.string.bucket_bar_type_single)};
                    bucketTypes = new int[]{1};

                } else if (entryType == 2) {
                    titles = new String[]{getString(R.string.bucket_bar_type_baby)};
                    bucketTypes = new int[]{3};

                } else if (entryType == 3) {
                    titles = new String[]{getString(R.string.bucket_bar_type_wechatvideo)};
                    bucketTypes = new int[]{7};
                }
            }
        }

        public int[] getBucketTypes() {
            return bucketTypes;
        }

        @Override
        public int getCount() {

            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
         * that position yet. The current page is marked primary at creation through the outer
         * pagerAdapter field, which onCreate assigns before setAdapter.
         */
        @Override
        public Fragment getItem(int position) {
            SystemPhotoFragment fragment = SystemPhotoFragment.newInstance(bucketTypes[position], albumId);
            if (mViewPager.getCurrentItem() ==  position) {
                pagerAdapter.setPrimaryItem(null, 0, fragment);
            }
            return fragment;
        }

        /**
         * The superclass returns either a fragment restored by the FragmentManager or a new one
         * from getItem. Registering it here, rather than in getItem, therefore also captures
         * restored fragments.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SystemPhotoFragment fragment = (SystemPhotoFragment) super.instantiateItem(container, position);
            int bucketType = bucketTypes[position];
            Logger.log(TAG, "instantiateItem:" + bucketType);
            fragmentMap.put(bucketType, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Logger.log(TAG, "destroyItem:" + position);
            // Removal uses the same bucket-type key as instantiateItem, so the map only ever holds
            // pages the pager currently keeps.
            fragmentMap.remove(bucketTypes[position]);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE.
         */
        @Override
        public int getItemPosition(Object object) {
            Logger.log(TAG, "getItemPosition");
            // always recreate pages when the data set changes
            return -2;
        }
    }

    /**
     * Request codes: requestBucket returns from BucketActivity and requestForwarding from
     * ForwardingBucketActivity, while requestSelectAlbum is accepted in onActivityResult on the
     * same path as forwarding.
     */
    static final String TAG = ImageGridForBucketPhotoAutoCategoryActivity.class.getSimpleName();
    private final int requestBucket = 1000;
    private final int requestForwarding = 1001;
    private final int requestSelectPhoto = 1003;
    private final int requestPreview = 1004;
    private final int requestSelectAlbum = 1006;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.sliding_tabs)
    SlidingTabLayout sliding_tabs;

    @Bind(R.id.create_album_input)
    EditText create_album_input;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.nav_left_image)
    ImageView back_img;

    @Bind(R.id.nav_right_text)
    TextView right_button;

    @Bind(R.id.nav_right_image)
    ImageView right_image;

    @Bind(R.id.album_dialog)
    LinearLayout albumDialog;

    /**
     * Visible only while at least one item is selected, as set by updateBottomBar.
     */
    @Bind(R.id.bottombar)
    View bottomBar;

    @Bind(R.id.opbar)
    View opBar;

    private boolean showSelectAllButton = false;


    /**
     * These mode fields come from readState and are written back in onSaveInstanceState. albumId
     * goes to every fragment, both import tasks and the forwarding screen as profileID.
     */
    private long albumId = 0;
    private boolean pickerMode = false;
    private boolean fromAlbum = false;
    private boolean showTip = false;
    private int entryType = 0;
    private boolean sendOriginal = false;

    private ImageGridPagerAdapter pagerAdapter;

    /**
     * peekDecorView returns null if the window's decor has not been created, so the keyboard is
     * hidden only when a window token can exist.
     */
    @OnClick(R.id.create_album_cancel)
    public void onCancelClicked(View btn) {
        albumDialog.setVisibility(View.GONE);
        View v = this.getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The title is trimmed first. Anything longer than 50 characters is rejected with a toast and
     * the dialog stays open. An empty title passes and is handed to createAlbum.
     */
    @OnClick(R.id.create_album_ok)
    public void onCreateClicked(View btn) {
        String text = create_album_input.getText().toString().trim();
        if (text.length() > 0 && text.length() > 50) {
            ToastUtils.show(this.getString(R.string.user_text_too_long_error), this);
            return;
        }
        View v = this.getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        albumDialog.setVisibility(View.GONE);
        Map<String, String> props = new HashMap<String, String>();
        props.put("keepOnTop", "0");
        props.put("uploadOriginalPhoto", "0");
        props.put("commentNotification", "0");
        props.put("contentNotification", "0");
        MobclickAgent.onEvent(this, "SystemBucketCreateAlbum", props);
        this.createAlbum(text, 0, false, true, true, true, 0, false);
    }

    /**
     * The new album's id is taken from TimeUtils.now(). This local albumId shadows the field, so
     * this.albumId is the separate value passed as the import task's third argument. The new id is
     * returned as "albumID" in the result and the activity finishes.
     */
    protected void createAlbum(String title, int privacy, boolean onTop, boolean uploadOrigin,
                               boolean commentNotification, boolean contentNotification,
                               int flag, boolean book) {
        long albumId = TimeUtils.now();
        int bucketType = this.getCurrentBucketType();
        AlbumCreator.createAlbum(albumId, title, "", onTop, uploadOrigin, commentNotification, contentNotification, flag, book, privacy, 0, 0L, 0);
        new ImportBucketTask(this).startImport(albumId, bucketType, this.albumId, sendOriginal);
        Intent intent = new Intent();
        intent.putExtra("albumID", albumId);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Focus is requested first, and then delayedAlbumTask is posted to run 100 ms later on
     * handler, which onDestroy clears.
     */
    public void showCreateAlbumDialog() {
        albumDialog.setVisibility(View.VISIBLE);
        create_album_input.setText("");
        create_album_input.requestFocus();

        handler.postDelayed(delayedAlbumTask, 100);
    }

    private PopupWindow groupPopup;
    private ListView groupListView;
    private View groupListContainer;

    /**
     * Any previous popup is closed and a new one built each time, so the menu items always match
     * the current tab. The width is 140 dp or 190 dp depending on
     * CommonUtils.isNotDefaultLanguage, converted to pixels.
     */
    private void showGroupPopup(View boundView) {
        if (groupPopup != null) {
            if (groupPopup.isShowing()) {
                groupPopup.dismiss();
            }
            groupPopup = null;
        }

        int x = 0;
        if (groupPopup == null) {
            groupListContainer = LayoutInflater.from(getApplicationContext()).inflate(R.layout.group_list, null);
            groupListView = (ListView) groupListContainer.findViewById(R.id.lv_group);

            SimpleAdapter adapter = new SimpleAdapter(
                    getApplicationContext(),
                    buildGroupItems(),
                    R.layout.group_item,
                    new String[]{"title"},
                    new int[]{R.id.tv_group_item_text}
            );

            groupListView.setAdapter(adapter);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            x = dm.widthPixels;

            if (CommonUtils.isNotDefaultLanguage()) {
                groupPopup = new PopupWindow(groupListContainer, com.mob.tools.utils.R.dipToPx(this, 140), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            else{
                groupPopup = new PopupWindow(groupListContainer, com.mob.tools.utils.R.dipToPx(this, 190), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        // An empty BitmapDrawable background together with focusable lets touches outside the
        // popup and the back key dismiss it.
        groupPopup.setBackgroundDrawable(new BitmapDrawable());
        groupPopup.setFocusable(true);
        int xoff = x / 16;

        // The popup is anchored to the window's top-end corner, 35 dp down, regardless of where
        // boundView sits.
        groupPopup.showAtLocation(boundView, Gravity.TOP | Gravity.END, 0, com.mob.tools.utils.R.dipToPx(this, 35));

        // Items are identified by comparing their displayed text with string resources, and the
        // popup closes before the chosen action runs.
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                TextView tv = (TextView) view.findViewById(R.id.tv_group_item_text);
                String title = tv.getText().toString();
                dismissGroupPopup();
                if (title.equalsIgnoreCase(getString(R.string.manage_bucket))) {
                    ImageGridForBucketPhotoAutoCategoryActivity.this.manageSystemAlbums();
                } else if (title.equalsIgnoreCase(getString(R.string.fun_findpeople_text))) {
                    ImageGridForBucketPhotoAutoCategoryActivity.this.goToFindPeople();
                } else if (title.equalsIgnoreCase(getString(R.string.import_disselect_all)))
                {
                    ImageGridForBucketPhotoAutoCategoryActivity.this.deselectAll();
                }
            }
        });
    }

    /**
     * Dropping the reference after dismissing lets showGroupPopup rebuild the popup from scratch
     * next time.
     */
    final void dismissGroupPopup() {
        if (groupPopup != null) {
            groupPopup.dismiss();
            groupPopup = null;
        }
    }

    @OnClick(R.id.opbar)
    public void onMenuClicked(View btn) {
        showGroupPopup(btn);
    }

    /**
     * Rows are raw maps with a "title" key, the key SimpleAdapter binds to the item text. Example:
     * type 0 without fromAlbum gives [manage, deselect all]; type 1 in picker mode gives [deselect
     * all]; any other type gives only the deselect row.
     */
    final List buildGroupItems() {
        List items = new ArrayList();
        Map map = new HashMap<String, String>();
        int curType = this.getCurrentBucketType();
        switch (curType) {
            case 0:
                if (!fromAlbum) {
                    map.put("title", getString(R.string.manage_bucket));
                    items.add(map);
                }
                break;
            case 1:
                if (!pickerMode) {
                    map.put("title", getString(R.string.fun_findpeople_text));
                    items.add(map);
                }
                break;
        }

        Map map2 = new HashMap<String, String>();
        map2.put("title", getString(R.string.import_disselect_all));
        items.add(map2);

        return items;
    }

    /**
     * The activity is created on the main thread, so this Handler posts to the main looper, which
     * the focus and keyboard task needs.
     */
    private Handler handler = new Handler();

    /**
     * Posted by showCreateAlbumDialog, then removed and nulled in onDestroy.
     */
    private Runnable delayedAlbumTask = new BucketShowKeyboardRunnable(ImageGridForBucketPhotoAutoCategoryActivity.this);

    /**
     * Set only by startScanIfNeeded and cleared through dismissProgress.
     */
    protected ProgressDialog progressDialog = null;
}
