/*
 * Shows a swipeable pager of live-album items, both photos and videos, in the order of the shared
 * content index, with a header and footer that describe the item on screen. For each page the
 * adapter takes the index entry at that position from ContentIndexManager, loads the item from
 * LiveContentManager, and builds an ImageDetailFragment from it. showPhotoInfo repeats that lookup
 * for currentPosition, stores the item in currentPhoto, and fills in the like, comment,
 * description, uploader, time and address views. Most action handlers read currentPhoto, so they
 * depend on showPhotoInfo having found an item first. Results of downloads and saves arrive as
 * EventBus events, and the activity receives them only between onResume and onPause.
 */
package com.calsavan.photobrowser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.activities.ChangePhotoDescActivity;
import com.calsavan.tuproject.activities.ForwardingAlbumActivity;
import com.calsavan.tuproject.activities.PhotoDetailsActivity;
import com.calsavan.tuproject.activities.live.LiveCommentActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentIndex;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.EventPayload;
import com.calsavan.tuproject.event.ViewEvent;
import com.calsavan.tuproject.manager.ContentIndexManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.task.DownloadTask;
import com.calsavan.tuproject.task.FileDownloadTask;
import com.calsavan.tuproject.task.PhotoLikeRequest;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.PhotoUploadHelper;
import com.calsavan.tuproject.utils.StoragePaths;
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

public class LiveImagePagerActivity extends TuBaseActivity {

    @Bind(R.id.pager) HackyViewPager mPager;
    @Bind(R.id.nav_caption) TextView nav_caption;
    @Bind(R.id.nav_left_image) ImageView left_nav_imageview;

    @Bind(R.id.prompt_bar_change_desc) Button prompt_bar_change_desc;

    @Bind(R.id.prompt_bar) View moreBar;
    @Bind(R.id.prompt_bar_confirm_dialog) View prompt_bar_confirm_dialog;
    @Bind(R.id.prompt_bar_confirm_dialog_delete) Button deleteConfirmButton;
    @Bind(R.id.prompt_bar_confirm_dialog_cancel) Button deleteCancelButton;


    @Bind(R.id.address_holder) View addressHolder;

    @Bind(R.id.prompt_bar_delete) Button deletePhotoButton;

    @Bind(R.id.prompt_bar_downloadoriginal) Button downloadOriginalPhotoButton;
    @Bind(R.id.prompt_bar_saveinsystemalbum) Button downloadThumbnailPhotoButton;

    @Bind(R.id.prompt_bar_report) View reportView;

    @Bind(R.id.nav_right_image) ImageView right_nav_imageview;

    @Bind(R.id.layout_photo_footer_bar) View footer;
    @Bind(R.id.layout_content_nav) View header;
    @Bind(R.id.photo_footer_bar_like) ImageView like_flag;

    @Bind(R.id.like_count) TextView like_count;
    @Bind(R.id.comment_count) TextView comment_count;


    @Bind(R.id.footer_bar_desc_input) TextView footer_bar_desc_input;
    @Bind(R.id.footer_bar_desc_input_holder) LinearLayout footer_bar_desc_input_holder;


    @Bind(R.id.cell_user_avatar) ImageView userAvatarImageView;
    @Bind(R.id.cell_user_name) TextView userNameTextView;
    @Bind(R.id.cell_location) TextView locationTextView;
    @Bind(R.id.cell_shoot_time) TextView shootTimeTextView;

    /**
     * The field is static, so all instances share one dialog. showLoadingDialog rebuilds it when
     * it belongs to another activity, and onDestroy dismisses it only when this activity owns it.
     */
    static SweetAlertDialog loadingDialog = null;

