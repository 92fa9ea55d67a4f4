/*
 * Stores comments through the main session's CommentDao and decides which incoming comments raise
 * a message for the current user. syncComments handles a server batch: a comment not seen before
 * gets a read flag, and a message is added through MessageCache when the photo belongs to the
 * current user, has storage type 1, or already carries a comment by that user. The other methods
 * pick comments by status and upload state, count visible comments per photo, and bulk-update or
 * delete by album, user or key. Like the other managers, it is a lazily created single instance
 * that release clears.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.CommentDao;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.dao.user.UserInfo;

import java.util.List;

public class CommentCache {
    private CommentDao commentDao;

    private static final String TAG = AlbumCache.class.getSimpleName();

    private static CommentCache instance = null;

    /**
     * Clears the DAO and the instance; the next getInstance builds a new one.
     */
    public void release() {
        commentDao = null;
        instance = null;
    }

    public static CommentCache getInstance() {
        if (instance == null) {
            instance = new CommentCache();
        }
        return instance;
    }

    /**
     * Needs the application's main DaoSession to exist.
     */
    private CommentCache() {
        if (commentDao == null) {
            commentDao = TuApplication.getInstance().getMainDaoSession().getCommentDao();
        }
    }

    public void saveComment(Comment comment) {
        commentDao.insertOrReplace(comment);
    }

    public void syncComments(List comments) {
        UserInfo info = TuApplication.getInstance().getCurrentUser();
        // comments must be non-null, and getSvrStatus is unboxed, so every element needs a value.
        for (int i = 0, n = comments.size(); i < n; i++) {
            Comment comment = (Comment) comments.get(i);
            // Comments with server status 1 are skipped entirely.
            if (comment.getSvrStatus().intValue() == 1) {
                continue;
            }
            Comment queryComment = null;
            // unique() throws when several rows share the comment id; the exception is swallowed
            // and the comment is handled as new.
            try {
                queryComment = commentDao.queryBuilder()
                        .where(CommentDao.Properties.CommentId.eq(comment.getCommentId().longValue()))
                        .build()
                        .unique();
            } catch (Exception ex) {
            }
            if (queryComment != null) {
                // For a known comment, the stored row is written back as loaded and the incoming
                // copy is not stored.
                commentDao.update(queryComment);
            } else {
                boolean needNotify = false;
                // A comment can be unread and notify only if it was created after the current
                // user's last sync and that user's following count is 1; all others are stored
                // with read flag 1.
                if (info.getLastSyncTime() < comment.getCreateTime() && info.getFollowingCount() == 1) {
                    // compare the id values, not the boxed objects
                    if (comment.getUid() == null ? info.getUid() != null : !comment.getUid().equals(info.getUid())) {
                        // The comment is marked unread even when its content is not found; in that
                        // case no message is added.
                        comment.setReadFlag(Integer.valueOf(0));
                        Content content = ContentManager.getInstance().findContent(comment.getAlbumId().longValue(), comment.getPhotoId().longValue());
                        if (content != null) {
                            // The three checks run in order and stop at the first hit: the photo
                            // owner is the current user, the content has storage type 1, or the
                            // current user already commented on this photo.
                            if (content.getOwnerId() == info.getUid().longValue()) {
                                needNotify = true;
                            }
                            if (!needNotify) {
                                if (content.getStorageType() == 1) {
                                    needNotify = true;
                                }
                            }
                            if (!needNotify) {
                                // The incoming comment is inserted only after this count, so it
                                // never counts itself; a first comment by someone else on a photo
                                // the user has not commented on gives 0 here.
                                if (getInstance().countUserComments(content.getAlbumId(), content.getContentId(), info.getUid().longValue()) > 0L) {
                                    needNotify = true;
                                }
                            }
                            if (needNotify) {
                                // The message carries the photo, the album, the content's actual
                                // photo id and size, the commenter, the comment time and the
                                // comment id.
                                MessageCache.getInstance().insertMessageWithFlag(comment.getPhotoId().longValue(), comment.getAlbumId().longValue(), content.getActualPhotoId(), comment.getUid().longValue(), comment.getCreateTime().longValue(), false, comment.getCommentId().longValue(), content.getWidth(), content.getHeight());
                            }
                        }
                    } else {
                        comment.setReadFlag(Integer.valueOf(1));
                    }
                } else {
                    comment.setReadFlag(Integer.valueOf(1));
                }
                // New comments are stored whether or not a message was added.
                commentDao.insertOrReplace(comment);
            }
        }
    }

    /**
     * Returns the comments for one photo of one album, excluding Status 255 and DelFlag 1, oldest
     * first.
     */
    public List listComments(long uAlbumId, long uContentId) {
        List commentList = commentDao.queryBuilder()
                .where(CommentDao.Properties.Status.notEq(255),
                        CommentDao.Properties.DelFlag.notEq(1),
                        CommentDao.Properties.AlbumId.eq(uAlbumId),
                        CommentDao.Properties.ContentId.eq(uContentId))
                .orderAsc(CommentDao.Properties.CreateTime)
                .build().forCurrentThread()
                .list();
        return commentList;
    }

    /**
     * Returns the oldest comment with Status 255 and upload state 0, or null.
     */
    public Comment findFirstPendingComment() {
        List comments = commentDao.queryBuilder()
                .where(CommentDao.Properties.Status.eq(255),
                        CommentDao.Properties.UploadState.eq(0))
                .limit(1)
                .orderAsc(CommentDao.Properties.CreateTime)
                .build().forCurrentThread()
                .forCurrentThread()
                .list();
        if (comments.size() > 0) {
            return (Comment) comments.get(0);
        } else {
            return null;
        }
    }

    /**
     * Uses the same filter as countComments plus the author; syncComments calls it to see whether
     * the current user already commented.
     */
    public long countUserComments(long uAlbumId, long uContentId, long uUserId) {
        return commentDao.queryBuilder()
                .where(CommentDao.Properties.DelFlag.notEq(1),
                        CommentDao.Properties.AlbumId.eq(uAlbumId),
                        CommentDao.Properties.ContentId.eq(uContentId),
                        CommentDao.Properties.Status.notEq(255),
                        CommentDao.Properties.UserId.eq(uUserId))
                .buildCount().count();
    }

    public long countComments(long uAlbumId, long uContentId) {
        return commentDao.queryBuilder()
                .where(CommentDao.Properties.DelFlag.notEq(1),
                        CommentDao.Properties.AlbumId.eq(uAlbumId),
                        CommentDao.Properties.ContentId.eq(uContentId),
                        CommentDao.Properties.Status.notEq(255))
                .buildCount().count();
    }

    /**
     * Returns the oldest comment with upload state 1, or null.
     */
    public Comment findFirstQueuedComment() {
        List comments = commentDao.queryBuilder()
                .where(CommentDao.Properties.UploadState.eq(1))
                .limit(1)
                .orderAsc(CommentDao.Properties.CreateTime)
                .build()
                .forCurrentThread()
                .list();
        if (comments.size() > 0) {
            return (Comment) comments.get(0);
        } else {
            return null;
        }
    }

    public void deleteComment(Comment comment) {
        // Deletes by row id, not by comment id, so the row id must be set.
        commentDao.deleteByKey(comment.getRowId());
    }

    public Comment findCommentById(long commentId) {
        List comments = commentDao.queryBuilder().where(CommentDao.Properties.CommentId.eq(commentId)).build().forCurrentThread().list();
        if (comments.size() > 0) {
            return (Comment) comments.get(0);
        } else {
            return null;
        }
    }

    /**
     * Each element's create time is copied into the single comment object, which is then updated
     * with upload state 0. After the loop it holds the last element's time: times 10 and 20 give
     * 20 after two writes. An empty list writes nothing.
     */
    public void applyCommentToAll(List switchContentChecks, Comment comment) {
        for (int i = 0, n = switchContentChecks.size(); i < n; i++) {
            Comment check = (Comment) switchContentChecks.get(i);
            comment.setCreateTime(check.getCreateTime());
            comment.setUploadState(Integer.valueOf(0));
            commentDao.update(comment);
        }
    }

    public void resetCommentStatus(Comment comment) {
        comment.setUploadState(Integer.valueOf(0));
        commentDao.update(comment);
    }

    public void deleteCommentsForAlbum(long albumId) {
        // Bulk delete of every comment in the album; comment objects already loaded by the session
        // are not detached from it.
        commentDao.queryBuilder()
                .where(CommentDao.Properties.AlbumId.eq(albumId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteCommentsByKeys(long albumId, long contentId, long commentId) {
        // Deletes only rows that match album, content and comment id together.
        commentDao.queryBuilder()
                .where(CommentDao.Properties.AlbumId.eq(albumId),
                        CommentDao.Properties.ContentId.eq(contentId),
                        CommentDao.Properties.CommentId.eq(commentId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * The given string is written into the name field of every comment by userId.
     */
    public void updateCommentContent(long userId, String content) {
        List comments = commentDao.queryBuilder()
                .where(CommentDao.Properties.UserId.eq(userId))
                .build()
                .forCurrentThread()
                .list();
        for (int i = 0, n = comments.size(); i < n; i++) {
            Comment comment = (Comment) comments.get(i);
            comment.setName(content);
            commentDao.update(comment);
        }
    }

    /**
     * Sets read flag 1 on the album's comments with Status 1; comments with other statuses keep
     * their flag.
     */
    public void markCommentsDone(long albumId) {
        List comments = commentDao.queryBuilder()
                .where(CommentDao.Properties.AlbumId.eq(albumId),
                        CommentDao.Properties.Status.eq(1))
                .build()
                .forCurrentThread()
                .list();
        for (int i = 0, n = comments.size(); i < n; i++) {
            Comment comment = (Comment) comments.get(i);
            comment.setReadFlag(Integer.valueOf(1));
            commentDao.update(comment);
        }
    }
}
