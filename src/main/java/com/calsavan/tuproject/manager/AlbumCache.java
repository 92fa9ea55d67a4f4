package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.AlbumDao;
import com.calsavan.tuproject.database.ContentDao;
import com.calsavan.tuproject.database.GroupMember;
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

    private static AlbumCache instance = null;

    public static AlbumCache getInstance() {
        if (instance == null) {
            instance = new AlbumCache();
        }
        return instance;
    }

    public void release() {
        albumDao = null;
        instance = null;
    }

    private AlbumCache() {
        if (albumDao == null) {
            albumDao = TuApplication.getInstance().getDaoSession().getAlbumDao();
        }
    }

    public void saveAlbum(Album album) {
        albumDao.insertOrReplace(album);
    }

    public long countVisibleAlbums() {
        return albumDao.queryBuilder()
                .where(AlbumDao.Properties.Status.notEq(255L), AlbumDao.Properties.Status.notEq(4))
                .count();
    }

    public long countAlbumsMatching(String query) {
        return albumDao.queryBuilder()
                .where(AlbumDao.Properties.Caption.like("%" + query + "%"))
                .count();
    }

    public void mergeAlbums(List albums) {
        Logger.debug("tuproject", "======================  3");
        Iterator iter = albums.iterator();
        while (iter.hasNext()) {
            Album album = (Album) iter.next();
            Logger.debug("tuproject", "======================  4 " + album.getCaption() + "  " + album.getDelFlag() + "  " + album.getSyncState());

            //删除的相册
            if (album.getDelFlag().intValue() == 2) {
                CommentCache.getInstance().deleteCommentsForAlbum(album.getId());
                LikeManager.getInstance().deleteByAlbum(album.getId());
                MemberCache.getInstance().deleteByAlbum(album.getId());
                ContentManager.getInstance().deleteByAlbum(album.getId());
                purgeAlbum(album);
            } else if (album.getSyncState() == 0) {
                Album queryAlbum = null;
                try {
                    queryAlbum = albumDao.queryBuilder().where(AlbumDao.Properties.Id.eq(album.getId())).build().unique();
                } catch (Exception ex) {
                }
                if (queryAlbum != null) {
                    if (queryAlbum.getStatus() != 255) {
                        if (album.getUpdateTime() < queryAlbum.getUpdateTime()) {
                            album.setUpdateTime(queryAlbum.getUpdateTime());
                            album.setUpdateUserId(queryAlbum.getUpdateUserId());
                            album.setUpdateSummary(queryAlbum.getUpdateSummary());
                        }
                        album.setContentCount(ContentManager.getInstance().countByAlbum(album.getId()) + album.getServerContentCount());
                        album.setCoverContentId(queryAlbum.getCoverContentId());
                        album.setCoverPath(queryAlbum.getCoverPath());
                        album.setCoverThumbPath(queryAlbum.getCoverThumbPath());
                        album.setSequence(queryAlbum.getSequence());
                        album.setPinned(queryAlbum.getPinned());
                        album.setInfoModified(queryAlbum.getInfoModified());
                        album.setCaptionModified(queryAlbum.getCaptionModified());
                        album.setMemberCount(queryAlbum.getMemberCount());
                        album.setMemberNames(queryAlbum.getMemberNames());
                        if (queryAlbum.getInfoModified() == 1) {
                            album.setStatus(queryAlbum.getStatus());
                            album.setBackgroundThumbPath(queryAlbum.getBackgroundThumbPath());
                            album.setBackgroundPath(queryAlbum.getBackgroundPath());
                            album.setTheme(queryAlbum.getTheme());
                            album.setPrivacy(queryAlbum.getPrivacy());
                            album.setUnreadCount(queryAlbum.getUnreadCount());

                            album.setInviteMode(queryAlbum.getInviteMode());
                            album.setBackgroundId(queryAlbum.getBackgroundId());
                        }
                        if (queryAlbum.getCaptionModified() == 1) {
                            album.setCaption(queryAlbum.getCaption());
                        }
                        if (album.getContentVersion() > queryAlbum.getContentVersion()) {
                            album.setContentVersion(0L);
                        }
                        albumDao.update(album);
                    }
                } else {
                    album.setContentVersion(0L);
                    Logger.debug("tuproject", album.getCaption());
                    try {
                        albumDao.insertOrReplace(album);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public List findAlbumsByContent(long uContentId) {
        if (uContentId == 0) {
            return null;
        }
        List result = albumDao.queryRawCreate(",CONTENT b where T." + AlbumDao.Properties.Id.columnName + "= b." + ContentDao.Properties.AlbumId.columnName + " and b." + ContentDao.Properties.SourceId.columnName + "=" + uContentId + " group by T." + ContentDao.Properties.AlbumId.columnName).forCurrentThread().list();
        return result;
    }

    public List listAlbums(boolean includeLive, boolean addDefault) {
        List list = null;
        List albumList = null;
        if (albumDao == null) {
            return new ArrayList();
        }
        if (!includeLive) {
            albumList = albumDao.queryBuilder()
                    .where(AlbumDao.Properties.Status.notEq(255L), AlbumDao.Properties.Status.notEq(4L))
                    .orderDesc(AlbumDao.Properties.SortOrder)
                    .build()
                    .forCurrentThread()
                    .list();
        } else {
            albumList = albumDao.queryBuilder()
                    .where(AlbumDao.Properties.Status.notEq(255L))
                    .orderDesc(AlbumDao.Properties.SortOrder)
                    .build()
                    .forCurrentThread()
                    .list();
        }
        list = new ArrayList();
        List h1List = new ArrayList();
        List h2List = new ArrayList();
        for (int i = 0; i < albumList.size(); i++) {
            Album uA = (Album) albumList.get(i);
            uA.setCreateTimeText(DateUtils.formatDate(String.valueOf(uA.getCreateTime())));
            uA.setUpdateTimeText(DateUtils.formatRelativeTime(String.valueOf(uA.getUpdateTime())));
            uA.setUnreadCount(MessageCache.getInstance().countUnreadByAlbum(uA.getId()));
            if (includeLive && uA.getStatus() == 4) {
                uA.setCaption(TuApplication.getInstance().getString(R.string.live_album_name));
                h1List.add(0, uA);
                continue;
            }
            if (uA.getPinned() == 1) {
                h1List.add(uA);
            } else {
                h2List.add(uA);
            }
        }
        list.addAll(h1List);
        list.addAll(h2List);
        if (list.size() < 5 && addDefault) {
            Album defaultAlbum = new Album();
            defaultAlbum.setId(Long.valueOf(1007L));
            defaultAlbum.setStatus(0);
            defaultAlbum.setCaption(TuApplication.getInstance().getString(R.string.album_default_caption));
            defaultAlbum.setMemberNames(TuApplication.getInstance().getString(R.string.album_default_desc));
            list.add(defaultAlbum);
        }
        return list;
    }

    public Album findAlbumById(long albumId) {
        List albumList = albumDao.queryBuilder()
                .where(AlbumDao.Properties.Id.eq(albumId))
                .build()
                .forCurrentThread()
                .list();
        if (albumList == null || albumList.size() <= 0) {
            return null;
        } else {
            return (Album) albumList.get(0);
        }
    }

    public Album findFirstFeaturedAlbum() {
        List albums = albumDao.queryBuilder()
                .where(AlbumDao.Properties.SyncState.eq(1),
                        AlbumDao.Properties.Status.notEq(255))
                .limit(1)
                .orderAsc(AlbumDao.Properties.SortOrder)
                .build()
                .forCurrentThread()
                .list();
        if (albums.size() > 0) {
            return (Album) albums.get(0);
        } else {
            return null;
        }
    }

    public Album findFirstFlaggedAlbum() {
        List albums = albumDao.queryBuilder()
                .whereOr(AlbumDao.Properties.InfoModified.eq(1), AlbumDao.Properties.CaptionModified.eq(1),
                        AlbumDao.Properties.Status.eq(255))
                .limit(1)
                .orderAsc(AlbumDao.Properties.SortOrder)
                .build()
                .forCurrentThread()
                .list();
        if (albums.size() > 0) {
            return (Album) albums.get(0);
        } else {
            return null;
        }
    }

    public void transferAlbumState(Album src, Album target) {
        if (src != null) {
            target.setSequence(src.getSortOrder());//继承序号
        }
        target.setSyncState(0);
        albumDao.update(target);
    }

    public void resetAlbumCounters(Album album) {
        album.setInfoModified(0);
        album.setCaptionModified(0);
        albumDao.update(album);
    }

    public void deleteAlbum(Album album) {
        if (album.getSyncState() != 0) {
            albumDao.deleteByKey(album.getId());
        } else {
            album.setStatus(255);
            albumDao.update(album);
        }
        ContentManager.getInstance().deleteByAlbum(album.getId());
        CommentCache.getInstance().deleteCommentsForAlbum(album.getId());
        LikeManager.getInstance().deleteByAlbum(album.getId());
        MemberCache.getInstance().deleteByAlbum(album.getId());
        MessageCache.getInstance().deleteByAlbum(album.getId());
        InvitationManager.getInstance().deleteByAlbum(album.getId());
    }

    public void purgeAlbum(Album album) {
        albumDao.deleteByKey(album.getId());
        InvitationManager.getInstance().deleteByAlbum(album.getId());
    }

    public List findAlbumsForUsers(long userIdA, long userIdB) {
        List albums = listAlbums(false, false);
        List matchedAlbums = new ArrayList();
        for (int i = 0; i < albums.size(); i++) {
            Album album = (Album) albums.get(i);
            List members = MemberCache.getInstance().listByAlbum(album.getId());
            if (members.size() == 1) {
                GroupMember m = (GroupMember) members.get(0);
                if (m.getUserId() == userIdA || m.getUserId() == userIdB) {
                    matchedAlbums.add(album);
                    break;
                }
            }
        }
        return matchedAlbums;
    }

    public List listPublicAlbums() {
        return albumDao.queryBuilder()
                .where(AlbumDao.Properties.Status.notEq(255L),
                        AlbumDao.Properties.Status.notEq(4L),
                        AlbumDao.Properties.ContentVersion.eq(0L))
                .build()
                .forCurrentThread()
                .list();
    }

    public void updateAlbumName(long uId, String uName) {
        List albums;
        albums = albumDao.queryBuilder()
                .where(AlbumDao.Properties.PeerUserId.eq(uId))
                .build()
                .list();
        if (albums.size() > 0) {
            Album album = (Album) albums.get(0);

            album.setPeerName(uName);
            albumDao.update(album);
        }
    }

    //更新相册成员
    public void refreshAlbumMembers() {
        UserInfo info = TuApplication.getInstance().getCurrentUser();
        List albums = listAlbums(false, false);
        Iterator iter = albums.iterator();
        while (iter.hasNext()) {
            Album album = (Album) iter.next();
            if (album.getId().longValue() == 1007L) {
                continue;
            }
            String title = "";
            int mc = 0;
            List abms = MemberCache.getInstance().listByAlbum(album.getId());
            for (GroupMember groupMember : (List<GroupMember>) abms) {
                if (groupMember.getUserId().longValue() != info.getId().longValue()) {
                    title = title + groupMember.getNickname() + ",";
                    mc++;
                }
            }
            if (title.endsWith(",")) {
                title = title.substring(0, title.length() - 1);
            }
            album.setMemberNames(title);
            album.setMemberCount(mc);
            AlbumCache.getInstance().saveAlbum(album);
        }
    }
}
