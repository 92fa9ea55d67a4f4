/*
 * Full-screen pager activity that shows the photos and videos of an album, a collection or the
 * whole content index, with header and footer bars and a "more" prompt bar of actions. onCreate
 * reads the album, source and collection settings from saved state or intent extras, counts the
 * pages for that source and installs PhotoPagerAdapter, which builds one ImageDetailFragment per
 * ContentIndex position. onResume registers with EventBus and loads the current page on a
 * background thread; onPause unregisters, so the onEventMainThread handlers only run while the
 * screen is in front. The click handlers all act on the shared currentPhoto field. Deletes,
 * finished loads and refresh events recount the pages and rebuild or refresh the pager.
 */
package com.calsavan.photobrowser;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.calsavan.tuproject.activities.ChangePhotoDescActivity;
import com.calsavan.tuproject.activities.ChangePhotoTagActivity;
import com.calsavan.tuproject.activities.CommentActivity;
import com.calsavan.tuproject.activities.ForwardingAlbumActivity;
import com.calsavan.tuproject.activities.PhotoDetailsActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.ContentIndex;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.EventPayload;
import com.calsavan.tuproject.event.ViewEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.ContentIndexManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.task.DeleteFilesTask;
import com.calsavan.tuproject.task.DownloadTask;
import com.calsavan.tuproject.task.FileDownloadTask;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.PhotoUploadHelper;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片浏览的框架Activity;
 */
@SuppressWarnings("deprecation")
public class ImagePagerActivity extends TuBaseActivity {

    /**
     * Top bar. SHOW_HIDE_BAR events hide and show it together with footer, and the toggle case
     * checks only header's visibility, so the two views must stay in step.
     */
    @Bind(R.id.layout_content_nav)
    View header;
    @Bind(R.id.layout_photo_footer_bar)
    View footer;
    @Bind(R.id.pager)
    HackyViewPager mPager;

