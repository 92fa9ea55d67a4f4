/*
 * Shows one album's contents in one of two list views, and drives sorting, batch selection,
 * sharing, forwarding, deletion, saving, downloads and camera capture for it. loadContent starts a
 * ThumbnailTask, and its result comes back on the EventBus as LOAD_THUMBNAIL_CONTENT_DONE. That
 * result is handed to the adapter of the visible view, chosen by viewMode. Row clicks also come
 * back as bus events, handled in onEventMainThread; while paused, refresh events only set
 * needsRefresh and onResume reloads. Batch selection uses ContentManager's pinned contents and the
 * static PhotoGridAdapter2.selectionMode, and the album is also made TuApplication's current
 * album.
 */
package com.calsavan.tuproject.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.photobrowser.ImagePagerActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.activities.live.LiveFollowerActivity;
import com.calsavan.tuproject.activities.live.LiveRefreshCallback;
import com.calsavan.tuproject.adapters.ContentImageAdapter;
import com.calsavan.tuproject.adapters.PhotoGridAdapter2;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.DisplayLabels;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.EventPayload;
import com.calsavan.tuproject.event.LivePhotoClickEvent;
import com.calsavan.tuproject.event.ViewEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.ContentIndexManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.sync.ContentSyncThread;
import com.calsavan.tuproject.task.DeleteFilesTask;
import com.calsavan.tuproject.task.DownloadTask;
import com.calsavan.tuproject.task.FileDownloadTask;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.tuproject.task.PhotoIdsRequests;
import com.calsavan.tuproject.task.ThumbnailTask;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.CameraHelper;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.PhotoUploadHelper;
import com.calsavan.tuproject.utils.PinnedSectionListView;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The album whose id equals the current user's uid counts as the user's own. It gets another
 * layout, liveMode 1, the live menu, and another camera launch after each shot.
 * LiveRefreshCallback is implemented so that a refresh request pages in more content.
 */
public class AlbumActivity extends TuBaseActivity implements LiveRefreshCallback{

    /**
     * Navigation bar views; caption_text_view shows the album name when liveMode is 0 and the live
     * caption otherwise.
     */
    @Bind(R.id.nav_caption) TextView caption_text_view;
    @Bind(R.id.nav_left_image) ImageView left_nav_imageview;
    @Bind(R.id.nav_right_image) ImageView right_image;
    @Bind(R.id.nav_right_text) TextView right_button;
    @Bind(R.id.app_bar_shadow1) ImageView headerSplitLine;
    @Bind(R.id.app_bar_shadow2) ImageView headerSplitLine2;

    /**
     * listView is shown when viewMode is 3 and uses PhotoGridAdapter2; listView2 is shown when
     * viewMode is 2 and uses ContentImageAdapter. Both get the same touch listener and share one
     * load-more footer.
     */
    @Bind(R.id.content_listview) PinnedSectionListView listView;
    @Bind(R.id.content_listview2) ListView listView2;
    @Bind(R.id.tip_mask) View tipMask;
    @Bind(R.id.tip_images) View tipImages;
    @Bind(R.id.tip_images2) View tipImages2;
    @Bind(R.id.album_member_bar_holder) LinearLayout memberHolderBar;

    /**
     * Sort bar: updateSortViews tints the two text views to mark the active sortBy, and
     * opBarList's icon marks the view mode.
     */
    @Bind(R.id.op_bar_sort) TextView opBarSortByShoottime;
    @Bind(R.id.op_bar_sort2) TextView opBarSortBySharetime;
    @Bind(R.id.op_bar_list) ImageView opBarList;

    /**
     * Per-photo action bar opened by IMAGE_LIST_MORE_CLICKED. Its buttons depend on who uploaded
     * the photo, who owns the album, and whether an original exists.
     */
    @Bind(R.id.prompt_bar) View moreBar;
    @Bind(R.id.prompt_bar_delete) Button deletePhotoButton;
    @Bind(R.id.prompt_bar_change_desc) Button prompt_bar_change_desc;
    @Bind(R.id.prompt_bar_saveinsystemalbum) Button downloadThumbnailPhotoButton;
    @Bind(R.id.prompt_bar_downloadoriginal) Button downloadOriginalPhotoButton;

    /**
     * Confirmation shown before deleting the selected or pinned photos; its confirm button leads
     * to deletePhoto.
     */
    @Bind(R.id.prompt_bar_confirm_dialog) View prompt_bar_confirm_dialog;
    @Bind(R.id.prompt_bar_confirm_dialog_cancel) Button deleteCancelButton;
    @Bind(R.id.prompt_bar_confirm_dialog_delete) Button deleteConfirmButton;

    /**
     * album_footer_bar shows when liveMode is 0 and liveInfoBar in live mode; fun_footer_bar is
     * hidden in both cases.
     */
    @Bind(R.id.layout_album_footer_bar) View album_footer_bar;
    @Bind(R.id.layout_fun_footer_bar) View fun_footer_bar;
    @Bind(R.id.layout_live_info_nav) View liveInfoBar;
    @Bind(R.id.layout_live_info_text) TextView liveInfoTextView;
    @Bind(R.id.layout_album_member_bar) View memberBar;

    /**
     * footbar2 and nav2 are the batch-selection bars. Whether nav2 is shown is what onKeyDown and
     * the pin-count update test to know that selection is active.
     */
    @Bind(R.id.layout_album_footer_bar2) View footbar2;
    /**
     * header, firstHolder and secondHolder are the three stacked views moved by slideHeaders;
     * their heights are measured in onWindowFocusChanged.
     */
    @Bind(R.id.layout_content_nav) View header;
    @Bind(R.id.firstHolder) View firstHolder;
    @Bind(R.id.secondHolder) View secondHolder;

    @Bind(R.id.layout_content_nav2) View nav2;
    @Bind(R.id.nav_right_text2) View cancel;
    @Bind(R.id.nav_caption2) TextView nav2Caption;

    /**
     * Prompt about newly imported images and its refresh button, toggled by updateImportingInfo
     * and the two FROMBUCKET events.
     */
    @Bind(R.id.importing_image_prompt_holder) View newImportingInfoHolderPromptHolder;
    @Bind(R.id.new_importing_refresh_btn) TextView newImportingRefreshBtn;
    @Bind(R.id.new_importing_prompt) TextView newImportingInfoPromptHolder;

    /**
     * Confirmation for deleting the whole album, answered through cancelDialog2 or
     * onDeleteAlbumClicked.
     */
    @Bind(R.id.confirm_dialog) View confirmDialog;
    @Bind(R.id.confirm_dialog_delete) Button confirm_dialog_delete;
    @Bind(R.id.confirm_dialog_cancel) Button confirm_dialog_cancel;

    @Bind(R.id.sharetimearrow) ImageView sharetimearrow;
    @Bind(R.id.shoottimearrow) ImageView shoottimearrow;
    @Bind(R.id.share) View share;
    @Bind(R.id.delete) View delete;
    @Bind(R.id.forward) View forward;

    /**
     * Popup menu state. popupWindow is built once in showSortMenu and kept until dismissPopup
     * clears it, so the next show rebuilds the rows.
     */
    private ListView popupListView;
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * contentAdapter feeds listView2 and listAdapter feeds listView. loadMoreBar is a single
     * inflated footer added to both lists, and loadMoreText is visible while a next page loads.
     */
    private ContentImageAdapter contentAdapter;
    private PhotoGridAdapter2 listAdapter;
    private View loadMoreBar;
    TextView loadMoreText;
    /**
     * Avatar display options, created lazily in refreshMembers and dropped in onPause so the next
     * resume builds them again.
     */
    private DisplayImageOptions imageOptions;

    // used for animation
    private float headerHeight = 0;
    /**
     * Pixel heights taken in onWindowFocusChanged; they stay 0 until the window first gains focus.
     * totalHolderHeight is their sum and becomes secondHolder's height when it slides to the top.
     */
    private float firstHolderHeight = 0;
    int secondHolderHeight = 0;
    private int totalHolderHeight = 0;
    /**
     * While animating is true, slideHeaders ignores new calls; secondHolderShown records which
     * direction was last chosen.
     */
    boolean animating = false;
    boolean secondHolderShown = true;

    /**
     * Paging: pageSize is rows per request, loadedOffset is where the next page starts, and
     * loadedCount is how many rows are currently loaded. Example: after a first page of 200 and a
     * second of 150, both hold 350.
     */
    private int pageSize = 200;
    private int loadedOffset = 0;
    private int loadedCount = 0;
    /**
     * sortType is the combined index stored in the album and passed to ThumbnailTask and the
     * pager. It equals DisplayLabels.getIndex(sortBy, viewMode), and in onCreate
     * DisplayLabels.getPosition splits it back into those two parts.
     */
    private int sortType = 0;
    private int sortBy = 0;
    private int viewMode = 3;

    /**
     * Adapter position of the photo whose action bar is open. It is set from
     * IMAGE_LIST_MORE_CLICKED and read by getSelectedPhoto.
     */
    private long selectedPosition = 0;
    /**
     * Built in onCreate. Each bottom and top pair slides a view by its own height up and back over
     * 500 ms, and idleAnimation does not move at all.
     */
    TranslateAnimation idleAnimation;

    TranslateAnimation hideBottomAnimation;
    TranslateAnimation showBottomAnimation;
    private TranslateAnimation hideTopAnimation;

    private TranslateAnimation showTopAnimation;

    /**
     * At most one sync thread runs. The field is cleared on REFRESH_CONTENT_FROMSERVER_FINISHED or
     * in onDestroy, which lets syncContent start another.
     */
    private ContentSyncThread syncThread = null;

    /**
     * Set by readArguments from AlbumCache; handlers that read it rely on onCreate having passed
     * its null check.
     */
    Album album = null;

    /**
     * Values of sortBy, also the groups returned by DisplayLabels.getPosition.
     */
    private final int SORT_SHOOT_TIME = 0;

    private final int SORT_SHARE_TIME = 1;

