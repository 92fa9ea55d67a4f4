/*
 * Deletes an album's content files and cached thumbnails on a background thread behind a
 * cancelable progress dialog, then posts DELETE_DONE with the album id, or 0 after a cancel or a
 * dialog failure. deleteItems loads the album's contents, calls deleteFiles on each without
 * removing its record, and removes the album from AlbumCache only if no cancel has arrived. The
 * cancel listener acts through the package-private cancelled flag and itemId, which the loop
 * checks between items. The public static deleteFiles and deleteCachedFiles each clean up one
 * content, optionally including its database record.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.videofunctional.VideoFunctional;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DeleteFilesTask extends AsyncTask<Object, Void, Void> {

    /**
     * Checked only between contents, so a content whose deletion has started is finished before
     * the loop stops.
     */
    boolean cancelled = false;
    protected ProgressDialog progressDialog = null;
    private Context context;
    /**
     * Album id reported in DELETE_DONE; 0 means the run was cancelled or the dialog could not be
     * shown.
     */
    long itemId = 0;

    public DeleteFilesTask(Context activity){
        this.context = activity;

    }

    protected Void deleteItems(Object... params){
        Album item = (Album) params[0];
        itemId = item.getAlbumId();
        List<Content> contents = ContentManager.getInstance().getContents(itemId, 0, 0, -1);
        for(Content content: contents){
            if(cancelled){
              break;
            }else{
                deleteFiles(content, false);
            }
        }
        // A cancelled run keeps the album in AlbumCache, while files from contents already
        // processed stay deleted.
        if(!cancelled){
            AlbumCache.getInstance().deleteAlbum(item);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        try{
            progressDialog = ProgressDialog.show(context, "" , context.getString(R.string.processphoto), true, true);
            progressDialog.setOnCancelListener(new DeleteFilesCancelListener(this));

        }catch(Exception ex){
            // Zeroed so the immediate event reports 0; the deletion still runs in the background,
            // and its own finish later posts again.
            itemId = 0;
            postDeleteDone();
        }
    }

	/**
	 * The listener never calls cancel, so this always runs once the loop exits and posts
	 * DELETE_DONE.
	 */
	protected void onPostExecute(Void v) {
        onDeleteFinished(v);

	}

    @Override
	protected Void doInBackground(Object... args) {
		return deleteItems(args);
	}

    protected void onDeleteFinished(Void v){
        postDeleteDone();
    }

    public void executeTask(Object... args) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, args);
        } else {
            execute(args);
        }
    }

    protected void dismissDialog(){
        if(progressDialog != null){
            try{
                progressDialog.dismiss();

            }catch(Exception ex){}
            progressDialog = null;
        }
    }

    protected void postDeleteDone(){
        dismissDialog();
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.DELETE_DONE, itemId));

    }

    /**
     * Branches on source type. For types 0 and 4, removeRecord only marks the record with status
     * 1, and local files, thumbnails and the native photo entry go only when countByGroup for the
     * actual photo id is exactly 1. For other types, removeRecord deletes the record, and the
     * original, queued and video files plus both thumbnails are always removed. After that,
     * completed group entries are purged, and the native photo entry goes once the group count is
     * 0.
     */
    public static void deleteFiles(final Content content, boolean removeRecord){
        if(content.getSourceType() == 0 || content.getSourceType() == 4){
            if(removeRecord){
                content.setStatus(1);
                ContentManager.getInstance().saveContent(content);
            }
            // With two contents sharing one actual photo id, count is 2 and nothing is removed on
            // this call.
            long count = ContentManager.getInstance().countByGroup(content.getActualPhotoId());
            if(count == 1){
                String thumbnailUri = ServerUrls.getThumbnailUrl(content.getActualPhotoId());
                String videoThumbUri = ServerUrls.getThumbnailDefaultUrl(content.getActualPhotoId());
                ImageLoader imgLoader = ImageLoader.getInstance();
                DiskCache diskCache = imgLoader.getDiskCache();
                // Both thumbnail URL forms are evicted from the image loader's disk cache, which
                // is keyed by URL.
                diskCache.remove(thumbnailUri);
                diskCache.remove(videoThumbUri);
                NativePhotoManager.getInstance().removePhoto(content.getThumbPath());


             String defaultpath = StoragePaths.getQueuedPhotoPath(content.getActualPhotoId());
                if(FileUtils.fileExists(defaultpath)){
                    FileUtils.deleteFile(defaultpath);
                }

                String originVideoPath = StoragePaths.getDefaultVideoPath(content.getActualPhotoId());
                if(FileUtils.fileExists(originVideoPath)){
                    FileUtils.deleteFile(originVideoPath);
                }
            }
        }else{
            if(removeRecord){
                ContentManager.getInstance().deleteContent(content.getAlbumId(), content.getContentId());
            }
            String origin = StoragePaths.getPhotoFilePath(content.getActualPhotoId());
            if(FileUtils.fileExists(origin)){
                FileUtils.deleteFile(origin);
            }

            String defaultpath = StoragePaths.getQueuedPhotoPath(content.getActualPhotoId());
            if(FileUtils.fileExists(defaultpath)){
                FileUtils.deleteFile(defaultpath);
            }
            String originVideoPath = StoragePaths.getDefaultVideoPath(content.getActualPhotoId());
            if(FileUtils.fileExists(originVideoPath)){
                FileUtils.deleteFile(originVideoPath);
            }

            String thumbnailUri = ServerUrls.getThumbnailUrl(content.getActualPhotoId());
            String videoThumbUri = ServerUrls.getThumbnailDefaultUrl(content.getActualPhotoId());
            ImageLoader imgLoader = ImageLoader.getInstance();
            DiskCache diskCache = imgLoader.getDiskCache();
            diskCache.remove(thumbnailUri);
            diskCache.remove(videoThumbUri);
            // Completed entries are purged before counting, so count 0 means no content of this
            // media remains.
            ContentManager.getInstance().deleteCompletedByGroup(content.getActualPhotoId());
            long count = ContentManager.getInstance().countByGroup(content.getActualPhotoId());
            if(count == 0){
                NativePhotoManager.getInstance().removePhoto(content.getThumbPath());

                // stop playback when the deleted media is the one playing
                if(content.getActualPhotoId() == TuApplication.getInstance().getPlayingMediaId()){
                    TuApplication.getInstance().setPlayingMediaId(0L);
                    TuApplication.getInstance().setPlayingProgress(0L);
                    VideoFunctional.getInstance().cancel();
                }
            }
        }
    }

    /**
     * Deletes one content's record and, once no content with the same actual photo id remains, its
     * two cached thumbnails and native photo entry; files on storage are left in place.
     */
    public static void deleteCachedFiles(final Content content){

        ContentManager.getInstance().deleteContent(content.getAlbumId(), content.getContentId());


        long count = ContentManager.getInstance().countByGroup(content.getActualPhotoId());
        if(count == 0){
            String thumbnailUri = ServerUrls.getThumbnailUrl(content.getActualPhotoId());
            String videoThumbUri = ServerUrls.getThumbnailDefaultUrl(content.getActualPhotoId());
            ImageLoader imgLoader = ImageLoader.getInstance();
            DiskCache diskCache = imgLoader.getDiskCache();
            diskCache.remove(thumbnailUri);
            diskCache.remove(videoThumbUri);
            NativePhotoManager.getInstance().removePhoto(content.getThumbPath());
        }
    }

}
