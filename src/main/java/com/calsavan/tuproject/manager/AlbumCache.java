/*
 * Keeps the local album table in step with server data and answers the album queries the rest of
 * the app makes, through a lazily created single instance holding the main session's AlbumDao.
 * mergeAlbums applies a server batch: albums whose sync value is 2 are purged together with their
 * comments, likes, members and content, while the others are merged with the stored row so that
 * locally held fields survive. deleteAlbum and purgeAlbum remove an album and, to differing
 * extents, its dependent rows in the other caches. listAlbums builds the ordered display list that
 * findAlbumsForUsers and refreshAlbumMembers walk, and resetAlbumCounters clears two of the flags
 * findFirstFlaggedAlbum selects on.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.AlbumDao;
import com.calsavan.tuproject.database.ContentDao;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumCache {
    private AlbumDao albumDao;

    private static final String TAG = AlbumCache.class.getSimpleName();

    /**
     * Shared instance; it stays null until the first getInstance call and again after release.
     */
    private static AlbumCache instance = null;

    public static AlbumCache getInstance() {
        if (instance == null) {
            instance = new AlbumCache();
        }
        return instance;
    }

    /**
     * Drops the DAO and the shared instance, so the next getInstance builds a new cache that
     * fetches the DAO from the application's session again; a reference kept to the old instance
     * has a null DAO afterwards.
     */
    public void release() {
        albumDao = null;
        instance = null;
    }

    /**
     * Takes the AlbumDao from the application's main DaoSession, so the application and its
     * session must exist before the first getInstance call.
     */
    private AlbumCache() {
        if (albumDao == null) {
            albumDao = TuApplication.getInstance().getMainDaoSession().getAlbumDao();
        }
    }

    public void saveAlbum(Album album) {
        albumDao.insertOrReplace(album);
    }

    /**
     * Counts rows whose Status is neither 255 nor 4, the same filter listAlbums uses when live
     * albums are left out.
     */
    public long countVisibleAlbums() {
        return albumDao.queryBuilder()
                .where(AlbumDao.Properties.Status.notEq(255L), AlbumDao.Properties.Status.notEq(4))
                .count();
    }

    public long countAlbumsMatching(String query) {
        // Substring match on the name through SQL LIKE, with the query text placed between %
        // wildcards, so any % or _ inside the query also acts as a wildcard.
        return albumDao.queryBuilder()
                .where(AlbumDao.Properties.Name.like("%" + query + "%"))
                .count();
    }

    public void mergeAlbums(List albums) {
        Logger.debug("tuproject", "======================  3");
        Iterator iter = albums.iterator();
        while (iter.hasNext()) {
            Album album = (Album) iter.next();
            Logger.debug("tuproject", "======================  4 " + album.getName() + "  " + album.getSync() + "  " + album.getSyncState());

            //删除的相册
            if (album.getSync().intValue() == 2) {
                // Rows tied to this album id are removed from the comment, like, member and
                // content caches before purgeAlbum drops the album row and its invitations; unread
                // messages are not touched on this path, unlike in deleteAlbum. getSync() is
                // unboxed, so it must not be null.
                CommentCache.getInstance().deleteCommentsForAlbum(album.getAlbumId());
                LikeManager.getInstance().deleteLikesById(album.getAlbumId());
                MemberCache.getInstance().deleteAllByGroup(album.getAlbumId());
                ContentManager.getInstance().deleteByContentId(album.getAlbumId());
                purgeAlbum(album);
            } else if (album.getSyncState() == 0) {
                // Only albums whose incoming sync state is 0 are merged, and an album matching
                // neither branch is skipped. unique() throws when more than one row has the id;
                // that exception is swallowed, which leaves queryAlbum null and sends the album
                // down the insert path.
                Album queryAlbum = null;
                try {
                    queryAlbum = albumDao.queryBuilder().where(AlbumDao.Properties.AlbumID.eq(album.getAlbumId())).build().unique();
                } catch (Exception ex) {
                }
                if (queryAlbum != null) {
                    // A stored row with share type 255, which deleteAlbum sets for albums in sync
                    // state 0, is left unchanged, and the incoming album is dropped.
                    if (queryAlbum.getShareType() != 255) {
                        // Keeps the later of the two update times: stored 500 and incoming 300
                        // give 500.
                        if (album.getUpdateTime() < queryAlbum.getUpdateTime()) {
                            album.setUpdateTime(queryAlbum.getUpdateTime());
                        }
                        // The photo count becomes the incoming count plus the pending contents
                        // that ContentManager still holds for this album, e.g. 10 from the server
                        // and 2 pending give 12.
                        album.setPhotoCount(ContentManager.getInstance().countPendingContents(album.getAlbumId()) + album.getPhotoCount());
                        // Sort key, rank, flags, visibility and cover text are local values, so
                        // they are taken from the stored row and not from the incoming album.
                        album.setSortKey(queryAlbum.getSortKey());
                        album.setRank(queryAlbum.getRank());
                        album.setUpdateProperty(queryAlbum.getUpdateProperty());
                        album.setUpdateName(queryAlbum.getUpdateName());
                        album.setVisibility(queryAlbum.getVisibility());
                        album.setCoverUrl(queryAlbum.getCoverUrl());
                        // When the stored row carries the property flag or the name flag, its
                        // share type or name wins over the incoming value.
                        if (queryAlbum.getUpdateProperty() == 1) {
                            album.setShareType(queryAlbum.getShareType());
                            album.setUpdateName(queryAlbum.getUpdateName());

                        }
                        if (queryAlbum.getUpdateName() == 1) {
                            album.setName(queryAlbum.getName());
                        }
                        // A newer incoming member time resets the field to 0, which puts the album
                        // into the result of listPublicAlbums.
                        if (album.getMemberUpdateTime() > queryAlbum.getMemberUpdateTime()) {
                            album.setMemberUpdateTime(0L);
                        }
                        albumDao.update(album);
                    }
                } else {
                    // A first-seen album also gets member time 0 for the same reason; an insert
                    // failure is printed and the loop goes on with the next album.
                    album.setMemberUpdateTime(0L);
                    Logger.debug("tuproject", album.getName());
                    try {
                        albumDao.insertOrReplace(album);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null for id 0. Otherwise it returns the albums joined with CONTENT rows whose actual
     * id equals uContentId; the raw clause follows the query's T alias for the album table, and
     * grouping by album id gives each album once.
     */
    public List findAlbumsByContent(long uContentId) {
        if (uContentId == 0) {
            return null;
        }
        List result = albumDao.queryRawCreate(",CONTENT b where T." + AlbumDao.Properties.AlbumID.columnName + "= b." + ContentDao.Properties.albumId.columnName + " and b." + ContentDao.Properties.actualId.columnName + "=" + uContentId + " group by T." + ContentDao.Properties.albumId.columnName).forCurrentThread().list();
        return result;
    }

    /**
     * Returns an empty list when albumDao is null. The query orders by Opened descending before
     * the regrouping below, and includeLive keeps albums with Status 4, which are otherwise
     * filtered out.
     */
    public List listAlbums(boolean includeLive, boolean addDefault) {
        List list = null;
        List albumList = null;
        if (albumDao == null) {
            return new ArrayList();
        }
        if (!includeLive) {
            albumList = albumDao.queryBuilder()
                    .where(AlbumDao.Properties.Status.notEq(255L), AlbumDao.Properties.Status.notEq(4L))
                    .orderDesc(AlbumDao.Properties.Opened)
                    .build()
                    .forCurrentThread()
                    .list();
        } else {
            albumList = albumDao.queryBuilder()
                    .where(AlbumDao.Properties.Status.notEq(255L))
                    .orderDesc(AlbumDao.Properties.Opened)
                    .build()
                    .forCurrentThread()
                    .list();
        }
        list = new ArrayList();
        List h1List = new ArrayList();
        List h2List = new ArrayList();
        for (int i = 0; i < albumList.size(); i++) {
            Album uA = (Album) albumList.get(i);
            // Display values go into spare fields of the loaded objects and are not written back
            // here: the share URL field gets the create time formatted by
            // DateUtils.formatSlashDate, and the last access time gets the unread count from
            // MessageCache.
            uA.setShareUrl(DateUtils.formatSlashDate(String.valueOf(uA.getCreateTime())));
            uA.setLastAccessTime(MessageCache.getInstance().countUnread(uA.getAlbumId()));
            // Share type 4 albums, only when includeLive is set, are renamed and inserted at the
            // front, so among themselves they end up in reverse query order; rank 1 albums follow,
            // then all others. E.g. query order A (rank 1), L1, L2 (share type 4), B gives L2, L1,
            // A, B.
            if (includeLive && uA.getShareType() == 4) {
                uA.setName(TuApplication.getInstance().getString(R.string.live_album_name));
                h1List.add(0, uA);
                continue;
            }
            if (uA.getRank() == 1) {
                h1List.add(uA);
            } else {
                h2List.add(uA);
            }
        }
        list.addAll(h1List);
        list.addAll(h2List);
        // With addDefault and fewer than five entries, a placeholder with id 1007 is appended, its
        // cover URL field holding description text; three albums become four entries, and five
        // stay five.
        if (list.size() < 5 && addDefault) {
            Album defaultAlbum = new Album();
            defaultAlbum.setAlbumId(Long.valueOf(1007L));
            defaultAlbum.setShareType(0);
            defaultAlbum.setName(TuApplication.getInstance().getString(R.string.album_default_caption));
            defaultAlbum.setCoverUrl(TuApplication.getInstance().getString(R.string.album_default_desc));
            list.add(defaultAlbum);
        }
        return list;
    }

    public Album findAlbumById(long albumId) {
        List albumList = albumDao.queryBuilder()
                .where(AlbumDao.Properties.AlbumID.eq(albumId))
                .build()
                .forCurrentThread()
                .list();
        if (albumList == null || albumList.size() <= 0) {
            return null;
        } else {
            return (Album) albumList.get(0);
        }
    }

    /**
     * Returns the oldest row by Opened among rows with UploadOriginalPhoto 1 and a Status other
     * than 255, or null when there is none.
     */
    public Album findFirstFeaturedAlbum() {
        List albums = albumDao.queryBuilder()
                .where(AlbumDao.Properties.UploadOriginalPhoto.eq(1),
                        AlbumDao.Properties.Status.notEq(255))
                .limit(1)
                .orderAsc(AlbumDao.Properties.Opened)
                .build()
                .forCurrentThread()
                .list();
        if (albums.size() > 0) {
            return (Album) albums.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the oldest row by Opened among rows matching any of UpdateProperty 1, UpdateName 1
     * or Status 255, or null. resetAlbumCounters clears the first two flags, but a row with Status
     * 255 still matches afterwards.
     */
    public Album findFirstFlaggedAlbum() {
        List albums = albumDao.queryBuilder()
                .whereOr(AlbumDao.Properties.UpdateProperty.eq(1), AlbumDao.Properties.UpdateName.eq(1),
                        AlbumDao.Properties.Status.eq(255))
                .limit(1)
                .orderAsc(AlbumDao.Properties.Opened)
                .build()
                .forCurrentThread()
                .list();
        if (albums.size() > 0) {
            return (Album) albums.get(0);
        } else {
            return null;
        }
    }

    /**
     * Copies the sort key from src when src is given and sets the target's sync state to 0, which
     * lets later mergeAlbums batches merge into it; target must not be null.
     */
    public void transferAlbumState(Album src, Album target) {
        if (src != null) {
            target.setSortKey(src.getSortKey());//继承序号
        }
        target.setSyncState(0);
        albumDao.update(target);
    }

    public void resetAlbumCounters(Album album) {
        album.setUpdateProperty(0);
        album.setUpdateName(0);
        albumDao.update(album);
    }

    /**
     * A row whose sync state is not 0 is deleted by key; a row in state 0 is kept with share type
     * 255, which makes mergeAlbums skip it. In both cases the dependent content, comments, likes,
     * members, unread messages and invitations for the album id are removed.
     */
    public void deleteAlbum(Album album) {
        if (album.getSyncState() != 0) {
            albumDao.deleteByKey(album.getAlbumId());
        } else {
            album.setShareType(255);
            albumDao.update(album);
        }
        ContentManager.getInstance().deleteByContentId(album.getAlbumId());
        CommentCache.getInstance().deleteCommentsForAlbum(album.getAlbumId());
        LikeManager.getInstance().deleteLikesById(album.getAlbumId());
        MemberCache.getInstance().deleteAllByGroup(album.getAlbumId());
        MessageCache.getInstance().deleteUnreadByUser(album.getAlbumId());
        InvitationManager.getInstance().deleteInvitationsById(album.getAlbumId());
    }

    /**
     * Removes only the album row and its invitations; any other dependent rows are left to the
     * caller, as in mergeAlbums.
     */
    public void purgeAlbum(Album album) {
        albumDao.deleteByKey(album.getAlbumId());
        InvitationManager.getInstance().deleteInvitationsById(album.getAlbumId());
    }

    /**
     * Scans visible albums, without live or placeholder entries, for one whose other-member list
     * holds exactly one member whose user id equals either argument. It stops at the first such
     * album, so the result holds zero or one album.
     */
    public List findAlbumsForUsers(long userIdA, long userIdB) {
        List albums = listAlbums(false, false);
        List matchedAlbums = new ArrayList();
        for (int i = 0; i < albums.size(); i++) {
            Album album = (Album) albums.get(i);
            List members = MemberCache.getInstance().listOthers(album.getAlbumId());
            if (members.size() == 1) {
                Member m = (Member) members.get(0);
                if (m.getUserId() == userIdA || m.getUserId() == userIdB) {
                    matchedAlbums.add(album);
                    break;
                }
            }
        }
        return matchedAlbums;
    }

    /**
     * Rows whose Status is neither 255 nor 4 and whose member update time is 0, the value
     * mergeAlbums sets for new albums and for albums whose incoming member time was newer.
     */
    public List listPublicAlbums() {
        return albumDao.queryBuilder()
                .where(AlbumDao.Properties.Status.notEq(255L),
                        AlbumDao.Properties.Status.notEq(4L),
                        AlbumDao.Properties.MemberUpdatetime.eq(0L))
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * Writes uName as the owner name into every album whose owner id is uId, one update per row.
     */
    public void updateAlbumName(long uId, String uName) {
        List albums;
        albums = albumDao.queryBuilder()
                .where(AlbumDao.Properties.OwnerID.eq(uId))
                .build()
                .list();
        for (int i = 0; i < albums.size(); i++) {
            Album album = (Album) albums.get(i);

            album.setOwnerName(uName);
            albumDao.update(album);
        }
    }

    //更新相册成员
    public void refreshAlbumMembers() {
        // Requires a current user. Each album's cover URL field is set to the comma-joined names
        // of members other than that user, and its visibility to their count; e.g. Ann and Bo give
        // "Ann,Bo" and 2, and no members give an empty string and 0.
        UserInfo info = TuApplication.getInstance().getCurrentUser();
        List albums = listAlbums(false, false);
        Iterator iter = albums.iterator();
        while (iter.hasNext()) {
            Album album = (Album) iter.next();
            // Skips the id that listAlbums gives its placeholder entry.
            if (album.getAlbumId().longValue() == 1007L) {
                continue;
            }
            String title = "";
            int mc = 0;
            List abms = MemberCache.getInstance().listOthers(album.getAlbumId());
            for (Member groupMember : (List<Member>) abms) {
                if (groupMember.getUserId().longValue() != info.getUid().longValue()) {
                    title = title + groupMember.getName() + ",";
                    mc++;
                }
            }
            if (title.endsWith(",")) {
                title = title.substring(0, title.length() - 1);
            }
            album.setCoverUrl(title);
            album.setVisibility(mc);
            AlbumCache.getInstance().saveAlbum(album);
        }
    }
}
