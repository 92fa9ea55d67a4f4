/*
 * Gathers the details shown for the photo at one pager index and hands them to the UI thread. The
 * index's ContentIndex leads to the Content. Like and comment counts, the uploader name and the
 * album owner are then looked up in local managers and caches, each falling back to values stored
 * on the Content. PhotoInfoUpdater applies the results.
 */
package com.calsavan.photobrowser;

import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.ContentIndex;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.ContentIndexManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.Logger;

class PhotoLoadTask implements Runnable {
    final ImagePagerActivity activity;
    final int index;

    PhotoLoadTask(ImagePagerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        ContentIndex contentIndex = ContentIndexManager.getInstance().getIndexAt(index);
        if (contentIndex != null) {
            // If the user has paged away since this task was queued, its result would be stale, so
            // nothing is updated; only the task for the current position goes on.
            if (index != activity.position) {
                Logger.log(activity.simpleName, "skip =============2");
            } else {
                contentIndex.setIndexType(index);
                Content photo = ContentManager.getInstance()
                        .findContent(contentIndex.getAlbumId(), contentIndex.getContentId());
                if (photo != null) {
                    // currentPhoto changes as soon as the content is found, before
                    // PhotoInfoUpdater runs.
                    activity.currentPhoto = photo;
                    ContentDesc contentDesc = ContentDescManager.getInstance()
                            .getContentDesc(photo.getAlbumId(), photo.getContentId());
                    long likeCount = LikeManager.getInstance().countLikes(photo.getAlbumId(), photo.getContentId());
                    long commentCount = CommentCache.getInstance().countComments(photo.getAlbumId(), photo.getContentId());
                    // A local count of zero falls back to the count stored on the Content, so a
                    // real zero and a count that was never loaded look the same.
                    if (likeCount == 0) {
                        likeCount = photo.getLikeCount();
                    }
                    if (commentCount == 0) {
                        commentCount = photo.getCommentCount();
                    }
                    // Names are tried in order: contact name, then member name, then the name
                    // stored on the Content; an empty string means not found.
                    String uploaderName = ContactManager.getInstance().getContactName(photo.getUploaderId());
                    if (uploaderName.length() == 0) {
                        uploaderName = MemberCache.getInstance().getMemberName(photo.getUploaderId());
                        if (uploaderName.length() == 0) {
                            uploaderName = photo.getUploaderName();
                        }
                    }

                    Album album = AlbumCache.getInstance().findAlbumById(photo.getAlbumId());
                    // 0 stands for an unknown owner when the album is not cached.
                    long albumOwner = album != null ? album.getOwnerId() : 0;
                    String shootTime = DateUtils.formatSlashDate(String.valueOf(photo.getCreateTime()));
                    // Views may only be changed on the UI thread, so all computed values go to
                    // PhotoInfoUpdater there.
                    activity.runOnUiThread(new PhotoInfoUpdater(this, contentIndex, contentDesc, photo, likeCount, commentCount, shootTime, uploaderName, albumOwner));
                }
            }
        }
    }
}