    private class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        /**
         * The pager has exactly this many pages. onCreate sets it once from the index count, and
         * nothing else changes it.
         */
        private int count;

        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        public void setCount(int c){
            count = c;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // When the index entry or its content is missing, the adapter returns an empty
            // fragment with blank URLs and size 0, so every position still has a page.
            ContentIndex index = ContentIndexManager.getInstance().getIndexAt(position);
            if(index == null){
                fragment = ImageDetailFragment.newInstance("","","",0);
            } else {
                String url = "";
                String videoOriginalUrl = "";
                String videoPath = "";
                LiveContent c = findPhoto(index.getAlbumId(),index.getContentId());
                if(c != null) {
                    // All three values are worked out for every found item, but each branch below
                    // passes on only the ones its type needs.
                    url = ServerUrls.getThumbnailDefaultUrl(c.getActualPhotoId());
                    videoOriginalUrl = ServerUrls.getThumbnailUrl(c.getActualPhotoId());
                    videoPath = StoragePaths.resolveVideoPath(c.getTitle(), c.getActualPhotoId());
                }

                if(c == null){
                    fragment = ImageDetailFragment.newInstance("","","",0);
                }else if(c.getContentType()!=1 && c.getContentType()!=3){
                    //图片类型
                    fragment =  ImageDetailFragment.newInstance(url,videoOriginalUrl,"",c.getSize());
                }else{
                    //视频类型
                    fragment =  ImageDetailFragment.newInstance(url,"",videoPath,c.getSize());
                }
            }
            return fragment;
        }

        /**
         * Delegates straight to FragmentStatePagerAdapter, which saves and drops the fragment for
         * a page that has left the pager's range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            super.destroyItem(container,position,object);
        }
    }
    private PhotoPagerAdapter pagerAdapter;

    private int photoCount;
    /**
     * Starts from the intent's "position" extra or from saved state, and is the position
     * showPhotoInfo reads the item for.
     */
    int currentPosition;
    /**
     * Stays null until showPhotoInfo finds an item. onForwardClicked, onLikeClicked,
     * onCommentClicked, openDescEditor and isAppInForeground read it directly, so they need it to
     * be set.
     */
    LiveContent currentPhoto;


    @OnClick(R.id.prompt_bar_cancel)
    public void onCancelClicked(View view) {
        moreBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.prompt_bar_details)
    public void onPhotoDetailskClicked(View view){
        // The details entry and the address tap both open the same details screen through
        // isAppInForeground.
        isAppInForeground();
    }

    @OnClick(R.id.prompt_bar_change_desc)
    public void onChangePhotoDescClicked(View view){
        openDescEditor();
    }

    @OnClick(R.id.prompt_bar_change_tag)
    public void onChangePhotoTagClicked(View view){

    }

    /**
     * Opens PhotoDetailsActivity for currentPhoto, passing the content, album and actual photo ids
     * with type 1. It then closes the more bar and logs an analytics event.
     */
    protected void isAppInForeground(){
        Intent intent = new Intent(this, PhotoDetailsActivity.class);
        intent.putExtra("photoID", currentPhoto.getContentId());
        intent.putExtra("albumID", currentPhoto.getAlbumId());
        intent.putExtra("actID", currentPhoto.getActualPhotoId());
        intent.putExtra("type", 1);
        startActivity(intent);
        moreBar.setVisibility(View.GONE);


        MobclickAgent.onEvent(this, "LivePhotoBrowserPageLocationClicked");
    }