    /**
     * 1 for the user's own album and 0 otherwise, set in readArguments.
     */
    private int liveMode  = 0;
    /**
     * Photo being shot by the camera. It is kept in the intent extras and the saved state under
     * "newPhoto", so its path survives if the activity is recreated while the camera is open.
     */
    private AvatarPhoto pendingPhoto = null;
    /**
     * resumed decides whether bus events are acted on. needsRefresh marks a server refresh that
     * arrived while paused (and the first start), so onResume also syncs.
     */
    private boolean resumed = false;
    private boolean needsRefresh = false;
    private View.OnTouchListener touchListener = new AlbumScrollTouchListener(this);
    /**
     * showTip comes from the launching extras and is cleared at the end of onCreate.
     * showInvitation is set only when this is the single visible album and showTip was set.
     */
    private boolean showTip = false;
    private boolean showInvitation  = false;
    /**
     * loading stops a second ThumbnailTask from starting until LOAD_THUMBNAIL_CONTENT_DONE clears
     * it. liveSynced makes syncLiveStatus start the follow thread at most once per activity
     * instance.
     */
    private boolean loading = false;
    private boolean liveSynced = false;

    /**
     * Each sort kind has two click targets bound here, and both members of a pair call applySort
     * with the same value.
     */
    @OnClick(R.id.op_bar_sort_sharetime2)
    public void onOpBarSortSharetimeClicked2(){
        applySort(SORT_SHARE_TIME);
    }

    @OnClick(R.id.op_bar_sort_sharetime)
    public void onOpBarSortSharetimeClicked(){
        applySort(SORT_SHARE_TIME);
    }

    @OnClick(R.id.op_bar_sort_shoottime2)
    public void onOpBarSortShoottimeClicked2(){
        applySort(SORT_SHOOT_TIME);
    }

    @OnClick(R.id.op_bar_sort_shoottime)
    public void onOpBarSortShoottimeClicked(){
        applySort(SORT_SHOOT_TIME);
    }

    /**
     * Switches the sort group but keeps the view mode. It stores the new index on the cached
     * album, marks it with setUpdateProperty(1), saves it and reloads from offset 0. If AlbumCache
     * has no such album, only the bar's look changes; nothing is stored or reloaded.
     */
    private void applySort(int category){
        sortBy = category;
        sortType = DisplayLabels.getIndex(sortBy,viewMode);

        updateSortViews();

        // The album is fetched from AlbumCache by id, and the sort is written on that instance,
        // which is the one passed to saveAlbum.
        Album album = AlbumCache.getInstance().findAlbumById(this.album.getAlbumId());
        if(album != null){
            album.setSort(sortType);
            album.setUpdateProperty(1);
            HashMap<String,String> data = new HashMap<String,String>();
            data.put("type",""+sortType);
            MobclickAgent.onEvent(this,"AlbumPagePhotoSortClicked",data);

            onSortSaved();
            AlbumCache.getInstance().saveAlbum(album);

            // loadContent returns at once while an earlier load is still running, so this reload
            // can be skipped.
            loadContent(false);
        }
        MobclickAgent.onEvent(this, "onOpBarSortClicked");
    }