    /**
     * Pager index of the page being shown. It comes from the "position" intent extra on a fresh
     * start and from "STATE_POSITION" on restore, and is moved after a delete; loadPage and
     * setCurrentItem use it.
     */
    int position;
    /**
     * Page count given to the adapter. sourceType picks how it is counted: 0 counts the contents
     * of albumId, 1 counts collectionType, and any other value uses totalCount.
     */
    int photoCount;
    @Bind(R.id.cell_location)
    TextView locationTextView;
    @Bind(R.id.cell_shoot_time)
    TextView shootTimeTextView;
    @Bind(R.id.address_holder)
    View addressHolder;
    @Bind(R.id.photo_footer_bar_like)
    ImageView like_flag;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_right_image)
    ImageView right_nav_imageview;
    @Bind(R.id.like_count)
    TextView like_count;
    @Bind(R.id.comment_count)
    TextView comment_count;

    @Bind(R.id.cell_user_avatar)
    ImageView userAvatarImageView;
    @Bind(R.id.cell_user_name)
    TextView userNameTextView;
    /**
     * Prompt bar opened by the "more" button; most actions hide it again after they run.
     */
    @Bind(R.id.prompt_bar)
    View moreBar;

    @Bind(R.id.footer_bar_desc_input_holder)
    LinearLayout footer_bar_desc_input_holder;
    @Bind(R.id.footer_bar_desc_input)
    TextView footer_bar_desc_input;
    /**
     * Content that the footer and prompt-bar actions work on. Several handlers dereference it
     * without a null check, so it must be set before those controls can be used.
     */
    Content currentPhoto;
    /**
     * Inline delete confirmation. onDeleteClicked shows it; the cancel button or a delete that
     * leaves photos hides it.
     */
    @Bind(R.id.prompt_bar_confirm_dialog)
    View prompt_bar_confirm_dialog;
    /**
     * Starts out as one of a pair with downloadThumbnailPhotoButton. When UPLOAD_ORIGINAL_DONE
     * matches the current photo, this one is shown and the other is hidden.
     */
    @Bind(R.id.prompt_bar_downloadoriginal)
    Button downloadOriginalPhotoButton;
    @Bind(R.id.prompt_bar_saveinsystemalbum)
    Button downloadThumbnailPhotoButton;
    @Bind(R.id.prompt_bar_confirm_dialog_cancel)
    Button deleteCancelButton;
    @Bind(R.id.prompt_bar_confirm_dialog_delete)
    Button deleteConfirmButton;
    @Bind(R.id.prompt_bar_delete)
    Button deletePhotoButton;
    @Bind(R.id.prompt_bar_change_desc)
    Button prompt_bar_change_desc;

    /**
     * Restored from the "type" key. It selects how photoCount is counted, and REFRESH_CONTENT
     * recounts only when it is 2.
     */
    int sourceType = 0;
    int collectionType = 0;
    long albumId = 0L;
    int pageLimit = 200;
    /**
     * Number of all content indexes. It is recounted at creation, after a delete and when a
     * thumbnail load finishes, and it serves as photoCount for the index-wide source.
     */
    int totalCount = 0;
    int sortType = 0;
    /**
     * Reset to false whenever a thumbnail-load-done event arrives, whether or not the event
     * carries data.
     */
    boolean loading = false;

    final String simpleName = this.getClass().getSimpleName();

    private PhotoPagerAdapter pagerAdapter;
    /**
     * Caches images in memory and on disk and shows pic_default for an empty or failed URI.
     * RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves bitmap memory for large
     * photos.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.pic_default)
            .showImageOnFail(R.drawable.pic_default)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(false)
            .build();

    @OnClick(R.id.prompt_bar_cancel)
    public void onCancelClicked(View v) {
        moreBar.setVisibility(View.GONE);
    }

    /**
     * Opens the details screen with the content id, album id and actual photo id of currentPhoto,
     * the same extras onAddressClicked sends except for the location.
     */
    @OnClick(R.id.prompt_bar_showdetails)
    public void onPhotoDetailskClicked(View v) {
        Intent intent = new Intent(ImagePagerActivity.this, PhotoDetailsActivity.class);
        intent.putExtra("photoID", currentPhoto.getContentId());
        intent.putExtra("albumID", currentPhoto.getAlbumId());
        intent.putExtra("actID", currentPhoto.getActualPhotoId());
        startActivity(intent);

        moreBar.setVisibility(View.GONE);
        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageMetaClicked");
    }

    /**
     * The bar is hidden before the checks, so it closes even on the early return. The uploader may
     * always edit; other users only get a read-only view, and only if a description exists.
     * Otherwise a toast is shown and nothing opens.
     */
    @OnClick(R.id.prompt_bar_change_desc)
    public void onChangePhotoDescClicked(View v) {
        String desc = "";

        moreBar.setVisibility(View.GONE);

        ContentDesc contentDesc = ContentDescManager.getInstance().getContentDesc(currentPhoto.getAlbumId(), currentPhoto.getContentId());
        boolean couldChange = false;
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        // Example: uploader id 42 and current uid 42 give couldChange true even with no stored
        // description, so the editor opens with empty text.
        if (currentPhoto.getUploaderId() == user.getUid()) {
            couldChange = true;
        }
        else {
            if (contentDesc == null) {
                ToastUtils.show(getString(R.string.image_no_desc_prompt), this);
                return;
            }
            else {
                couldChange = false;
            }
        }
        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageDescClicked");

        if (contentDesc != null) {
            desc = contentDesc.getText();
        }

        // getText may return null; it is normalised to "" so the "name" extra is never null.
        if (desc == null) {
            desc = "";
        }

        Intent intent = new Intent(ImagePagerActivity.this, ChangePhotoDescActivity.class);
        intent.putExtra("albumID", currentPhoto.getAlbumId());
        intent.putExtra("contentID", currentPhoto.getContentId());
        intent.putExtra("couldChange", couldChange);
        intent.putExtra("name", desc);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    /**
     * Deletes the cached video at the default path for the actual photo id, then isAppInForeground
     * downloads it again to the resolved video path. On mobile data the download first asks for
     * confirmation.
     */
    @OnClick(R.id.prompt_bar_redownload_video)
    public void onRedownloadVideoClicked(View v) {
        moreBar.setVisibility(View.GONE);

        if (currentPhoto == null) {
            return;
        }

        // Content is looked up again in ContentManager, so a content that has since been removed
        // ends the action quietly.
        Content c = ContentManager.getInstance().findContent(currentPhoto.getAlbumId(), currentPhoto.getContentId());
        if (c == null) {
            return;
        }

        String videoPath = StoragePaths.getDefaultVideoPath(c.getActualPhotoId());
        FileUtils.deleteFile(videoPath);
        isAppInForeground();
    }

    @OnClick(R.id.prompt_bar_change_tag)
    public void onChangePhotoTagClicked(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageTagClicked");

        moreBar.setVisibility(View.GONE);

        Intent intent = new Intent(ImagePagerActivity.this, ChangePhotoTagActivity.class);
        intent.putExtra("albumID", currentPhoto.getAlbumId());
        intent.putExtra("contentID", currentPhoto.getContentId());
        startActivity(intent);
    }

    @OnClick(R.id.address_holder)
    public void onAddressClicked(View v) {
        Intent intent = new Intent(ImagePagerActivity.this, PhotoDetailsActivity.class);
        intent.putExtra("photoID", currentPhoto.getContentId());
        intent.putExtra("albumID", currentPhoto.getAlbumId());
        intent.putExtra("actID", currentPhoto.getActualPhotoId());
        // The location extra is sent only when there is no address. Example: latitude 31.2 and
        // longitude 121.5 give "31.2,121.5".
        if (currentPhoto.getAddress() == null || "".equals(currentPhoto.getAddress())){
            intent.putExtra("location", currentPhoto.getLatitude() + "," + currentPhoto.getLongitude());
        }
        startActivity(intent);

        moreBar.setVisibility(View.GONE);
        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageLocationClicked");

    }

    /**
     * When storage is short, a toast is shown and the bar stays open. Otherwise the original-size
     * file is fetched from the server URL into the local photo file path by FileDownloadTask, and
     * the bar is closed.
     */
    @OnClick(R.id.prompt_bar_downloadoriginal)
    public void onDownloadOriginalClicked(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserDownloadOriginalClicked");
        if (currentPhoto != null) {
            Content content = ContentManager.getInstance().findContent(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if (content == null) {
                return;
            }
            if (!StoragePaths.hasEnoughSpace()) {
                ToastUtils.show(TuApplication.getInstance().getString(R.string.no_enough_space), TuApplication.getInstance());
            }
            else {
                if (content != null) {
                    String url = ServerUrls.getOriginalUrl(content.getActualPhotoId());
                    String path = StoragePaths.getPhotoFilePath(content.getContentId());
                    new FileDownloadTask(this, path, url, false).start();
                }

                moreBar.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.prompt_bar_sharing)
    public void onSharingClicked(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageSharingClicked");

        // Sharing is allowed only for source types 0 and 4; any other source shows an error toast.
        // Allowed contents go to PhotoUploadHelper.uploadPhotoByFlag with the flag false, and the
        // bar closes.
        if (currentPhoto != null) {
            Content content = ContentManager.getInstance().findContent(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if (content != null) {
                if (content.getSourceType() != 0 && content.getSourceType() != 4) {
                    ToastUtils.show(getString(R.string.sharing_content_error), this);
                }
                else {
                    if (content.getContentType() != 1 && content.getContentType() == 3) {
                    }
                    PhotoUploadHelper.uploadPhotoByFlag(this, content.getAlbumId(), content.getActualPhotoId(), content.getContentId(), false);
                    moreBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Wraps the current photo's content, album and actual ids in a one-item ListPhotoItem list and
     * passes it as the parcelable "photolist" extra to the forwarding screen.
     */
    @OnClick(R.id.prompt_bar_forwarding)
    public void onForwardClicked(View v) {
        moreBar.setVisibility(View.GONE);

        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageForwardClicked");
        Intent intent = new Intent(ImagePagerActivity.this, ForwardingAlbumActivity.class);

        ArrayList<ListPhotoItem> albumList = new ArrayList<ListPhotoItem>();

        ListPhotoItem item = new ListPhotoItem();
        item.setContentId(currentPhoto.getContentId());
        item.setAlbumId(currentPhoto.getAlbumId());
        item.setActualPhotoId(currentPhoto.getActualPhotoId());

        albumList.add(item);
        intent.putParcelableArrayListExtra("photolist", albumList);
        startActivity(intent);

    }

    /**
     * Content types 1 and 3 are handled as video, everything else as an image. When storage is
     * short, only a toast is shown and the bar stays open.
     */
    @OnClick(R.id.prompt_bar_saveinsystemalbum)
    public void onSaveInSystemAlbumClicked(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageSaveClicked");
        if (currentPhoto != null) {
            Content content = ContentManager.getInstance().findContent(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if (content == null) {
                return;
            }
            if (!StoragePaths.hasEnoughSpace()) {
                ToastUtils.show(TuApplication.getInstance().getString(R.string.no_enough_space), TuApplication.getInstance());
            }
            else {
                if (content != null) {
                    if ((content.getContentType() == 1)
                            || (content.getContentType() == 3)) {
                        String downloadURL = ServerUrls.getVideoUrl(currentPhoto.getActualPhotoId());
                        String path = StoragePaths.resolveVideoPath(currentPhoto.getNativeImageId(), currentPhoto.getActualPhotoId());
                        // If the video is already stored, it is only reported and handed to
                        // scanVideoFile. If not, startVideoDownload runs with downloadinAlbum
                        // true, which may ask first when not on Wi-Fi.
                        if (FileUtils.fileExists(path)) {
                            ToastUtils.show(getString(R.string.photobrowser_saveinalbum_succ), ImagePagerActivity.this);
                            StoragePaths.scanVideoFile(this, path);
                        }
                        else {
                            startVideoDownload(path, downloadURL, true, content.getSize());
                        }
                    }
                    else {
                        String url = "";
                        // Source types 0 and 4 load the default thumbnail from the server. Other
                        // sources load their local thumbnail through a file URI. SaveImageListener
                        // receives the loaded bitmap and the target file.
                        if (content.getSourceType() != 0 && content.getSourceType() != 4) {
                            url = "file:///" + content.getThumbPath();
                        }
                        else {
                            url = ServerUrls.getThumbnailDefaultUrl(content.getActualPhotoId());
                        }

                        String path = StoragePaths.getPhotoFilePath(content.getContentId());
                        File file = new File(path);

                        ImageLoader.getInstance().loadImage(url, new SaveImageListener(this, file));
                    }
                }
                moreBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports a saved photo. It acts only when selected is false and the title, used as a file
     * path, is non-empty. If that file exists, a success toast is shown and the path goes to
     * scanPhotoFile; otherwise a failure toast is shown.
     */
    public void onEventMainThread(EventPayload payload) {
        if (payload.getSelected() == false && payload.getTitle().length() != 0) {
            File file = new File(payload.getTitle());
            if (file.exists()) {
                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_succ), ImagePagerActivity.this);
                StoragePaths.scanPhotoFile(this, payload.getTitle());
            }
            else {
                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_failed), ImagePagerActivity.this);
            }
        }
    }

    /**
     * Order matters. Files and index entry are removed and the album summary is updated before
     * recounting, so that photoCount already excludes the deleted item when the selection is
     * clamped.
     */
    @OnClick(R.id.prompt_bar_confirm_dialog_delete)
    public void deletePhoto(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageDeleteClicked");
        if (currentPhoto != null) {
            Content content = ContentManager.getInstance().findContent(currentPhoto.getAlbumId(), currentPhoto.getContentId());
            if (content == null) {
                return;
            }
            DeleteFilesTask.deleteFiles(content, true);

            Album album = AlbumCache.getInstance().findAlbumById(currentPhoto.getAlbumId());

            if (album != null) {
                // The album count is clamped at zero. Example: a count of 0 becomes -1 and is
                // stored as 0.
                long count = album.getPhotoCount() - 1;
                album.setPhotoCount((count < 0) ? 0 : count);

                // The newest remaining content becomes the album's latest photo. With none left,
                // the latest time and id are reset to 0.
                Content latestPhoto = ContentManager.getInstance().getLatestContent(currentPhoto.getAlbumId());
                if (latestPhoto != null) {
                    album.setLatestPhotoUpdateTime(latestPhoto.getUpdateTime());
                    album.setLatestPhotoId(latestPhoto.getActualPhotoId());
                    album.setPosition(latestPhoto.getSourceType());
                }
                else {
                    album.setLatestPhotoUpdateTime(0);
                    album.setLatestPhotoId(0);
                }

                AlbumCache.getInstance().saveAlbum(album);
            }

            ContentIndexManager.getInstance().deleteIndex(currentPhoto.getAlbumId(), currentPhoto.getContentId());

            // Same source-dependent counting as in onCreate. A failure sends the user to the
            // splash screen.
            totalCount = (int) ContentIndexManager.getInstance().countIndexes();
            try {
                if (sourceType == 0) {
                    photoCount = (int) ContentManager.getInstance().countContents(albumId);
                }
                else if (sourceType == 1) {
                    photoCount = (int) ContentManager.getInstance().countForCollection(collectionType);
                }
                else {
                    photoCount = totalCount;
                }
            }
            catch (Exception e) {
                startSplashActivity();
            }
            // Example: with 5 photos, deleting index 4 gives photoCount 4, so selectPos 4 is moved
            // to 3. Deleting the only photo gives count 0 and selectPos -1, so the activity
            // finishes.
            int selectPos = mPager.getCurrentItem();
            if (selectPos >= photoCount) {
                selectPos = photoCount - 1; // 删除最后一张图片,显示上一张图片.;
            }

            if (selectPos < 0) {
                finish();
                overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
            }
            else {
                position = selectPos;
                moreBar.setVisibility(View.GONE);
                // A new adapter is installed instead of calling notifyDataSetChanged. With the
                // default getItemPosition, FragmentStatePagerAdapter would keep the old fragments
                // at the shifted positions.
                pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
                pagerAdapter.setCount(photoCount);
                mPager.setAdapter(pagerAdapter);
                mPager.setCurrentItem(position);
                loadPage(selectPos);
                // The indicator is 1-based. Example: position 3 with photoCount 4 shows 4 of 4.
                String text = getString(R.string.viewpager_indicator, position + 1,
                        photoCount);
                nav_caption.setText(text);
                prompt_bar_confirm_dialog.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.prompt_bar_confirm_dialog_cancel)
    public void cancelDialog(View v) {
        prompt_bar_confirm_dialog.setVisibility(View.GONE);
    }

    /**
     * Only shows the confirmation bar; the deletion itself runs in deletePhoto.
     */
    @OnClick(R.id.prompt_bar_delete)
    public void onDeleteClicked(View v) {
        prompt_bar_confirm_dialog.setVisibility(View.VISIBLE);
        moreBar.setVisibility(View.GONE);
    }

    /**
     * Same edit rules as onChangePhotoDescClicked, reached by tapping the footer description
     * field; this path leaves moreBar as it is.
     */
    @OnClick(R.id.footer_bar_desc_input_holder)
    public void onDescHolderClicked(View v) {
        String desc = "";
        ContentDesc contentDesc = ContentDescManager.getInstance().getContentDesc(currentPhoto.getAlbumId(), currentPhoto.getContentId());
        boolean couldChange = false;
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (currentPhoto.getUploaderId() == user.getUid()) {
            couldChange = true;
        }
        else {
            if (contentDesc == null) {
                ToastUtils.show(getString(R.string.image_no_desc_prompt), this);
                return;
            }
            else {
                couldChange = false;
            }
        }

        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageDescClicked");

        if (contentDesc != null) {
            desc = contentDesc.getText();
        }

        if (desc == null) {
            desc = "";
        }

        Intent intent = new Intent(ImagePagerActivity.this, ChangePhotoDescActivity.class);
        intent.putExtra("albumID", currentPhoto.getAlbumId());
        intent.putExtra("contentID", currentPhoto.getContentId());
        intent.putExtra("couldChange", couldChange);
        intent.putExtra("name", desc);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @OnClick(R.id.nav_back)
    public void onBackClicked(View v) {
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    /**
     * storageType works as the like toggle. Example: 3 stored likes with storageType 0 give 4
     * likes and storageType 1; storageType 1 gives 2 likes and storageType 0. The content is saved
     * with visibility 1, and the page is reloaded so the footer shows the change.
     */
    @OnClick(R.id.photo_footer_bar_like_holder)
    public void onLikeClicked(View v) {
        int storage = currentPhoto.getStorageType();
        long count = LikeManager.getInstance().countLikes(currentPhoto.getAlbumId(), currentPhoto.getContentId());
        if (storage == 0) {
            count++;
            storage = 1;
        }
        else {
            count--;
            storage = 0;
        }

        currentPhoto.setStorageType(storage);
        currentPhoto.setVisibility(1);
        currentPhoto.setLikeCount(count);
        ContentManager.getInstance().saveContent(currentPhoto);
        loadPage(position);

        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageLikeClicked");
    }

    /**
     * Sends the ids, content type, duration and native image id of currentPhoto so the comment
     * screen can show the item without looking it up again.
     */
    @OnClick(R.id.photo_footer_bar_comment)
    public void onCommentClicked(View v) {
        Intent intent = new Intent(ImagePagerActivity.this, CommentActivity.class);
        intent.putExtra("photoID", currentPhoto.getContentId());
        intent.putExtra("albumID", currentPhoto.getAlbumId());
        intent.putExtra("actID", currentPhoto.getActualPhotoId());
        intent.putExtra("contentType", currentPhoto.getContentType());
        intent.putExtra("contentDuration", currentPhoto.getContentDuration());
        intent.putExtra("nativeImageID", currentPhoto.getNativeImageId());
        startActivity(intent);

        com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPageCommentClicked");
    }

    /**
     * Shows the bar and then runs updateButtons, which adapts its buttons to the current photo.
     */
    @OnClick(R.id.prompt_bar_more)
    public void onMoreClicked(View v) {
        moreBar.setVisibility(View.VISIBLE);
        updateButtons(moreBar);
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread for subscribers
     * registered in onResume. This one dispatches on the event type.
     */
    public void onEventMainThread(BusEvent e) {
        if (e.getType() == BusEvent.EventType.LOAD_THUMBNAIL_CONTENT_DONE || e.getType() == BusEvent.EventType.LOAD_COLLECTIONTHUMBNAIL_CONTENT_DONE) {
            List<ContentIndex> indexes = (List<ContentIndex>) e.getData();
            loading = false;
            // With null data, only loading is reset; counts and pager stay as they are.
            if (indexes != null) {
                totalCount = (int) ContentIndexManager.getInstance().countIndexes();
                try {
                    if (sourceType == 0) {
                        photoCount = (int) ContentManager.getInstance().countContents(albumId);
                    }
                    else if (sourceType == 1) {
                        photoCount = (int) ContentManager.getInstance().countForCollection(collectionType);
                    }
                    else {
                        photoCount = totalCount;
                    }
                }
                catch (Exception ex) {
                    startSplashActivity();
                }
                // The delivered list is emptied after use. The new counts come from the managers,
                // not from this list.
                indexes.clear();
                // The adapter is rebuilt and the page reloaded at the kept position, so the newly
                // loaded contents show without moving the user.
                pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
                pagerAdapter.setCount(photoCount);
                mPager.setAdapter(pagerAdapter);
                mPager.setCurrentItem(position);
                loadPage(position);
                String text = getString(R.string.viewpager_indicator, position + 1,
                        photoCount);
                nav_caption.setText(text);
            }
        }
        else if (e.getType() == BusEvent.EventType.REFRESH_COMMENT || e.getType() == BusEvent.EventType.REFRESH_LIKE) {
            loadPage(position);
        }
        else if (e.getType() == BusEvent.EventType.REFRESH_CONTENT) {
            // Only the index-wide source is recounted. The existing adapter is notified and the
            // caption is updated with the same position.
            if (sourceType == 2) {
                photoCount = (int) ContentIndexManager.getInstance().countIndexes();
                pagerAdapter.setCount(photoCount);
                pagerAdapter.notifyDataSetChanged();
                String text = getString(R.string.viewpager_indicator, position + 1,
                        photoCount);
                nav_caption.setText(text);
            }
        }

        else if (e.getType() == BusEvent.EventType.SHOW_HIDE_BAR) {
            // The event's time field selects the mode: 1 hides both bars, 2 shows them, and any
            // other value toggles them and records the resulting fullscreen state for analytics.
            if (e.getTime() == 1) {
                header.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
            }
            else if (e.getTime() == 2) {
                header.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
            }
            else {
                Map<String, String> values = new HashMap<String, String>();
                if (header.getVisibility() == View.GONE) {
                    header.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.VISIBLE);
                    values.put("fullscreen", "0");
                }
                else {
                    header.setVisibility(View.GONE);
                    footer.setVisibility(View.GONE);
                    values.put("fullscreen", "1");
                }
                com.umeng.analytics.MobclickAgent.onEvent(ImagePagerActivity.this, "PhotoBrowserPagePhotoClicked", values);
            }
        }
        else if (e.getType() == BusEvent.EventType.UPLOAD_ORIGINAL_DONE) {
            // For this event, the time field carries an actual photo id. Only a match with the
            // current content sets original to 1 and swaps the two download buttons.
            long actualID = e.getTime();
            if (currentPhoto != null) {
                Content content = ContentManager.getInstance().findContent(currentPhoto.getAlbumId(), currentPhoto.getContentId());
                if (content != null && content.getActualPhotoId() == actualID) {
                    content.setOriginal(1);
                    downloadOriginalPhotoButton.setVisibility(View.VISIBLE);
                    downloadThumbnailPhotoButton.setVisibility(View.GONE);
                }
            }
        }
        else if (e.getType() == BusEvent.EventType.DOWNLOAD_VIDEO) {
            // DOWNLOAD_VIDEO starts the current video's download through isAppInForeground;
            // NEED_TO_DOWNLOAD_VIDEO asks the user about downloading it again.
            isAppInForeground();
        }
        else if (e.getType() == BusEvent.EventType.NEED_TO_DOWNLOAD_VIDEO) {
            showRedownloadDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // restoreState must run before counting, because photoCount depends on the sourceType,
        // albumId and collectionType it fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        else {
            restoreState(getIntent().getExtras());
        }

        totalCount = (int) ContentIndexManager.getInstance().countIndexes();
        try {
            if (sourceType == 0) {
                photoCount = (int) ContentManager.getInstance().countContents(albumId);
            }
            else if (sourceType == 1) {
                photoCount = (int) ContentManager.getInstance().countForCollection(collectionType);
            }
            else {
                photoCount = totalCount;
            }
        }
        catch (Exception e) {
            // If counting fails, the splash screen is started and creation goes on with whatever
            // photoCount holds.
            startSplashActivity();
        }

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            // On a fresh start, the caller's long "position" replaces the value from restoreState.
            // Example: 7L becomes page 7.
            position = (int) getIntent().getLongExtra("position", 0);
        }
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setCount(photoCount);
        mPager.setAdapter(pagerAdapter);

        // The caption starts at 1 of the adapter count, whatever the starting position.
        String numberInfo = getString(R.string.viewpager_indicator, 1,
                mPager.getAdapter().getCount());
        nav_caption.setText(numberInfo);

        // The listener is set before setCurrentItem, so a jump to a non-zero starting page reaches
        // it as a page selection.
        mPager.setOnPageChangeListener(new PageChangeListener(this));

        mPager.setCurrentItem(position);
    }

    /**
     * The keys match those written by onSaveInstanceState and the caller's intent extras,
     * including the "collcetionType" spelling; a missing key reads as 0.
     */
    protected void restoreState(Bundle savedInstanceState) {
        position = savedInstanceState.getInt("STATE_POSITION");
        albumId = savedInstanceState.getLong("albumID");
        sourceType = savedInstanceState.getInt("type");
        collectionType = savedInstanceState.getInt("collcetionType");
        sortType = savedInstanceState.getInt("sort");
    }

    /**
     * Each call starts a new plain thread running PhotoLoadTask for the given index.
     */
    protected void loadPage(int index) {
        new Thread(new PhotoLoadTask(this, index)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration in onResume is paired with unregistration in onPause. The reload on every
        // resume picks up edits made in screens opened from here.
        de.greenrobot.event.EventBus.getDefault().register(this);
        loadPage(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pager's current item is saved rather than the position field, so a swipe is kept
        // even if position was not updated.
        outState.putInt("STATE_POSITION", mPager.getCurrentItem());
        outState.putLong("albumID", albumId);
        outState.putInt("type", sourceType);
        outState.putInt("collcetionType", collectionType);
        outState.putInt("sort", sortType);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the same slide-out animation as the back button in the top bar.
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    /**
     * Its count is set from outside with setCount, so the owner must recount and set it whenever
     * the content set changes.
     */
    private class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        private int count;

        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            // A missing index entry or content yields an empty fragment: empty URLs and path, and
            // size 0.
            ContentIndex index = ContentIndexManager.getInstance().getIndexAt(position);

            if (index == null) {
                return ImageDetailFragment.newInstance("", "", "", 0);
            }
            String fullUrl = "";
            String thumbnailUrl = "";
            String path = "";
            Content content = ContentManager.getInstance().findContent(index.getAlbumId(), index.getContentId());

            if (content != null) {
                fullUrl = ServerUrls.getThumbnailDefaultUrl(content.getActualPhotoId());
                thumbnailUrl = ServerUrls.getThumbnailUrl(content.getActualPhotoId());
                path = StoragePaths.resolveVideoPath(content.getNativeImageId(), content.getActualPhotoId());
            }
            else {
                return ImageDetailFragment.newInstance("", "", "", 0);
            }

            // Video types 1 and 3 get the full URL and the local video path without a thumbnail
            // URL; other types get both image URLs and no path.
            if ((content.getContentType() == 1)
                    || (content.getContentType() == 3)) {
                return ImageDetailFragment.newInstance(fullUrl, "", path, content.getSize());
            }
            else {
                return ImageDetailFragment.newInstance(fullUrl, thumbnailUrl, "", content.getSize());
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }


    /**
     * The change-description button is visible only to the uploader of currentPhoto. The
     * re-download video button is visible only for content types 1 or 3 from source types 0 or 4.
     */
    private void updateButtons(View view) {

        UserInfo info = TuApplication.getInstance().getCurrentUser();
        Album album = AlbumCache.getInstance().findAlbumById(currentPhoto.getAlbumId());
        if (album != null) {
            album.getOwnerId();
        }

        if (currentPhoto.getUploaderId() == info.getUid()) {
            view.findViewById(R.id.prompt_bar_change_desc).setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(R.id.prompt_bar_change_desc).setVisibility(View.GONE);
        }

        if (((currentPhoto.getContentType() == 1 ||
                currentPhoto.getContentType() == 3)) &&
                (currentPhoto.getSourceType() == 0 ||
                        currentPhoto.getSourceType() == 4)) {
            view.findViewById(R.id.prompt_bar_redownload_video).setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(R.id.prompt_bar_redownload_video).setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the current photo's video to its resolved local path with downloadinAlbum false,
     * using the size stored on currentPhoto.
     */
    protected void isAppInForeground() {
        String downloadURL = ServerUrls.getVideoUrl(currentPhoto.getActualPhotoId());
        String path = StoragePaths.resolveVideoPath(currentPhoto.getNativeImageId(), currentPhoto.getActualPhotoId());
        startVideoDownload(path, downloadURL, false, currentPhoto.getSize());
    }

    /**
     * With no network, nothing happens. On Wi-Fi, DownloadTask starts at once. On other networks,
     * a confirmation dialog is shown and its ConfirmTaskListener carries the same path, URL, flag
     * and size for the download.
     */
    protected void startVideoDownload(String path, String downloadURL, boolean downloadinAlbum, long size) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (NetworkUtils.isWifiConnected()) {
                new DownloadTask(ImagePagerActivity.this, path, downloadURL, downloadinAlbum, size).start();
            }
            else {
                PromptDialog dialog = new PromptDialog(ImagePagerActivity.this, R.style.TANCStyle,
                        getString(R.string.download_video_alert_dlg_caption),
                        getString(R.string.download_video_alert_dlg_desc),
                        getString(R.string.download_video_alert_dlg_cancel),
                        getString(R.string.download_video_alert_dlg_ok),
                        R.layout.dialog_releasestorage);
                dialog.setListener(new ConfirmTaskListener(ImagePagerActivity.this, dialog, path, downloadURL, downloadinAlbum, size));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        }
    }

    /**
     * Reports a finished video download, using the title as the file path. An existing file with
     * selected true was a save to the album, so a success toast is shown and the file goes to
     * scanVideoFile; with selected false, only the video-loaded toast is shown. A missing file
     * gives the failure toast.
     */
    public void onEventMainThread(ViewEvent payload) {
        if (payload.getTitle().length() != 0) {
            File file = new File(payload.getTitle());
            if (file.exists()) {
                if (payload.getSelected() == true) {
                    ToastUtils.show(getString(R.string.photobrowser_saveinalbum_succ), ImagePagerActivity.this);
                    StoragePaths.scanVideoFile(this, payload.getTitle());
                }
                else {
                    ToastUtils.show(getString(R.string.videoloaded_succ), ImagePagerActivity.this);
                }
            }
            else {
                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_failed), ImagePagerActivity.this);
            }
        }
    }

    /**
     * Asks whether to download the video again; the user's answer is handled by
     * DeletePhotoDialogListener.
     */
    protected void showRedownloadDialog() {
        PromptDialog dialog = new PromptDialog(ImagePagerActivity.this, R.style.TANCStyle,
                getString(R.string.redownload_video_alert_dlg_caption),
                getString(R.string.redownload_video_alert_dlg_desc),
                getString(R.string.redownload_video_alert_dlg_cancel),
                getString(R.string.download_video_alert_dlg_ok),
                R.layout.dialog_releasestorage);

        dialog.setListener(new DeletePhotoDialogListener(ImagePagerActivity.this, dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }
};