    @OnClick(R.id.prompt_bar_report)
    public void onReportClicked(View view){
        try{
            // Looks the item up again in LiveContentManager rather than using currentPhoto
            // directly, so the uploader name in the report comes from the stored record.
            LiveContent c = findPhoto(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if (c != null) {
                String urlStr = ServerUrls.getThumbnailDefaultUrl(c.getActualPhotoId());
                // The report text is built from the uploader name and the default thumbnail URL of
                // the item.
                String msg = String.format(this.getString(R.string.repost_illegal_content2),c.getUploaderName(),urlStr);

                String username = TuApplication.getInstance().getCurrentUser().getName();
                // ACTION_SENDTO with a mailto URI matches only email apps. When none is installed,
                // startActivity throws, and the catch below shows the no-email toast.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:feedback@mail.example"));
                data.putExtra(Intent.EXTRA_SUBJECT, String.format(this.getString(R.string.feedback_email_title),username));
                data.putExtra(Intent.EXTRA_TEXT, msg);
                this.startActivity(data);
                moreBar.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any exception in the block ends up here, including one from a null currentPhoto or
            // current user, and the more bar stays open.
            ToastUtils.show(this.getString(R.string.no_email_config),this);
        }
    }

    @OnClick(R.id.prompt_bar_redownload_video)
    public void onRedownloadVideoClicked(View view){
        moreBar.setVisibility(View.GONE);
        if(currentPhoto!=null){
            LiveContent c = findPhoto(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if(c!=null){
                // Deletes the file at the default video path first, so downloadVideo fetches the
                // video again. That download still goes through the network and Wi-Fi checks in
                // startVideoDownload.
                FileUtils.deleteFile(StoragePaths.getDefaultVideoPath(c.getActualPhotoId()));
                downloadVideo();
            }
        }

    }

    @OnClick(R.id.address_holder)
    public void onAddressClicked(View view) {
        isAppInForeground();
    }

    @OnClick(R.id.prompt_bar_downloadoriginal)
    public void onDownloadOriginalClicked(View view){
        MobclickAgent.onEvent(this, "LivePhotoBrowserDownloadOriginalClicked");

        if(currentPhoto!=null){
            LiveContent c = findPhoto(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if (c != null) {
                // The free-space check runs before any download. When it fails, the method returns
                // early with only a toast and leaves the more bar open.
                if(!StoragePaths.hasEnoughSpace()){
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.no_enough_space),TuApplication.getInstance());
                    return;
                }else{
                    if(c!=null){
                        String url = ServerUrls.getOriginalUrl(c.getActualPhotoId());
                        String filePath = StoragePaths.getPhotoFilePath(c.getContentId());
                        // The original image is saved to a path keyed by the content id, the same
                        // path used when saving a photo to the album.
                        new FileDownloadTask(this, filePath, url, false).start();
                    }
                }
                moreBar.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.prompt_bar_sharing)
    public void onSharingClicked(View view){
        MobclickAgent.onEvent(this, "LivePhotoBrowserPageSharingClicked");
        if(currentPhoto!=null){
            LiveContent holder = findPhoto(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if (holder!=null) {
                // Sharing is allowed only for orientation 0 or 4. Any other value shows an error
                // toast and returns with the more bar still open.
                if(holder.getOrientation()!= 0 && holder.getOrientation()!= 4){
                    ToastUtils.show(this.getString(R.string.sharing_content_error),this);
                    return;
                }
                if((holder.getContentType()==1)||(holder.getContentType()==3)){
                    PhotoUploadHelper.uploadPhotoByFlag(this,holder.getAlbumId(),holder.getActualPhotoId(),holder.getContentId(),true);
                }else {
                    PhotoUploadHelper.uploadPhotoByFlag(this,holder.getAlbumId(),holder.getActualPhotoId(),holder.getContentId(),true);
                }
                moreBar.setVisibility(View.GONE);
            }
        }
    }

    /*
    * 点击转发按钮
    *
    * */
    @OnClick(R.id.prompt_bar_forward)
    public void onForwardClicked(View view){
        MobclickAgent.onEvent(this, "LivePhotoBrowserPageForwardClicked");

        Intent intent = new Intent(this, ForwardingAlbumActivity.class);

        // Forwarding takes a list, and here it holds one ListPhotoItem carrying just the content,
        // album and actual photo ids of currentPhoto.
        ArrayList<ListPhotoItem> holders = new ArrayList();
        ListPhotoItem holder = new ListPhotoItem();
        holder.setContentId(currentPhoto.getContentId());
        holder.setAlbumId(currentPhoto.getAlbumId());
        holder.setActualPhotoId(currentPhoto.getActualPhotoId());
        holders.add(holder);

        intent.putParcelableArrayListExtra("photolist",holders);
        intent.putExtra("type", 1);
        startActivity(intent);
        moreBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.prompt_bar_saveinsystemalbum)
    public void onSaveInSystemAlbumClicked(View view){
        MobclickAgent.onEvent(this, "LivePhotoBrowserPageSaveClicked");

        if(currentPhoto!=null){
            LiveContent c = findPhoto(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if (c != null) {
                if(!StoragePaths.hasEnoughSpace()){
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.no_enough_space),TuApplication.getInstance());
                    return;
                }else{
                    if(c!=null){

                        // For video types, a file already present at the resolved path is only
                        // scanned into the media store and reported as saved. Otherwise a download
                        // starts with needNotify true, the case the ViewEvent handler treats as a
                        // save.
                        if((c.getContentType()==1)||(c.getContentType()==3)){
                            String url = ServerUrls.getVideoUrl(currentPhoto.getActualPhotoId());
                            String filePath = StoragePaths.resolveVideoPath(currentPhoto.getTitle(), currentPhoto.getActualPhotoId());
                            if(FileUtils.fileExists(filePath)){
                                ToastUtils.show(this.getString(R.string.photobrowser_saveinalbum_succ),this);
                                StoragePaths.scanVideoFile(this,filePath);
                            }else{
                                startVideoDownload(filePath, url, true, c.getSize());
                            }
                        }else{
                            String targetPhotoUrl = "";
                            // Orientations 0 and 4 load from the server's default thumbnail. Any
                            // other orientation loads from a file URI built from the item's tags
                            // value.
                            if(c.getOrientation()==0 || c.getOrientation()==4){
                                targetPhotoUrl = ServerUrls.getThumbnailDefaultUrl(c.getActualPhotoId());
                            }else{
                                //for local photo case
                                targetPhotoUrl = "file:///" + c.getTags();
                            }
                            String filePath = StoragePaths.getPhotoFilePath(c.getContentId());
                            File targetFile = new File(filePath);

                            // The image loader fetches or decodes the bitmap and passes it to
                            // SaveToAlbumLoadListener together with the target file under the
                            // photo path.
                            ImageLoader.getInstance().loadImage(targetPhotoUrl, new SaveToAlbumLoadListener(this, targetFile));
                        }

                    }
                }
                moreBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles only payloads that are not selected, where the title carries a file path. An empty
     * path is ignored. If the file exists it is scanned into the media store with a success toast,
     * otherwise a failure toast is shown.
     */
    public void onEventMainThread(EventPayload ep) {
        if(!ep.getSelected()){
            if(ep.getTitle().length()==0)
                return;

            File f = new File(ep.getTitle());
            if(f.exists()){
                ToastUtils.show(this.getString(R.string.photobrowser_saveinalbum_succ),this);
                StoragePaths.scanPhotoFile(this,ep.getTitle());
            }else{
                ToastUtils.show(this.getString(R.string.photobrowser_saveinalbum_failed),this);
            }
        }
    }

    @OnClick(R.id.prompt_bar_confirm_dialog_delete)
    public void deletePhoto(View view){

    }

    @OnClick(R.id.prompt_bar_confirm_dialog_cancel)
    public void cancelDialog(View view){
        prompt_bar_confirm_dialog.setVisibility(View.GONE);
    }

    /**
     * Opens the confirm panel and closes the more bar, so only one of the two panels is visible at
     * a time.
     */
    @OnClick(R.id.prompt_bar_delete)
    public void onDeleteClicked(View view){
        prompt_bar_confirm_dialog.setVisibility(View.VISIBLE);
        moreBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.footer_bar_desc_input_holder)
    public void onDescHolderClicked(View view){
        openDescEditor();
    }

    /**
     * The uploader may edit the description (couldChange true). Other users only view it, so with
     * no description there is nothing to show and the method returns quietly. For example, a
     * viewer with desc "" gets no screen, while desc "sunset" opens the screen in read-only mode.
     */
    protected void openDescEditor(){
        moreBar.setVisibility(View.GONE);
        boolean change = false;
        UserInfo info = TuApplication.getInstance().getCurrentUser();
        String name = currentPhoto.getDesc();
        if(currentPhoto.getUploaderId()==info.getUid())
            change = true;
        if(!change && (name==null || name.length()==0))
            return;

        MobclickAgent.onEvent(this, "LivePhotoBrowserPageDescClicked");

        Intent intent = new Intent(this, ChangePhotoDescActivity.class);
        intent.putExtra("albumID",currentPhoto.getAlbumId());
        intent.putExtra("contentID",currentPhoto.getContentId());
        intent.putExtra("couldChange",change);
        intent.putExtra("name",name);
        intent.putExtra("type", 1);
        startActivity(intent);
    }


    @OnClick(R.id.nav_return)
    public void onBackClicked(View view){
        // The exit animation is set after finish, the same order onBackPressed uses.
        finish();
        overridePendingTransition(R.anim.out_to_right,R.anim.in_from_left);
    }
    /**
     * Builds a cancelable progress dialog only when there is none or it belongs to another
     * activity, and otherwise reuses it. It does not show the dialog; the caller calls show.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != this) {
            loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.setOwnerActivity(this);
            loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            loadingDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
            loadingDialog.setCancelable(true);
        }
    }

    @OnClick(R.id.photo_footer_bar_like)
    public void onLikeClicked(View view){
        // likeUids acts as a 0/1 flag for whether the current user likes the item. Toggling works
        // like this: lu 0 and lc 5 become 1 and 6, and lu 1 and lc 0 become 0 and -1, which is
        // then clamped to 0.
        int lu = currentPhoto.getLikeUids();
        long lc = currentPhoto.getLikeCount();
        if(lu == 0){
            lu = 1;
            lc++;
        }else{
            lu = 0;
            lc--;
            if(lc < 0) lc = 0;
        }
        // The new flag and count are not written back here. They go with the request to
        // FavoriteResponseHandler, which receives the server's answer.
        final UserInfo currentUser = TuApplication.getInstance().getCurrentUser();

        showLoadingDialog();
        loadingDialog.show();

        PhotoLikeRequest.send(false,
                "http://api.sharing.example/server_v4/like/like_v4.php",
                PhotoLikeRequest.buildPhotoLikeParams("http://api.sharing.example/server_v4/like/like_v4.php",currentUser.getUid(),currentPhoto.getContentId(),
                        currentPhoto.getAlbumId(), lu, currentPhoto.getOwnerId(), currentPhoto.getActualPhotoId(),currentUser.getSyncNonce(),
                        currentUser.getIntro(), currentPhoto.getContentType(), currentPhoto.getContentDuration()),
                new FavoriteResponseHandler(this, lu, lc));

        MobclickAgent.onEvent(this, "LivePhotoBrowserPageLikeClicked");
    }

    @OnClick(R.id.photo_footer_bar_comment)
    public void onCommentClicked(View view){
        // Besides the ids, the comment screen receives the content type and duration, and the
        // item's title as "nativeImageID".
        Intent intent = new Intent(this, LiveCommentActivity.class);
        intent.putExtra("photoID", currentPhoto.getContentId());
        intent.putExtra("albumID", currentPhoto.getAlbumId());
        intent.putExtra("actID", currentPhoto.getActualPhotoId());
        intent.putExtra("contentType", currentPhoto.getContentType());
        intent.putExtra("contentDuration", currentPhoto.getContentDuration());
        intent.putExtra("nativeImageID", currentPhoto.getTitle());
        startActivity(intent);

        MobclickAgent.onEvent(this, "LivePhotoBrowserPageCommentClicked");
    }

    @OnClick(R.id.photo_footer_bar_more)
    public void onMoreClicked(View view){
        // Shows the bar, then sets each button's visibility for the current item.
        moreBar.setVisibility(View.VISIBLE);
        updateMoreBar(moreBar);
    }

    /**
     * Refresh events re-read the current item. For SHOW_HIDE_BAR, getTime selects a mode: 1 hides
     * the header and footer, 2 shows them, and any other value toggles them. For example, a toggle
     * while the header is hidden shows both and logs fullscreen "0".
     */
    public void onEventMainThread(BusEvent event){
        if(event.getType()== BusEvent.EventType.REFRESH_COMMENT || event.getType() == BusEvent.EventType.REFRESH_LIKE
                || event.getType() == BusEvent.EventType.FRESH_NEW_FUN_ONTAB){
            showPhotoInfo(currentPosition);
        }else if(event.getType() == BusEvent.EventType.SHOW_HIDE_BAR) {
            if(event.getTime() == 1){
                header.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
            }else if(event.getTime() == 2){
                header.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
            }else{
                HashMap map = new HashMap();
                // The header's visibility decides the toggle, and the footer always follows it.
                if(header.getVisibility() == View.GONE){
                    header.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.VISIBLE);
                    map.put("fullscreen","0");
                }else{
                    header.setVisibility(View.GONE);
                    footer.setVisibility(View.GONE);
                    map.put("fullscreen","1");
                }
                MobclickAgent.onEvent(this, "PhotoBrowserPagePhotoClicked",map);
            }
        }else if(event.getType()==BusEvent.EventType.DOWNLOAD_VIDEO){
            downloadVideo();
        } else if(event.getType()==BusEvent.EventType.NEED_TO_DOWNLOAD_VIDEO){
            showRedownloadVideoDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the shared dialog only when this activity owns it, so a dialog that belongs to
        // another activity is left open.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == this) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        ButterKnife.bind(this);

        // If counting the indexes throws, the splash screen is started and photoCount stays 0. The
        // rest of onCreate still runs, leaving a pager with no pages.
        try{
            photoCount = (int)ContentIndexManager.getInstance().countIndexes();
        }catch (Exception e){
            startSplashActivity();
        }

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);

        // The extra is read as a long and cast to int.
        currentPosition = (int) getIntent().getLongExtra("position", 0);

        reportView.setVisibility(View.VISIBLE);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setCount(photoCount);
        mPager.setAdapter(pagerAdapter);


        // The caption is first formatted with 1 and the page count, whatever the starting position
        // is.
        String caption = getString(R.string.viewpager_indicator,1,mPager.getAdapter().getCount());
        nav_caption.setText(caption);


        mPager.setOnPageChangeListener(new PageChangeListener2(this));


        // A saved position replaces the intent's position, so recreating the activity returns to
        // the page that was on screen.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        mPager.setCurrentItem(currentPosition);
    }

    /**
     * Clears the description first. If the index entry or the item is missing, the method returns
     * early and leaves currentPhoto and the other views as they were.
     */
    protected void showPhotoInfo(int currentPosition){
        footer_bar_desc_input.setText("");
        ContentIndex index = ContentIndexManager.getInstance().getIndexAt(currentPosition);
        if (index == null) return;

        LiveContent c = findPhoto(index.getAlbumId(), index.getContentId());
        if (c == null) return;
        currentPhoto = c;

        String desc = currentPhoto.getDesc();
        if(desc == null || desc.length() == 0){
            footer_bar_desc_input_holder.setVisibility(View.GONE);
        } else{
            footer_bar_desc_input.setText(desc);
            footer_bar_desc_input_holder.setVisibility(View.VISIBLE);
        }



        int liked = c.getLikeUids();
        // A flag value of 1 shows the liked icon, and any other value shows the plain icon.
        if (liked == 1) {
            like_flag.setImageResource(R.drawable.imagelist_liked);
        } else {
            like_flag.setImageResource(R.drawable.imagelist_like);
        }

        long tmp = c.getLikeCount();
        // A count of zero is hidden and its text is reset, so a stale number does not appear when
        // the view becomes visible again.
        if (tmp == 0) {
            like_count.setVisibility(View.GONE);
            like_count.setText("0");
        } else {
            like_count.setVisibility(View.VISIBLE);
            like_count.setText(tmp + "");
        }

        tmp = c.getCommentCount();
        if (tmp == 0) {
            comment_count.setVisibility(View.GONE);
            comment_count.setText("0");
        } else {
            comment_count.setVisibility(View.VISIBLE);
            comment_count.setText(tmp + "");
        }


        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();
        String url = ServerUrls.getAvatarUrl(c.getUploaderId());
        ImageLoader.getInstance().displayImage(url, userAvatarImageView, options);

        // The creation time is turned into a string before being passed to the date formatter.
        String shootTime = DateUtils.formatSlashDate(String.valueOf(c.getCreateTime()));
        shootTimeTextView.setText(shootTime);

        String address = c.getAddress();
        // A real address is shown as it is. Without one, a nonzero latitude shows a generic
        // shot-location label, and otherwise the row is hidden. For example, address "(null)" with
        // latitude 31.2 shows the label.
        if(address.length() > 0 && !address.equalsIgnoreCase("(null)")){
            addressHolder.setVisibility(View.VISIBLE);
            locationTextView.setText(address);
        }else if(c.getLatitude() != 0) {
            addressHolder.setVisibility(View.VISIBLE);
            locationTextView.setText(getString(R.string.shoot_addr));
        }else{
            addressHolder.setVisibility(View.GONE);
            locationTextView.setText("");
        }


        String name = c.getUploaderName();
        userNameTextView.setText(name);


        // Sets the fixed button set for live items: delete, change description and download
        // original are hidden, and save is shown. updateMoreBar later shows change description
        // again for the uploader.
        deletePhotoButton.setVisibility(View.GONE);
        prompt_bar_change_desc.setVisibility(View.GONE);
        downloadOriginalPhotoButton.setVisibility(View.GONE);
        downloadThumbnailPhotoButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events arrive only while the
        // activity is in front. The refresh then picks up changes made on the comment or
        // description screens.
        EventBus.getDefault().register(this);
        showPhotoInfo(currentPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page actually on screen, which onCreate restores in place of the intent extra.
        outState.putInt("STATE_POSITION", mPager.getCurrentItem());
    }

    protected LiveContent findPhoto(long albumid, long photoid ){
        // Every lookup in this class goes through this method, by album id and content id.
        return LiveContentManager.getInstance().getLiveContent(albumid,photoid);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the same slide transition as the navigation back button.
        overridePendingTransition(R.anim.out_to_right,R.anim.in_from_left);
    }

    /**
     * Hides the tag option, shows change description only to the uploader, and shows re-download
     * only for video types 1 and 3 with orientation 0 or 4.
     */
    private void updateMoreBar(View moreView){
        moreView.findViewById(R.id.prompt_bar_change_tag).setVisibility(View.GONE);

        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        long upid = currentPhoto.getUploaderId();
        if(upid == currentUser.getUid()){
            moreView.findViewById(R.id.prompt_bar_change_desc).setVisibility(View.VISIBLE);
        }else{
            moreView.findViewById(R.id.prompt_bar_change_desc).setVisibility(View.GONE);
        }

        int contentType = currentPhoto.getContentType();
        int orientation = currentPhoto.getOrientation();
        if((contentType==3||contentType==1)&&(orientation==0 || orientation == 4)){
            moreView.findViewById(R.id.prompt_bar_redownload_video).setVisibility(View.VISIBLE);
        }else{
            moreView.findViewById(R.id.prompt_bar_redownload_video).setVisibility(View.GONE);
        }
    }

    protected void downloadVideo(){
        String url = ServerUrls.getVideoUrl(currentPhoto.getActualPhotoId());
        String filePath = StoragePaths.resolveVideoPath(currentPhoto.getTitle(), currentPhoto.getActualPhotoId());
        // Passes needNotify false, the case the ViewEvent handler reports as a plain load rather
        // than an album save.
        startVideoDownload(filePath, url, false, currentPhoto.getSize());
    }

    /**
     * With no network the method does nothing. On Wi-Fi the download starts at once. On any other
     * network a confirm dialog appears, and its listener receives the same arguments to start the
     * download later.
     */
    protected void startVideoDownload(String filePath, String url, boolean needNotify, long fileSize){
        if( NetworkUtils.isNetworkAvailable()){
            if(NetworkUtils.isWifiConnected()){
                new DownloadTask(this, filePath, url, needNotify, fileSize).start();
            }else{
                final PromptDialog pd = new PromptDialog(this,R.style.TANCStyle,
                        getString(R.string.download_video_alert_dlg_caption),
                        getString(R.string.download_video_alert_dlg_desc),
                        getString(R.string.download_video_alert_dlg_cancel),
                        getString(R.string.download_video_alert_dlg_ok),
                        R.layout.dialog_releasestorage);
                pd.setListener(new ConfirmTaskDialogListener(this, pd, filePath, url, needNotify, fileSize));
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.show();
            }
        }

    }

    /**
     * Event Bus function
     * Notify user when Downloading finished.
     */
    public void onEventMainThread(ViewEvent ep) {
        // The title carries the file path, and an empty path is ignored. For an existing file,
        // selected means an album save, which is scanned and reported as saved; otherwise the
        // video is reported as loaded. A missing file shows the failure toast.
        if(ep.getTitle().length()==0)
            return;
        File f = new File(ep.getTitle());
        if(f.exists()){
            if(ep.getSelected()){
                ToastUtils.show(this.getString(R.string.photobrowser_saveinalbum_succ),this);
                StoragePaths.scanVideoFile(this, ep.getTitle());
            }else{
                ToastUtils.show(this.getString(R.string.videoloaded_succ),this);
            }
        }else{
            ToastUtils.show(this.getString(R.string.photobrowser_saveinalbum_failed),this);
        }
    }

    /**
     * Runs when a NEED_TO_DOWNLOAD_VIDEO bus event arrives. ReloadDialogListener receives the
     * dialog and handles its buttons.
     */
    protected void showRedownloadVideoDialog(){
        PromptDialog redownloadDialog = new PromptDialog(this, R.style.TANCStyle,
                getString(R.string.redownload_video_alert_dlg_caption),
                getString(R.string.redownload_video_alert_dlg_desc),
                getString(R.string.redownload_video_alert_dlg_cancel),
                getString(R.string.download_video_alert_dlg_ok), R.layout.dialog_releasestorage);
        redownloadDialog.setListener(new ReloadDialogListener(this, redownloadDialog));
        redownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        redownloadDialog.show();
    }
}