    @OnClick(R.id.op_bar_list)
    public void onOpBarListClicked(){
        // Flips between modes 3 and 2 and shows the matching list view. The sort group stays, but
        // the stored index changes because it includes the view mode.
        if(viewMode == 2){
            viewMode = 3;
        }else {
            viewMode = 2;
        }

        if(viewMode == 3){
            listView.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
        }else{
            listView2.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        sortType = DisplayLabels.getIndex(sortBy,viewMode);
        updateSortViews();

        Album album = AlbumCache.getInstance().findAlbumById(this.album.getAlbumId());
        if(album != null){
            album.setSort(sortType);
            album.setUpdateProperty(1);
            HashMap<String,String> data = new HashMap<String, String>();
            data.put("type",""+sortType);
            MobclickAgent.onEvent(this, "AlbumPagePhotoSortClicked",data);

            onSortSaved();
            AlbumCache.getInstance().saveAlbum(album);

            loadContent(false);
        }
        MobclickAgent.onEvent(this, "onOpBarListClicked");
    }

    @OnClick(R.id.layout_album_member_bar)
    public void onMemberBarClicked(){
        // Opens the member screen with request code 19; on return, onActivityResult may run the
        // invitation step.
        startActivityForResult(new Intent(this, AlbumMemberActivity.class), 19);
        MobclickAgent.onEvent(this, "AlbumPageMemberClicked");
    }

    @OnClick(R.id.importing_image_prompt_holder)
    public void onNewImagePromptHolderClicked(View promptHolder){
        // Hides the refresh button and reloads. loadedCount is kept, so the reload covers every
        // row already loaded.
        newImportingRefreshBtn.setVisibility(View.GONE);
        loadContent(false);
    }

    @OnClick(R.id.share)
    public void onSelectBtnClicked(View sender){
        enterSelectMode();
    }

    /**
     * Maps selectedPosition through contentAdapter (the viewMode 2 list) to a LiveItem, then to
     * the stored Content by album and content id. Returns null when either lookup fails.
     */
    private Content getSelectedPhoto(){
        LiveItem item = (LiveItem) contentAdapter.getItem((int) selectedPosition);
        if(item == null) return null;
        Content photo = ContentManager.getInstance().findContent(item.getAlbumId(), item.getContentId());
        if(photo == null){
            return null;
        }
        return photo;
    }

    @OnClick(R.id.prompt_bar_cancel)
    public void onCancelClicked(View sender){
        moreBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.prompt_bar_detail)
    public void onPhotoDetailskClicked(View sender){
        Content photo = getSelectedPhoto();
        if(photo != null) {
            Intent detailIntent = new Intent(this, PhotoDetailsActivity.class);
            detailIntent.putExtra("photoID", photo.getContentId());
            detailIntent.putExtra("albumID", photo.getAlbumId());
            detailIntent.putExtra("actID", photo.getActualPhotoId());
            startActivity(detailIntent);
            moreBar.setVisibility(View.GONE);
            MobclickAgent.onEvent(this, "AlbumPagePhotoDetailsClicked");
        }
    }

    @OnClick(R.id.prompt_bar_downloadoriginal)
    public void onDownloadOriginalClicked(View sender){
        // Needs free space. The file comes from the server's original URL for the actual photo id
        // and is written to the photo path for the content id.
        Content photo = getSelectedPhoto();
        if(photo == null ) return;
        if (! StoragePaths.hasEnoughSpace()){
            ToastUtils.show(TuApplication.getInstance().getString(R.string.no_enough_space), TuApplication.getInstance());
        } else {
            if(photo != null) {
                String destinationPath = ServerUrls.getOriginalUrl( photo
                        .getActualPhotoId());

                String path = StoragePaths.getPhotoFilePath(photo.getContentId());
                new FileDownloadTask(this, path, destinationPath, false)
                        .start();
            }
            moreBar.setVisibility(View.GONE);
            MobclickAgent.onEvent(this, "AlbumPageDownloadOriginalPhotoClicked");
        }
    }

    @OnClick(R.id.prompt_bar_share2)
    public void onSharingPhotoClicked(View sender){
        // Does not forward directly. It posts IMAGE_LIST_FORWARD_CLICKED with the selected
        // position, which onEventMainThread(BusEvent) handles like a row's forward click (hiding
        // the bar too), but only while resumed.
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_FORWARD_CLICKED, selectedPosition));
    }

    protected void sharePhoto(Content photo) {
        // Shares by flag with the last argument false; the row handler calls it only for source
        // types 0 and 4.
        PhotoUploadHelper.uploadPhotoByFlag(this, photo.getAlbumId(), photo.getActualPhotoId(),
                photo.getContentId(),false);
    }

    @OnClick(R.id.op_bar_share)
    public void onSharingAlbumClicked(View sender){
        // Uses the application's current album, which readArguments set to this album.
        Album album = TuApplication.getInstance().getCurrentAlbum();
        if(album != null){
            PhotoUploadHelper.uploadPhotoById(this, album.getAlbumId());
            MobclickAgent.onEvent(this, "AlbumPageShareAlbumClicked");
        }
    }

    @OnClick(R.id.prompt_bar_saveinsystemalbum)
    public void onSaveInSystemAlbumClicked(View sender){
        // Content types 1 and 3 are handled as video: an existing local file is only rescanned,
        // otherwise it is downloaded with save set to true. Other types save the thumbnail: source
        // types 0 and 4 load it from the server, any other source from the local thumb path.
        // AlbumSaveImageListener gets a target file named after the content id.
        Content photo = getSelectedPhoto();

        String imageUrl = null;
        String photoFilePath = null;
        File toPath = null;
        if (!StoragePaths.hasEnoughSpace()) {
            ToastUtils.show(TuApplication.getInstance().getString(R.string.no_enough_space), TuApplication.getInstance());
        } else {
            if (photo != null) {
                if (photo.getContentType() == 1
                        || photo.getContentType() == 3) {

                    final String videoUrl = ServerUrls.getVideoUrl(photo
                            .getActualPhotoId());
                    String path = StoragePaths.resolveVideoPath(photo
                            .getNativeImageId(), photo.getActualPhotoId());
                    if (FileUtils.fileExists(path)) {
                        ToastUtils.show(getString(R.string.photobrowser_saveinalbum_succ), this);
                        StoragePaths.scanVideoFile(this, path);
                    } else {
                        downloadVideo(path, videoUrl, true, photo.getSize());
                    }

                } else {
                    if (photo.getSourceType() == 0
                            || photo.getSourceType() == 4) {
                        imageUrl = ServerUrls.getThumbnailUrl(photo.getActualPhotoId());
                    } else {
                        imageUrl = "file:///" + photo.getThumbPath();
                    }

                    photoFilePath = StoragePaths
                            .getPhotoFilePath(photo.getContentId());
                    toPath = new File(photoFilePath);

                    ImageLoader.getInstance().loadImage(imageUrl,
                            new AlbumSaveImageListener(this, toPath));
                }
            }
            moreBar.setVisibility(View.GONE);
            MobclickAgent.onEvent(this, "AlbumPageSavePhotoClicked");
        }
    }

    /**
     * Reports a thumbnail save whose payload title carries the file path; only unselected payloads
     * are handled. An empty title means it was aborted. An existing file is announced and passed
     * to the media scanner; a missing file means failure.
     */
    public void onEventMainThread(EventPayload payload){
        if(! payload.getSelected()){
            if (payload.getTitle().length() == 0) {

                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_abort), this);

            } else if(new File(payload.getTitle()).exists()){
                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_succ), this);
                StoragePaths.scanPhotoFile(this, payload.getTitle());
            }else{
                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_failed), this);
            }
        }

    }

    @OnClick(R.id.prompt_bar_confirm_dialog_delete)
    public void deletePhoto(View button){
        // Hides the dialog, deletes, then reloads from offset 0; deleteSelectedPhotos also leaves
        // selection mode.
        prompt_bar_confirm_dialog.setVisibility(View.GONE);
        deleteSelectedPhotos();
        loadContent(false);
        MobclickAgent.onEvent(this, "AlbumPageDeletePhotoClicked");
    }

    @OnClick(R.id.prompt_bar_confirm_dialog_cancel)
    public void cancelDialog(View button){
        prompt_bar_confirm_dialog.setVisibility(View.GONE);
    }

    @OnClick(R.id.prompt_bar_delete)
    public void onDeleteClicked(View sender){
        // Only shows the confirmation; nothing is deleted until deletePhoto runs.
        prompt_bar_confirm_dialog.setVisibility(View.VISIBLE);
        moreBar.setVisibility(View.GONE);
    }

    /**
     * Launches the system camera with request code 0 after checking that external storage is
     * mounted and has space. The output file is named from the current time, and
     * CameraHelper.prepare runs first.
     */
    protected void isAppInForeground(){
        MobclickAgent.onEvent(this, "AlbumPageCameraClicked");
        if (!StoragePaths.isExternalStorageMounted()) {
            ToastUtils.show(this.getString(R.string.no_sdcard), this);
            return;
        }
        if (!StoragePaths.hasEnoughSpace()) {
            ToastUtils.show(this.getString(R.string.no_enough_space), this);
            return;
        }

        CameraHelper.prepare();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        long now = TimeUtils.now();
        String fullpath = StoragePaths.getPhotoFilePath(now);
        File saveImage = new File(fullpath);
        // The photo's path, time and album are kept so onActivityResult can build the new item
        // when the camera returns. The photo is also stored in this activity's intent under
        // "newPhoto", which readArguments reads back.
        pendingPhoto = new AvatarPhoto();
        pendingPhoto.setPath(fullpath);
        pendingPhoto.setTimestamp(now);
        pendingPhoto.setAlbumId(album.getAlbumId());
        getIntent().putExtra("newPhoto", pendingPhoto);
        Uri outputFileUri = Uri.fromFile(saveImage);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // Set before the camera starts. onActivityResult clears it after a cancelled shot or after
        // a shot in someone else's album.
        TuApplication.getInstance().appInForeground = true;
        startActivityForResult(intent, 0);
    }


    @OnClick(R.id.footer_live_start)
    public void onStartLive(){
        MobclickAgent.onEvent(this, "New_StartLive");
        // Same camera flow as the camera button; only the analytics event differs.
        isAppInForeground();
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View sender) {
        // finish is paired with the slide transition used for leaving this screen.
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    @OnClick(R.id.pick_image)
    public void onPickClicked(View sender) {
        // The picker gets showTip and, when known, the album id; its result returns with request
        // code 1.
        Intent fromPhotoIntent = new Intent(this, ImageGridForBucketPhotoAutoCategoryActivity.class);
        fromPhotoIntent.putExtra("showTip", showTip);
        fromPhotoIntent.putExtra("fromAlbum",true);
        if(album != null){
            fromPhotoIntent.putExtra("albumID", album.getAlbumId());
        }
        startActivityForResult(fromPhotoIntent, 1);
        MobclickAgent.onEvent(this, "AlbumPagePickupPhotoClicked");
    }

    @OnClick(R.id.camera)
    public void onShootClicked(View sender){
        isAppInForeground();
    }

    /**
     * Request codes: 20 with RESULT_OK relaunches the camera, 0 is a camera shot, 1 the image
     * picker, 18 the invite screen, 19 the member screen and 17 a result carrying a name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 20 && resultCode == RESULT_OK){
            isAppInForeground();
        }else if(requestCode == 0){
            if (resultCode == RESULT_OK) {
                // A fresh AvatarPhoto copies pendingPhoto's fields, because relaunching the camera
                // below replaces pendingPhoto with the next shot's data.
                AvatarPhoto newPhoto = new AvatarPhoto();
                newPhoto.setPath(pendingPhoto.getPath());
                newPhoto.setTimestamp(pendingPhoto.getTimestamp());
                newPhoto.setAlbumId(pendingPhoto.getAlbumId());

                // In the own album the camera opens again straight away for another shot. Either
                // way, the new photo goes to AlbumItemRunnable after 1000 ms.
                if(isOwnAlbum()){
                    isAppInForeground();
                }else{
                    TuApplication.getInstance().appInForeground = false;
                }
                new Handler().postDelayed(new AlbumItemRunnable(this, newPhoto), 1000);
            }else{
                TuApplication.getInstance().appInForeground = false;
            }
        }else if(requestCode == 1){
            // After picking, and only when showInvitation is set: album types 1, 13, 15, 16 and 17
            // only call promptInvite. Other types open InviteContactActivity with request code 18,
            // with showTip true for types 10 to 12.
            Album album = TuApplication.getInstance().getCurrentAlbum();
            if(album.getType() == 1  ||
                    album.getType() == 13
                    || album.getType() == 15
                    || album.getType() == 16
                    || album.getType() == 17
                    ){
                if(showInvitation){
                    promptInvite();
                }
            }else{
                if(showInvitation){
                    HashMap<String,String> data2 = new HashMap<String,String>();
                    data2.put("from","albumPage");
                    MobclickAgent.onEvent(this, "New-ShowInvitationPage",data2);
                    Intent intent2 = new Intent(this, InviteContactActivity.class);
                    if(album.getType() == 10 ||
                            album.getType() == 11 ||
                            album.getType() == 12 ){
                        intent2.putExtra("showTip", true);
                    }else{
                        intent2.putExtra("showTip", false);
                    }
                    startActivityForResult(intent2, 18);
                }
            }
        }else if(requestCode == 18){
        }else if(requestCode == 19){
            // Returning from the member screen runs the invitation step at most once, because
            // showInvitation is cleared afterwards.
            if(showInvitation){
                promptInvite();
            }
            showInvitation = false;
        }else if(requestCode == 17 && resultCode == RESULT_OK){
            String name = data.getStringExtra("name");
        }
    }

    /**
     * Opens the pager for a live photo at the clicked position with the current sortType, and
     * marks the event handled.
     */
    public void onEventMainThread(LivePhotoClickEvent event){
        event.markHandled();
        long albumID = album.getAlbumId();
        long position = event.getPosition();
        Intent data = new Intent(this,ImagePagerActivity.class);
        data.putExtra("position", position);
        data.putExtra("type", 0);
        data.putExtra("sort", sortType);
        data.putExtra("albumID",album.getAlbumId());
        startActivity(data);
    }

    /**
     * Central bus handler. While not resumed, it records server refreshes for this album (or for
     * all, -1) in needsRefresh and ends a pending load. Rows delivered then are dropped, and
     * onResume loads them again.
     */
    public void onEventMainThread(final BusEvent evt){
        if(! resumed) {
            if(evt.getType() == BusEvent.EventType.REFRESH_CONTENT_FROMSERVER ||
                    evt.getType() == BusEvent.EventType.REFRESH_CONTENT_DESC_FROMSERVER){
                long albumID = evt.getTime();
                if(albumID == -1 || albumID == album.getAlbumId()){
                    needsRefresh = true;
                }
            }else if(evt.getType() == BusEvent.EventType.LOAD_THUMBNAIL_CONTENT_DONE){
                loadMoreText.setVisibility(View.INVISIBLE);
                loading = false;
            }
            return;
        }else{
            // Like and comment counts are only shown in the viewMode 2 list, so only that mode
            // reloads.
            if((evt.getType() == BusEvent.EventType.REFRESH_LIKE || evt.getType() == BusEvent.EventType.REFRESH_COMMENT) ) {
                if (viewMode == 2) {
                    loadContent(false);
                }
            }else if((evt.getType() == BusEvent.EventType.REFRESH_MEMBER_FROMSERVER)){
                // The event data is the album id as a string; parseLongSafe turns it into a number
                // compared with the current album's id.
                long albumID = CommonUtils.parseLongSafe((String) evt.getData());
                long islandID = TuApplication.getInstance().getCurrentAlbum().getAlbumId();
                if(albumID == islandID) {
                    refreshMembers();
                }
            }else if(evt.getType() == BusEvent.EventType.REFRESH_ALBUM){
                refreshMembers();
            }else if(evt.getType() == BusEvent.EventType.FRESH_NEW_FUN_ONTAB){
                refreshLiveInfo();
            }else if(evt.getType() == BusEvent.EventType.REFRESH_CONTENT || evt.getType() == BusEvent.EventType.IMPORT_PHOTO){
                // The event time carries an import type. Type 1 reloads a single page from
                // scratch; any other value ensures that at least a page is reloaded. Example:
                // loadedCount 50 becomes 200, while 400 stays 400.
                int importType = (int) evt.getTime();
                if(importType == 1){
                    loadedCount = 0;
                }else if(loadedCount < pageSize){
                    loadedCount = pageSize;
                }
                loadContent(false);
            }else if(evt.getType() == BusEvent.EventType.DELETE_DONE){
                // The deleted album's id arrives as the event time. When it matches the current
                // album, the current album is cleared and MainActivity opens.
                Album album = TuApplication.getInstance().getCurrentAlbum();
                if(album != null){
                    long albumID = evt.getTime();
                    if(album.getAlbumId() == albumID)
                    {
                        TuApplication.getInstance().setCurrentAlbum((Album)null);
                        startActivity(new Intent(this,MainActivity.class));
                    }
                }
            }else if(evt.getType() == BusEvent.EventType.REFRESH_CONTENT_FROMSERVER ||
                    evt.getType() == BusEvent.EventType.REFRESH_CONTENT_DESC_FROMSERVER){
                // -1 means every album; otherwise only this album's id triggers syncContent.
                long albumID = evt.getTime();
                if(albumID == -1 || albumID == album.getAlbumId()){
                    syncContent();
                }
            }else if(evt.getType() == BusEvent.EventType.REFRESH_CONTENT_FROMSERVER_FINISHED){
                // Clearing the field lets the next syncContent create a new thread.
                if(syncThread != null){
                    syncThread.cancel();
                    syncThread = null;
                }
            } else if (evt.getType() == BusEvent.EventType.LOAD_THUMBNAIL_CONTENT_DONE) {
                // Offset 0 is a reload: loadedCount and loadedOffset become the returned size, and
                // hasMore stays false. A nonzero offset is a next page added to what was loaded,
                // and hasMore is true. Example: loadedOffset 200 with 120 rows returned gives 320
                // for both.
                List<Content> contents = (List<Content>) evt.getData();
                long offset = evt.getTime();
                loadMoreText.setVisibility(View.INVISIBLE);
                loading = false;
                if(contents == null){
                    return;
                }else{
                    boolean hasMore = false;
                    if(offset == 0){
                        loadedCount = contents.size();
                        loadedOffset = loadedCount;
                    }else{
                        hasMore = true;
                        loadedCount = loadedOffset + contents.size();
                        loadedOffset = loadedCount;
                    }

                    // Only the adapter of the visible view receives the rows; the other is loaded
                    // with null so it holds no stale items.
                    if(viewMode == 3) {
                        listAdapter.updateItems(contents, hasMore);
                        listAdapter.notifyDataSetChanged();

                        contentAdapter.loadItems(null, 0L, false);
                        contentAdapter.notifyDataSetChanged();
                    }else{
                        listAdapter.updateItems(null, false);
                        listAdapter.notifyDataSetChanged();

                        contentAdapter.loadItems(contents, album.getAlbumId(), hasMore);
                        contentAdapter.notifyDataSetChanged();
                    }
                    // The event's list is emptied after both adapters were updated, so an adapter
                    // that kept this same list reference would see it empty.
                    contents.clear();
                }

            } else if (evt.getType() == BusEvent.EventType.IMAGE_LIST_MORE_CLICKED) {
                // The event time is the row position in contentAdapter, kept in selectedPosition
                // for the bar's buttons.
                selectedPosition = evt.getTime();

                LiveItem item = (LiveItem) contentAdapter.getItem((int) selectedPosition);
                Content photo = ContentManager.getInstance()
                        .findContent(item.getAlbumId(), item.getContentId());
                if (photo != null) {
                    UserInfo user = TuApplication.getInstance().getCurrentUser();
                    Album album = AlbumCache.getInstance().findAlbumById(photo.getAlbumId());
                    long albumOwnerID = album != null ? album.getOwnerId() : 0;

                    // The delete and description buttons show for the uploader or the album owner;
                    // an album missing from the cache gives owner id 0. updateDescButton below
                    // then sets the description button again, by uploader alone.
                    if (photo.getUploaderId() == user.getUid() || user.getUid() == albumOwnerID) {
                        deletePhotoButton.setVisibility(View.VISIBLE);
                        prompt_bar_change_desc.setVisibility(View.VISIBLE);
                    } else {
                        deletePhotoButton.setVisibility(View.GONE);
                        prompt_bar_change_desc.setVisibility(View.GONE);
                    }
                    // The original download is offered only for an original (getOriginal() == 1)
                    // of content type 0 or 2; otherwise the save-to-album button shows.
                    if (photo.getOriginal() == 1
                            && (photo.getContentType() == 0 || photo
                            .getContentType() == 2)) {
                        downloadOriginalPhotoButton.setVisibility(View.VISIBLE);
                        downloadThumbnailPhotoButton.setVisibility(View.GONE);
                    } else {
                        downloadOriginalPhotoButton.setVisibility(View.GONE);
                        downloadThumbnailPhotoButton.setVisibility(View.VISIBLE);
                    }
                    updateDescButton(photo,moreBar);
                    moreBar.setVisibility(View.VISIBLE);
                }
            } else if (evt.getType() == BusEvent.EventType.IMAGE_LIST_SHARING_CLICKED) {
                long position = evt.getTime();

                LiveItem item = (LiveItem) contentAdapter.getItem((int) position);
                Content photo = ContentManager.getInstance()
                        .findContent(item.getAlbumId(), item.getContentId());
                if (photo != null) {
                    // Only source types 0 and 4 can be shared; any other source gets an error
                    // toast.
                    if (photo.getSourceType() != 0
                            && photo.getSourceType() != 4) {
                        ToastUtils.show(getString(R.string.sharing_content_error), this);
                    } else {
                        sharePhoto(photo);
                        MobclickAgent.onEvent(this,"AlbumPageSharePhotoClicked");
                    }
                }
            } else if (evt.getType() == BusEvent.EventType.IMAGE_LIST_FORWARD_CLICKED) {
                moreBar.setVisibility(View.GONE);
                long position = evt.getTime();

                LiveItem item = (LiveItem) contentAdapter.getItem((int) position);
                Content photo = ContentManager.getInstance()
                        .findContent(item.getAlbumId(), item.getContentId());
                if (photo != null) {
                    // A single-item list with source type 0 is passed to ForwardingAlbumActivity
                    // under "photolist".
                    ArrayList<ListPhotoItem> photoList = new ArrayList<ListPhotoItem>();
                    ListPhotoItem newphoto = new ListPhotoItem();
                    newphoto.setSourceType(0);
                    newphoto.setContentId(photo.getContentId());
                    newphoto.setAlbumId(photo.getAlbumId());
                    newphoto.setActualPhotoId(photo.getActualPhotoId());
                    photoList.add(newphoto);

                    Intent photoFowardingIntent = new Intent(this,
                            ForwardingAlbumActivity.class);
                    photoFowardingIntent.putParcelableArrayListExtra("photolist",
                            photoList);

                    startActivity(photoFowardingIntent);
                    MobclickAgent.onEvent(this,"AlbumPageForwardPhotoClicked");

                }
            } else if (evt.getType() == BusEvent.EventType.IMAGE_LIST_COMMENT_CLICKED) {
                long position = evt.getTime();

                LiveItem item = (LiveItem) contentAdapter.getItem((int) position);
                Content photo = ContentManager.getInstance().findContent(item.getAlbumId(), item.getContentId());
                if (photo != null) {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("photoID", photo.getContentId());
                    intent.putExtra("albumID", photo.getAlbumId());
                    intent.putExtra("actID", photo.getActualPhotoId());
                    intent.putExtra("contentType", photo.getContentType());
                    intent.putExtra("contentDuration", photo.getContentDuration());
                    intent.putExtra("nativeImageID", photo.getNativeImageId());

                    startActivity(intent);
                    MobclickAgent.onEvent(this,"AlbumPageCommentClicked");
                }
            } else if (evt.getType() == BusEvent.EventType.IMAGE_LIST_ADDRESS_CLICKED) {
                // The detail screen opens from the LiveItem's own ids, without looking up the
                // Content.
                long position = evt.getTime();
                LiveItem item = (LiveItem) contentAdapter.getItem((int) position);

                Intent detailIntent = new Intent(this, PhotoDetailsActivity.class);
                detailIntent.putExtra("photoID", item.getContentId());
                detailIntent.putExtra("albumID", item.getAlbumId());
                detailIntent.putExtra("actID", item.getActualPhotoId());
                startActivity(detailIntent);
                MobclickAgent.onEvent(this,"AlbumPageAddrClicked");
            } else if (evt.getType() == BusEvent.EventType.IMAGE_LIST_PHOTO_CLICKED) {
                // The pager gets type 0, the album, the clicked position and sortType, so it pages
                // in the same order as this list.
                long position = evt.getTime();
                Intent flowIntent = new Intent(this,ImagePagerActivity.class);
                flowIntent.putExtra("type", 0);
                flowIntent.putExtra("albumID", album.getAlbumId());
                flowIntent.putExtra("position", position);
                flowIntent.putExtra("sort",sortType);
                startActivity(flowIntent);
                MobclickAgent.onEvent(this,"AlbumPagePhotoClicked");
            }else if(evt.getType() == BusEvent.EventType.IMAGE_LIST_PHOTO_LONG_CLICKED){
                enterSelectMode();
            }else if(evt.getType() == BusEvent.EventType.IMAGE_LIST_PHOTO_ADD_TO_LIST){
                // While selecting, the caption shows how many contents ContentManager has pinned,
                // out of 18, and the grid is redrawn.
                if(nav2.isShown()){
                    long count = ContentManager.getInstance().countPinned();
                    nav2Caption.setText(getString(R.string.batch_select_prompt)+count+"/18"+getString(R.string.batch_select_prompt2));
                    listAdapter.notifyDataSetChanged();
                }
            } else if (evt.getType() == BusEvent.EventType.IMAGE_LIST_PHOTO_DESC_CLICKED) {
                // The uploader may edit the description. Anyone else can only view an existing
                // one; with no description they get a toast and nothing opens. A null text is
                // passed on as "".
                long position = evt.getTime();
                LiveItem item = (LiveItem) contentAdapter.getItem((int) position);

                ContentDesc desc = ContentDescManager.getInstance().getContentDesc(item.getAlbumId(), item.getContentId());

                boolean couldEdit = false;
                UserInfo user = TuApplication.getInstance().getCurrentUser();
                if(item.getUploaderId() == user.getUid()){
                    couldEdit = true;
                }else {
                    if (desc == null) {
                        ToastUtils.show(getString(R.string.image_no_desc_prompt), this);

                        return;
                    }
                }
                MobclickAgent.onEvent(this,"AlbumPageDescClicked");
                String descText = "";
                if(desc != null){
                    descText = desc.getText();
                }

                descText = descText == null? "" : descText;

                Intent descIntent = new Intent(this,ChangePhotoDescActivity.class);
                descIntent.putExtra("albumID",item.getAlbumId());
                descIntent.putExtra("contentID",item.getContentId());
                descIntent.putExtra("couldChange",couldEdit);
                descIntent.putExtra("name",descText);
                descIntent.putExtra("type",0);
                startActivity(descIntent);
            }else if(evt.getType() == BusEvent.EventType.REFRESH_CONTENT_FROMBUCKET){
                // Images imported into this album: with fewer than a page loaded, the list reloads
                // one page at once. Otherwise the refresh button appears and the user starts the
                // reload. Example: loadedCount 120 reloads; 200 shows the button.
                if(evt.getTime() == TuApplication.getInstance().getCurrentAlbum().getAlbumId()){
                    if(loadedCount < pageSize) {
                        loadedCount = 0;
                        newImportingRefreshBtn.setVisibility(View.GONE);
                        loadContent(false);
                    }else{
                        newImportingRefreshBtn.setVisibility(View.VISIBLE);
                    }
                    updateImportingInfo();
                }
            }else if(evt.getType() == BusEvent.EventType.REFRESH_ALBUM_FROMBUCKET){
                if(evt.getTime() == TuApplication.getInstance().getCurrentAlbum().getAlbumId()){
                    if(loadedCount < pageSize) {
                        loadedCount = 0;
                        newImportingRefreshBtn.setVisibility(View.GONE);
                        loadContent(false);
                    }else{
                        newImportingRefreshBtn.setVisibility(View.VISIBLE);
                    }
                    updateImportingInfo();
                }
            }
        }
    }

    /**
     * Does nothing if the selection footer is already shown. Otherwise it clears the pin order and
     * selection, shows the selection bars with a 0/18 count and turns on selectionMode, a static
     * flag on PhotoGridAdapter2.
     */
    protected void enterSelectMode() {
        if(!footbar2.isShown()){
            ContentManager.getInstance().resetSequence();
            listAdapter.clearSelection();
            footbar2.setVisibility(View.VISIBLE);
            nav2.setVisibility(View.VISIBLE);
            nav2Caption.setText(getString(R.string.batch_select_prompt) + "0/18"
                    + getString(R.string.batch_select_prompt2));
            PhotoGridAdapter2.selectionMode = true;

            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The import prompt shows only when the current album's id equals
     * TuApplication.getCacheSize(). Its text holds the upload count and the download count minus
     * the upload count; 3 and 10 give 3 and 7. Unless wifi-only is set, the list reloads at once
     * and both prompt views are hidden again.
     */
    protected void updateImportingInfo(){
        if(TuApplication.getInstance().getCurrentAlbum() != null) {
            if (TuApplication.getInstance().getCurrentAlbum().getAlbumId() == TuApplication.getInstance().getCacheSize()) {
                String info = String.format(getString(R.string.album_new_image_imported_info),
                        TuApplication.getInstance().getUploadCount(),
                        TuApplication.getInstance().getDownloadCount() - TuApplication.getInstance().getUploadCount());
                newImportingInfoPromptHolder.setText(info);
                if (newImportingInfoHolderPromptHolder.getVisibility() != View.VISIBLE) {
                    newImportingInfoHolderPromptHolder.setVisibility(View.VISIBLE);
                }

                if (!TuApplication.getInstance().isWifiOnly()) {
                    loadContent(false);
                    if (newImportingInfoHolderPromptHolder.getVisibility() != View.GONE) {
                        newImportingInfoHolderPromptHolder.setVisibility(View.GONE);
                    }
                    if(newImportingRefreshBtn.getVisibility() != View.GONE){
                        newImportingRefreshBtn.setVisibility(View.GONE);
                    }
                }
            } else {
                if (newImportingInfoHolderPromptHolder.getVisibility() != View.GONE)
                    newImportingInfoHolderPromptHolder.setVisibility(View.GONE);
                if (newImportingRefreshBtn.getVisibility() != View.GONE) {
                    newImportingRefreshBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For a user with no friends, only local rows are loaded. Otherwise needsRefresh is cleared
     * and a ContentSyncThread for this album starts, unless one is already held.
     */
    protected void syncContent(){
        UserInfo user = TuApplication.getInstance().getCurrentUser();

        if(user.getFriendCount() == 0){
            loadContent(false);
        }else if(album != null){
            needsRefresh = false;
            if(syncThread == null) {
                syncThread = new ContentSyncThread("syncContentThread", album.getAlbumId());
                syncThread.start();
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // selectionMode is static on PhotoGridAdapter2, so it outlives this activity unless reset
        // here; the bus registration from onCreate is dropped too.
        PhotoGridAdapter2.selectionMode = false;
        EventBus.getDefault().unregister(this);
        // The sync thread is cancelled and released together with the activity.
        if(syncThread != null){
            syncThread.cancel();
            syncThread = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.prompt_bar_change_tag)
    public void onChangePhotoTagClicked(View sender){
        // The bar is hidden first, so it closes even when the photo lookup fails.
        moreBar.setVisibility(View.GONE);
        Content photo = getSelectedPhoto();
        if(photo == null) return;
        MobclickAgent.onEvent(this,"AlbumPageTagClicked");
        Intent intent = new Intent(this,ChangePhotoTagActivity.class);
        intent.putExtra("albumID",photo.getAlbumId());
        intent.putExtra("contentID", photo.getContentId());
        startActivity(intent);
    }

    @OnClick(R.id.prompt_bar_change_desc)
    public void onChangePhotoDescClicked(View sender){
        // Same edit rules as IMAGE_LIST_PHOTO_DESC_CLICKED, applied to the photo chosen in the
        // per-photo bar.
        moreBar.setVisibility(View.GONE);
        Content photo = getSelectedPhoto();
        if(photo == null) return;
        boolean couldEdit = false;
        ContentDesc desc = ContentDescManager.getInstance().getContentDesc(photo.getAlbumId(), photo.getContentId());
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if(photo.getUploaderId() == user.getUid()){
            couldEdit = true;
        }else {
            if (desc == null) {
                ToastUtils.show(getString(R.string.image_no_desc_prompt), this);
                return;
            }
        }

        MobclickAgent.onEvent(this,"AlbumPageDescClicked");

        String descText = "";
        if(desc != null){
            descText = desc.getText();
        }

        descText = descText == null? "" : descText;

        Intent descIntent = new Intent(this,ChangePhotoDescActivity.class);
        descIntent.putExtra("albumID",photo.getAlbumId());
        descIntent.putExtra("contentID",photo.getContentId());
        descIntent.putExtra("couldChange",couldEdit);
        descIntent.putExtra("name",descText);
        descIntent.putExtra("type",0);
        startActivity(descIntent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if(hasFocus == true){
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so these are the
            // views' pixel heights. They are read once the window has focus, when the views have
            // been laid out, and are read again on every regain of focus. Example: 56, 120 and 48
            // give a total of 224.
            secondHolderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,secondHolder.getHeight(),getResources().getDisplayMetrics());
            headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,header.getHeight(),getResources().getDisplayMetrics());
            firstHolderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,firstHolder.getHeight(),getResources().getDisplayMetrics());
            totalHolderHeight = (int)(firstHolderHeight + headerHeight + secondHolderHeight);
        }
    }
    /**
     * After recreation the state comes from the saved bundle, otherwise from the intent. Only a
     * fresh start honors "openCamera", which opens the camera after 1000 ms; any exception while
     * checking it is ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null){
            readArguments(savedInstanceState);
        }else {
            readArguments(getIntent().getExtras());
            try {
                if (getIntent().getExtras().getBoolean("openCamera")) {
                    new Handler().postDelayed(new AlbumShootRunnable(this), 1000);
                }
            }catch (Exception e){

            }
        }
        // readArguments has already shown an error and called finish when the album is missing;
        // returning here skips binding views that were never inflated.
        if(album == null){
            return;
        }

        if(isOwnAlbum()){
            setContentView(R.layout.activity_album2);
        }else {
            setContentView(R.layout.activity_album);
        }
        ButterKnife.bind(this);

        // Registered only after binding, because the bus handlers touch bound views; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        listView.setOnTouchListener(touchListener);
        listView2.setOnTouchListener(touchListener);
        right_image.setVisibility(View.VISIBLE);
        if(liveMode == 0){
            caption_text_view.setText(album.getName());
            fun_footer_bar.setVisibility(View.GONE);
            album_footer_bar.setVisibility(View.VISIBLE);

        }else{
            liveInfoBar.setVisibility(View.VISIBLE);
            caption_text_view.setText(R.string.my_live);
            fun_footer_bar.setVisibility(View.GONE);
            album_footer_bar.setVisibility(View.GONE);

            refreshLiveInfo();
        }

        left_nav_imageview.setVisibility(View.VISIBLE);
        // The listener objects on the show and hide animations each receive this activity.
        idleAnimation = new TranslateAnimation(0, 0, 0, 0);
        idleAnimation.setDuration(5000);
        hideBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideBottomAnimation.setDuration(500);
        showBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showBottomAnimation.setDuration(500);
        showBottomAnimation.setAnimationListener(new AlbumHolderAnimationListener(this));
        hideBottomAnimation.setAnimationListener(new AlbumSecondHolderAnimationListener(this));
        hideTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hideTopAnimation.setDuration(500);
        showTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showTopAnimation.setDuration(500);
        showTopAnimation
                .setAnimationListener(new AlbumHeaderSwapAnimationListener(this));
        hideTopAnimation.setAnimationListener(new AlbumHeaderAnimationListener(this));
        caption_text_view.setVisibility(View.VISIBLE);
        // This one footer instance is added to both lists below.
        loadMoreBar = getLayoutInflater().inflate(R.layout.thumbnail_loadmore_bar, null);
        loadMoreText = (TextView) loadMoreBar.findViewById(R.id.loadmore_text);

        // hide members for the user's own album
        if(album != null && album.getAlbumId().longValue() == TuApplication.getInstance().getCurrentUser().getUid().longValue()){
            memberBar.setVisibility(View.GONE);
            headerSplitLine.setVisibility(View.VISIBLE);
            headerSplitLine2.setVisibility(View.VISIBLE);
        }else{
            memberBar.setVisibility(View.VISIBLE);
            headerSplitLine.setVisibility(View.GONE);
            headerSplitLine2.setVisibility(View.GONE);
        }

        // Other people's albums show the right text button with the select-all label; the own
        // album hides it.
        if(! isOwnAlbum()){
            right_button.setVisibility(View.VISIBLE);
            right_button.setText(R.string.import_select_all);
        }else{
            right_button.setVisibility(View.GONE);
        }

        contentAdapter = new ContentImageAdapter(this);

        listView2.addFooterView(loadMoreBar);
        listView2.setAdapter(contentAdapter);
        listView2.setOnScrollListener(contentAdapter);

        // getCurrentAlbum returns the album readArguments set, so its sort is the one stored for
        // this album.
        Album album = TuApplication.getInstance().getCurrentAlbum();

        listAdapter = new PhotoGridAdapter2(this,
                android.R.layout.simple_list_item_1, android.R.id.text1);
        listAdapter.multiSelectLocked = false;
        listView.setShadowVisible(false);
        listView.addFooterView(loadMoreBar);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(listAdapter);
        listView.setFastScrollEnabled(true);

        // The stored index is split back: the group becomes sortBy (0 shoot time, 1 share time)
        // and the child becomes viewMode (3 shows listView, 2 shows listView2).
        sortType = album.getSort();
        DisplayLabels.Position position = DisplayLabels.getPosition(sortType);
        sortBy = position.group;
        viewMode = position.child;

        updateSortViews();

        if(viewMode == 3){
            listView.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
        }else{
            listView2.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // Makes the first onResume also sync when the user has friends and a network.
        needsRefresh = true;

        showInvitation = false;
        // The invitation flow runs only when this is the only visible album and the launcher asked
        // for the tip. In someone else's album it opens the picker first, and the picker's result
        // then leads to the invite step.
        if(AlbumCache.getInstance().countVisibleAlbums() == 1){
            if(showTip){
                showInvitation = true;
            }
        }

        if(liveMode == 0){
            if(showInvitation) {
                onPickClicked(null);
            }else if(showTip){
                promptInvite();
            }
        }

        // Cleared so later steps do not treat the tip as pending; onSaveInstanceState also stores
        // false for it.
        showTip = false;

    }

    /**
     * Tints the active sort label with the main color and the other with the bar text color, and
     * swaps their arrows. The list button's icon follows viewMode.
     */
    private void updateSortViews() {
        int clickedColor = this.getResources().getColor(R.color.colorMain);
        int unclickedColor = this.getResources().getColor(R.color.app_bar_right_text_color);
        if(sortBy == SORT_SHOOT_TIME){
            opBarSortByShoottime.setTextColor(clickedColor);
            opBarSortBySharetime.setTextColor(unclickedColor);
            shoottimearrow.setImageResource(R.drawable.arrow3);
            sharetimearrow.setImageResource(R.drawable.arrow2);
        }else if(sortBy == SORT_SHARE_TIME){
            opBarSortBySharetime.setTextColor(clickedColor);
            opBarSortByShoottime.setTextColor(unclickedColor);
            shoottimearrow.setImageResource(R.drawable.arrow2);
            sharetimearrow.setImageResource(R.drawable.arrow3);
        }
        if(viewMode == 2 ){
            opBarList.setImageResource(R.drawable.list_image);
        }else if(viewMode == 3) {
            opBarList.setImageResource(R.drawable.list_thumbnail);
        }
    }

    private void onSortSaved() {
    }


    /**
     * Both sides are boxed Longs, compared through longValue.
     */
    protected boolean isOwnAlbum(){
        return album.getAlbumId().longValue() == TuApplication.getInstance().getCurrentUser().getUid().longValue();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the new extras. The album and live mode then
        // switch without rebuilding the layout.
        setIntent(intent);
        readArguments(intent.getExtras());
    }

    /**
     * Reads the album id, showTip and the pending camera photo from a bundle and makes that album
     * current. An absent id reads as 0. If no cached album matches, the activity shows an error
     * and finishes, and album stays null.
     */
    protected void readArguments(Bundle savedInstanceState){
        Long albumID = savedInstanceState.getLong("albumID");
        showTip = savedInstanceState.getBoolean("showTip");
        pendingPhoto = (AvatarPhoto) savedInstanceState.getSerializable("newPhoto");
        album = AlbumCache.getInstance().findAlbumById(albumID);
        TuApplication.getInstance().setCurrentAlbum(album);
        if(album == null){
            ToastUtils.show(getString(R.string.tip_for_error), this);
            finish();
        }else{
            if(isOwnAlbum()){
                liveMode = 1;
            }else{
                liveMode = 0;
            }
        }
    }

    /**
     * Shows the follow and view counts separated by spaces, then zeroes the user's storage count
     * and writes the user back through the user DAO.
     */
    protected void refreshLiveInfo() {
        UserInfo user = TuApplication.getInstance().getCurrentUser();

        String followInfo = String.format(getString(R.string.follow_live_info), user.getFollowCount());
        String viewCount = String.format(getString(R.string.view_live_info), user.getViewCount());

        String liveInfo = String.format("%s         %s", followInfo, viewCount);

        liveInfoTextView.setText(liveInfo);
        TuApplication.getInstance().getCurrentUser().setStorageCount(0);
        TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(TuApplication.getInstance().getCurrentUser());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // Restored state reloads the album and pending photo the same way onCreate does.
        readArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Saves the album id and any pending camera photo. showTip is stored as false so a
        // recreated screen does not repeat the tip.
        outState.putLong("albumID", album.getAlbumId());
        if(pendingPhoto != null){
            outState.putSerializable("newPhoto", pendingPhoto);
        }
        outState.putBoolean("showTip",false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // imageOptions is dropped and rebuilt by the next refreshMembers. resumed false makes bus
        // events wait for onResume. Unread messages for this album's id are deleted on leaving.
        imageOptions = null;
        resumed = false;
        if(album != null) {
            MessageCache.getInstance().deleteUnreadByUser(album.getAlbumId());
        }

    }

    @Override
    protected void onResume(){
        super.onResume();
        // Every resume reloads the loaded range; a pending refresh also syncs when the user has
        // friends and a network is available. The caption follows liveMode, the own album syncs
        // live status, and the import prompt is checked again.
        resumed = true;
        refreshMembers();

        if(needsRefresh) {
            if (TuApplication.getInstance().getCurrentUser().getFriendCount() == 0 || ! NetworkUtils.isNetworkAvailable()) {
                loadContent(false);
            } else {
                loadContent(false);
                syncContent();
            }
        }else{
            loadContent(false);
        }

        Album album = TuApplication.getInstance().getCurrentAlbum();
        if(album != null){
            if(liveMode == 0){
                caption_text_view.setText(album.getName());
            }else{
                caption_text_view.setText(R.string.my_live);
            }
        }

        if(isOwnAlbum()) {
            syncLiveStatus();
        }

        updateImportingInfo();
    }



    /**
     * With more false, it reloads from offset 0: one page when nothing is loaded, otherwise the
     * whole loaded count so the visible rows stay. With more true, it asks for the next page from
     * loadedOffset and shows the load-more text. Example: with 400 loaded, a reload asks for 400
     * rows from 0, and a next page asks for 200 rows from 400.
     */
    protected void loadContent(boolean more){
        if(loading) return;
        loading = true;
        if(!more) {
            if(loadedCount == 0) {
                new ThumbnailTask(album.getAlbumId(), sortType, 0, pageSize, false).start();
            }else{
                new ThumbnailTask(album.getAlbumId(), sortType, 0, loadedCount, false).start();
            }
        }else{
            loadMoreText.setVisibility(View.VISIBLE);
            new ThumbnailTask(album.getAlbumId(), sortType, loadedOffset , pageSize, true).start();
        }
    }

    @OnClick(R.id.op_bar_sort)
    public void onSortButtonClidked(View sortButton){
        showSortMenu(sortButton);
    }

    /**
     * Own album: live menu, 140 dp wide when CommonUtils.isNotDefaultLanguage is true and 150 dp
     * otherwise. Other albums: a one-row settings menu 80 dp wide. Both appear at the top end, 35
     * dp down, and the item listener is set again on every show.
     */
    private void showSortMenu(View sortButton) {
        int width;
        if(isOwnAlbum()){
            if (popupWindow == null) {
                popupView = LayoutInflater.from(this).inflate(R.layout.live_menu_list, null);

                popupListView = (ListView) popupView.findViewById(R.id.lv_group);

                SimpleAdapter adapter = new SimpleAdapter(this, buildMenuItems(),
                        R.layout.live_menu_item, new String[]{"title"}, new int[]{R.id.tv_group_item_text});
                popupListView.setAdapter(adapter);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;

                if(CommonUtils.isNotDefaultLanguage()){
                    popupWindow = new PopupWindow(popupView, com.mob.tools.utils.R.dipToPx(this, 140),
                            WindowManager.LayoutParams.WRAP_CONTENT);
                }else{
                    popupWindow = new PopupWindow(popupView, com.mob.tools.utils.R.dipToPx(this, 150),
                            WindowManager.LayoutParams.WRAP_CONTENT);
                }

            } else {
                width = 0;
            }
            // The background drawable together with focus lets the popup take clicks on its rows
            // and close on an outside touch.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置为可获取焦点一边可以响应popupWindow内部的点击事件
            popupWindow.setFocusable(true);

            int xPos = width / 16;

            popupWindow.showAtLocation(sortButton, Gravity.END | Gravity.TOP, 0, com.mob.tools.utils.R.dipToPx(this, 35));

            popupListView.setOnItemClickListener(new AlbumMenuItemClickListener(this));
        }else{
            if (popupWindow == null) {
                popupView = LayoutInflater.from(this).inflate(R.layout.group_list, null);
                popupListView = (ListView) popupView.findViewById(R.id.lv_group);
                SimpleAdapter adapter = new SimpleAdapter(this, buildMenuItems(),
                        R.layout.group_item, new String[]{"img", "title"}, new int[]{R.id.tv_group_item_icon,
                        R.id.tv_group_item_text});
                popupListView.setAdapter(adapter);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;

                if(CommonUtils.isNotDefaultLanguage()){
                    popupWindow = new PopupWindow(popupView, com.mob.tools.utils.R.dipToPx(this, 80),
                            WindowManager.LayoutParams.WRAP_CONTENT);
                }else{
                    popupWindow = new PopupWindow(popupView, com.mob.tools.utils.R.dipToPx(this, 80),
                            WindowManager.LayoutParams.WRAP_CONTENT);
                }

            } else {
                width = 0;
            }
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置为可获取焦点一边可以响应popupWindow内部的点击事件
            popupWindow.setFocusable(true);

            int xPos = width / 16;
            popupWindow.showAtLocation(sortButton, Gravity.END | Gravity.TOP, 0, com.mob.tools.utils.R.dipToPx(this, 35));

            popupListView.setOnItemClickListener(new AlbumSettingClickListener(this));
        }
    }

    /**
     * Dismisses and forgets the popup so the next showSortMenu rebuilds its rows, for example the
     * block or receive title after getNoNotiComment changes.
     */
    final void dismissPopup(){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Own album: share live, then block or receive messages (block when getNoNotiComment is 0),
     * then followers. Those three rows are always present, and import is a fourth only for user
     * type 1. Other albums get one row with an icon.
     */
    private List buildMenuItems() {
        List data = new ArrayList();
        if(isOwnAlbum()){
            Map row = new HashMap();
            row.put("title",getString(R.string.my_sharemylive));
            data.add(row);

            Map row4 = new HashMap();
            if(album.getNoNotiComment() == 0){
                row4.put("title", getString(R.string.live_block_msg));
            }else{
                row4.put("title", getString(R.string.live_receive_msg));
            }
            data.add(row4);

            Map row6 = new HashMap();
            row6.put("title",getString(R.string.my_live_checkfollower));
            data.add(row6);

            if(TuApplication.getInstance().getCurrentUser().getType() == 1) {
                Map row7 = new HashMap();
                row7.put("title", getString(R.string.my_live_import));
                data.add(row7);
            }

        }else{
            Map row = new HashMap();
            row.put("img",R.drawable.sort_image_shoottime_asc);
            row.put("title",getString(R.string.fun_people_sample_setting));
            data.add(row);
        }
        return data;
    }

    /**
     * Two-step tip: next1 swaps the first image for the second, and next2 hides the second.
     */
    @OnClick(R.id.next1)
    public void next1(View sender) {
        tipImages.setVisibility(View.GONE);
        tipImages2.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.next2)
    public void next2(View sender) {
        tipImages2.setVisibility(View.GONE);
    }

    private void promptInvite() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during selection leaves selection mode without calling super, so the activity stays
        // open. Other keys, and back outside selection, go to super.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(nav2.isShown()){
                exitSelectMode();
            }else{
                result =  super.onKeyDown(keyCode, event);
            }
        }else{
            result =  super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed(){
        // After super, finish is called again together with the slide transition used for leaving.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    /**
     * Cancel in the selection bar leaves selection mode.
     */
    @OnClick(R.id.cancel)
    public void onCancelClick(View sender){
            exitSelectMode();
    }

    @OnClick(R.id.prompt_bar_share)
    public void onShareClick(View sender){
        // Sends all pinned contents in one request. photoIds lists content id and album id pairs,
        // comma joined, with the trailing comma cut; contents 5 and 7 of album 9 give "5,9,7,9".
        // The first content's ids, the time nonce and the list go to AlbumShortenResponseHandler.
        List<Content> list = ContentManager.getInstance().getPinnedContents();
        if(list == null || list.size() == 0){
            ToastUtils.show(getString(R.string.no_selected_photo), this);
        }else{

            String photoIds = "";
            long albumID = 0;
            long contentID = 0;
            for(Content content : list) {
                // albumID is 0 until set, so the first content with a nonzero album id fills
                // albumID and contentID.
                if(albumID == 0){
                    albumID = content.getAlbumId();
                    contentID = content.getContentId();
                }
                photoIds += content.getContentId() + "," + content.getAlbumId() + ",";
            }

            if(photoIds.endsWith(",")){
                photoIds = photoIds.substring(0, photoIds.length() - 1);
            }
            long nonce = TimeUtils.now();

            UserInfo user = TuApplication.getInstance().getCurrentUser();
            HttpApi.send(false,
                    "https://images.server.example/server_v4/sharing/batchAddContent.php",
                    PhotoIdsRequests.photoIdsParams(
                            "https://images.server.example/server_v4/sharing/batchAddContent.php",
                            user.getSyncNonce(),
                            user.getIntro(),
                            user.getUid(), photoIds, nonce
                    )
                    , new AlbumShortenResponseHandler(this, nonce, list, albumID, contentID));
        }
    }

    @OnClick(R.id.forward)
    public void onForwardClick(View sender){
        // Forwards every pinned content; unlike the single-photo forward, no source type is set on
        // the items.
        moreBar.setVisibility(View.GONE);
        List<Content> list = ContentManager.getInstance().getPinnedContents();
        if(list == null || list.size() == 0){
            ToastUtils.show(getString(R.string.no_selected_photo), this);
        }else{

            List<ListPhotoItem> photoList = new ArrayList<ListPhotoItem>();
            for(Content content : list) {
                ListPhotoItem newphoto = new ListPhotoItem();
                newphoto.setContentId(content.getContentId());
                newphoto.setAlbumId(content.getAlbumId());
                newphoto.setActualPhotoId(content.getActualPhotoId());
                photoList.add(newphoto);
            }

            Intent photoFowardingIntent = new Intent(this,
                    ForwardingAlbumActivity.class);
            photoFowardingIntent.putParcelableArrayListExtra("photolist", (ArrayList)photoList);

            this.startActivity(photoFowardingIntent);
        }
    }

    @OnClick(R.id.delete)
    public void onDeleteClick(View sender){
        // Shows the confirmation only when something is pinned.
        List<Content> list = ContentManager.getInstance().getPinnedContents();
        if(list == null || list.size() == 0){
            ToastUtils.show(getString(R.string.no_selected_photo), this);
        }else{
            prompt_bar_confirm_dialog.setVisibility(View.VISIBLE);
        }
    }
    /**
     * In viewMode 2, deletes the one photo chosen in the per-photo bar; otherwise the pinned
     * contents. A photo is skipped only when its album is cached and the user neither owns the
     * album nor uploaded the photo; a photo whose album is not cached is deleted.
     */
    protected void deleteSelectedPhotos() {
        List<Content> list = null;

        if(viewMode == 2){
            Content photo = getSelectedPhoto();
            if(photo == null) return;
            list = new ArrayList<Content>();
            list.add(photo);
        }else  {
            list = ContentManager.getInstance().getPinnedContents();
        }

        int skipCount = 0;

        UserInfo user = TuApplication.getInstance().getCurrentUser();

        for(Content content : list){
            boolean skip = false;
            Album album = AlbumCache.getInstance().findAlbumById(content.getAlbumId());

            if (album != null && album.getOwnerId() != user.getUid()) {
                skip = true;
            }
            // only the uploader or the album owner may delete a photo
            if (user.getUid() != content.getUploaderId() && skip) {
                skipCount++;
            }else{
                DeleteFilesTask.deleteFiles(content, true);

                // The album's count drops by one, never below 0. Its latest photo fields come from
                // the newest remaining content, or are zeroed when none is left. The album is
                // saved before the content's index entry is removed.
                if(album != null){
                    long delta = album.getPhotoCount() - 1;
                    if (delta < 0) {
                        delta = 0;
                    }
                    album.setPhotoCount(delta);

                    Content latestContent = ContentManager.getInstance().getLatestContent(content.getAlbumId());
                    if (latestContent != null) {
                        album.setLatestPhotoUpdateTime(latestContent.getUpdateTime());
                        album.setLatestPhotoId(latestContent.getActualPhotoId());
                        album.setPosition(latestContent.getSourceType());
                    } else {
                        album.setLatestPhotoUpdateTime(0);
                        album.setLatestPhotoId(0);
                    }
                    AlbumCache.getInstance().saveAlbum(album);
                }
                ContentIndexManager.getInstance().deleteIndex(content.getAlbumId(), content.getContentId());
            }

        }

        // One toast covers all skipped photos, and selection mode ends in every case.
        if (skipCount > 0) {
            ToastUtils.show(getString(R.string.batch_delete_prompt), this);
        }
        exitSelectMode();
    }

    /**
     * Hides the selection bars, clears the pin order and the grid selection, and redraws.
     */
    private void exitSelectMode() {
        hideSelectBars();
        ContentManager.getInstance().resetSequence();
        listAdapter.clearSelection();
        listAdapter.notifyDataSetChanged();
    }

    private void hideSelectBars() {
        footbar2.setVisibility(View.GONE);
        nav2.setVisibility(View.GONE);
    }

    /**
     * Description button visibility follows the uploader alone.
     */
    private void updateDescButton(Content photo,View promptBar) {
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        Album album = AlbumCache.getInstance().findAlbumById(photo.getAlbumId());
        long albumOwnerID = album != null ? album.getOwnerId() : 0;

        if(photo.getUploaderId() == user.getUid()){
            promptBar.findViewById(R.id.prompt_bar_change_desc).setVisibility(View.VISIBLE);
        }else{
            promptBar.findViewById(R.id.prompt_bar_change_desc).setVisibility(View.GONE);
        }
    }

    /**
     * Starts the application's follow event thread at most once per instance, and only with a
     * network; a later resume tries again if it was offline.
     */
    protected void syncLiveStatus(){
        if(NetworkUtils.isNetworkAvailable() && ! liveSynced) {
            liveSynced = true;
            TuApplication.getInstance().startFollowEventThread();
        }
    }

    @Override
    public void refresh() {
        // Reached through LiveRefreshCallback; asks for the next page, which loadContent ignores
        // while a load runs.
        loadContent(true);
    }

    /**
     * Animates the property named "padding" of listView through 0, 500, 0 and 0 over 5 seconds.
     */
    protected void animatePadding(){
        ObjectAnimator animation =
                ObjectAnimator.ofFloat(listView, "padding", 0, 500, 0, 0);
        animation.setDuration(5000);
        animation.start();
    }

    // up or down
    public void slideHeaders(boolean slideUp){
        // Sliding up makes secondHolder as tall as all three views, moves header and firstHolder
        // above the top, and raises secondHolder to y 0 over 700 ms. Example: with header 56 and
        // firstHolder 120, firstHolder moves from 56 to -176 and secondHolder from 176 to 0.
        // Sliding down reverses the positions in 500 ms, and secondHolder keeps its enlarged
        // height.
        if(!animating) {
            animating = true;
            if (slideUp) {

                secondHolderShown = false;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHolderHeight);
                lp.bottomMargin = 0;
                secondHolder.setLayoutParams(lp);
                ObjectAnimator firstHolderAnim = ObjectAnimator.ofFloat(header, View.Y, 0, (-1) * headerHeight);

                ObjectAnimator secondHolderAnim = ObjectAnimator.ofFloat(firstHolder, View.Y, headerHeight, (-1) * (firstHolderHeight + headerHeight));

                ObjectAnimator thirdHolderAnim = ObjectAnimator.ofFloat(secondHolder, View.Y, headerHeight + firstHolderHeight, 0);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(firstHolderAnim, secondHolderAnim, thirdHolderAnim);
                set.setDuration(700);
                set.start();

                // The listener goes on secondHolderAnim and receives this activity; sliding up and
                // sliding down use different listener classes.
                secondHolderAnim.addListener(new AlbumAnimatorListener(this));

                Logger.debug("tuproject", "=====上滑");
            } else {
                secondHolderShown = true;
                ObjectAnimator firstHolderAnim = ObjectAnimator.ofFloat(header, View.Y, (-1) * headerHeight, 0);

                ObjectAnimator secondHolderAnim = ObjectAnimator.ofFloat(firstHolder, View.Y, (-1) * (firstHolderHeight + headerHeight), headerHeight);

                ObjectAnimator thirdHolderAnim = ObjectAnimator.ofFloat(secondHolder, View.Y, 0, headerHeight + firstHolderHeight);


                AnimatorSet set = new AnimatorSet();
                set.playTogether(thirdHolderAnim, secondHolderAnim, firstHolderAnim);
                set.setDuration(500);
                set.start();

                secondHolderAnim.addListener(new AlbumHolderAnimatorListener(this));

                Logger.debug("tuproject", "=====下滑");
            }
        }
    }

    /**
     * The current user's uid is passed as both the user id and the live id.
     */
    protected void openLiveFollowers(){
        Intent intent = new Intent(this, LiveFollowerActivity.class);
        intent.putExtra("uid", TuApplication.getInstance().getCurrentUser().getUid());
        intent.putExtra("liveID", TuApplication.getInstance().getCurrentUser().getUid());
        startActivity(intent);
    }

    /**
     * Reports a video download; the title is the saved path, and empty titles are ignored. When
     * the file exists, selected means it was saved to the album and it is media-scanned; otherwise
     * only "loaded" is shown. A missing file means failure.
     */
    public void onEventMainThread(ViewEvent event){
        if (event.getTitle().length() == 0) {

            return;

        } else {

            final String savedPath = event.getTitle();
            if ((new File(event.getTitle())).exists()) {
                if (event.getSelected()) {
                    ToastUtils.show(getString(R.string.photobrowser_saveinalbum_succ), this);
                    StoragePaths.scanVideoFile(this, savedPath);
                } else {
                    ToastUtils.show(getString(R.string.videoloaded_succ), this);
                }
            }else {
                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_failed), this);
            }

        }

    }

    /**
     * On wifi the download starts at once. Otherwise a dialog asks first, and AlbumDialogCallback
     * carries the same arguments to start the download.
     */
    protected void downloadVideo(String savedPath, String url, boolean save, long size){
        if (NetworkUtils.isWifiConnected()) {
            new DownloadTask(this, savedPath, url, save, size).start();
        } else {

            final PromptDialog dialog = new PromptDialog(this, R.style.TANCStyle, getString(R.string.download_video_alert_dlg_caption),
                    getString(R.string.download_video_alert_dlg_desc), getString(R.string.download_video_alert_dlg_cancel),
                    getString(R.string.download_video_alert_dlg_ok), R.layout.dialog_releasestorage);

            dialog.setListener(new AlbumDialogCallback(this, dialog, savedPath, url, save, size));

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();

        }
    }

    @OnClick(R.id.confirm_dialog_cancel)
    public void cancelDialog2(View button){
        // Hides the album delete confirmation without acting.
        confirmDialog.setVisibility(View.GONE);
    }

    @OnClick(R.id.confirm_dialog_delete)
    public void onDeleteAlbumClicked(View sender){
        // Deletes the whole current album through DeleteFilesTask; the DELETE_DONE event later
        // sends the user to MainActivity.
        confirmDialog.setVisibility(View.GONE);
        Album album = TuApplication.getInstance().getCurrentAlbum();
        if(album != null) {
            new DeleteFilesTask(this).executeTask(album);
            MobclickAgent.onEvent(this, "AlbumSettingPageDeleteClicked");
        }
    }

    /**
     * Rebuilds the avatar bar from the current album's members. The owner moves to the front with
     * the current user second, or first when the owner is not listed. The user's avatar is half
     * transparent, and the bar always ends with an add-member cell.
     */
    protected void refreshMembers(){
        if(TuApplication.getInstance().getCurrentAlbum() == null) return;
        if(imageOptions == null){
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnLoading(R.drawable.baby_album_avatar)
                    .showImageForEmptyUri(R.drawable.baby_album_avatar)
                    .showImageOnFail(R.drawable.baby_album_avatar)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).
                            resetViewBeforeLoading(true)
                    .build();
        }
        memberHolderBar.removeAllViews();
        List<Member> members = MemberCache.getInstance().listOthers(TuApplication.getInstance().getCurrentAlbum().getAlbumId());

        Album album = TuApplication.getInstance().getCurrentAlbum();

         Member ownerMember = null;
        // break follows remove at once, so the loop ends before the iterator steps again.
        for(Member member : members){
            if(member.getUserId() == album.getOwnerId()){
                ownerMember = member;
                members.remove(member);
                break;
            }
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();

        // If the owner is the current user, no second entry for the user is added.
        if(ownerMember != null){
            members.add(0,ownerMember);
            if(ownerMember.getUserId().longValue() != user.getUid().longValue()){
                Member member = new Member();
                member.setName(user.getName());
                member.setUserId(user.getUid());
                members.add(1,member);
            }
        } else{
            Member member = new Member();
            member.setName(user.getName());
            member.setUserId(user.getUid());
            members.add(0,member);
        }
        // check if enough space in screen
        int width = CommonUtils.dpToPx(memberHolderBar.getContext(), 40);
        // Slots are 40 dp wide. The slot count is getPendingCount less 20 dp, divided by a slot
        // width, less one. Example at 1 px per dp with 360: (360 - 20) / 40 = 8, so 7 slots.
        int maxPossible = (TuApplication.getInstance().getPendingCount() - CommonUtils.dpToPx(memberHolderBar.getContext(), 20)) / width;
        maxPossible -= 1;

        boolean needsMask = false;
        if(members.size() > maxPossible){
            needsMask = true;
        }

        int countView = 0;
        for(Member member : members){
            if(countView >= maxPossible) break;

            View view = getLayoutInflater().inflate(R.layout.cell_album_member_bar_item, null, false);
            ImageView image = (ImageView) view.findViewById(R.id.cell_comment_liker_bar_avatar);
            if(image != null){
                memberHolderBar.addView(view);
                if(member.getUserId() == user.getUid()){
                    image.setAlpha(0.5f);
                }
                String imageUrl = ServerUrls.getAvatarUrl(member.getUserId());
                ImageLoader.getInstance().displayImage(imageUrl, image, imageOptions);
            }

            // When members overflow, the last slot shown gets the mask and the total member count.
            // Example: 10 members and 7 slots put "10" on the seventh avatar.
            if (countView == maxPossible - 1 && needsMask) {
                ImageView mask = (ImageView) (view.findViewById(R.id.cell_comment_liker_bar_mask));
                mask.setVisibility(View.VISIBLE);
                TextView countText = (TextView) view.findViewById(R.id.member_count);

                countText.setText(""+members.size());
                countText.setVisibility(View.VISIBLE);
            }

            countView ++;
        }

        // The add-member cell is appended after the avatars and gets its own click listener.
        View view = getLayoutInflater().inflate(R.layout.cell_album_member_bar_item, null, false);
        ImageView image = (ImageView) view.findViewById(R.id.cell_comment_liker_bar_avatar);
        if(image != null){
            memberHolderBar.addView(view);
            image.setImageResource(R.drawable.album_add_member);
        }

        view.setOnClickListener(new AlbumAddMemberClickListener(this));

        }



}
