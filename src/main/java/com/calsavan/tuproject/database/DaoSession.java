/*
 * Builds a per-session set of the 25 DAOs from the master's shared config map. The constructor
 * first clones each DaoConfig, so this session gets its own identity scope of the requested type.
 * It then creates the matching DAO from that clone with this session as owner. Finally it
 * registers each DAO under an entity class, so the base session can route generic calls. clear
 * empties every cached identity scope without touching the database, and the getters return the
 * DAO instances made in the constructor.
 */
package com.calsavan.tuproject.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding one DAO per entity.
 * 
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO. Being final, each config and the identity scope set up on it last
     * as long as this session.
     */
    private final DaoConfig albumConfig;
    private final DaoConfig contentConfig;
    private final DaoConfig contactConfig;
    private final DaoConfig memberConfig;
    private final DaoConfig messageConfig;
    private final DaoConfig metaConfig;
    private final DaoConfig commentConfig;
    private final DaoConfig likeConfig;
    private final DaoConfig contentIndexConfig;
    private final DaoConfig invitationConfig;
    private final DaoConfig contentDescConfig;
    private final DaoConfig nativeContactConfig;
    private final DaoConfig tagLibraryConfig;
    private final DaoConfig tagContentConfig;
    private final DaoConfig searchHistoryConfig;
    private final DaoConfig recommendTagConfig;
    private final DaoConfig liveContentConfig;
    private final DaoConfig liveListConfig;
    private final DaoConfig followLiveListConfig;
    private final DaoConfig msgLiveListConfig;
    private final DaoConfig nativeAlbumConfig;
    private final DaoConfig nativePhotoConfig;
    private final DaoConfig discoverProfileConfig;
    private final DaoConfig discoverPhotoConfig;
    private final DaoConfig faceLibraryConfig;

    /**
     * Each DAO is created once in the constructor and never replaced, so repeated getter calls
     * return the same instance for this session.
     */
    private final AlbumDao albumDao;
    private final ContentDao contentDao;
    private final ContactDao contactDao;
    private final MemberDao memberDao;
    private final MessageDao messageDao;
    private final MetaDao metaDao;
    private final CommentDao commentDao;
    private final LikeDao likeDao;
    private final ContentIndexDao contentIndexDao;
    private final InvitationDao invitationDao;
    private final ContentDescDao contentDescDao;
    private final NativeContactDao nativeContactDao;
    private final TagLibraryDao tagLibraryDao;
    private final TagContentDao tagContentDao;
    private final SearchHistoryDao searchHistoryDao;
    private final RecommendTagDao recommendTagDao;
    private final LiveContentDao liveContentDao;
    private final LiveListDao liveListDao;
    private final FollowLiveListDao followLiveListDao;
    private final MsgLiveListDao msgLiveListDao;
    private final NativeAlbumDao nativeAlbumDao;
    private final NativePhotoDao nativePhotoDao;
    private final DiscoverProfileDao discoverProfileDao;
    private final DiscoverPhotoDao discoverPhotoDao;
    private final FaceLibraryDao faceLibraryDao;

    /**
     * daoConfigMap must hold an entry for each of the 25 DAO classes; a missing entry makes get
     * return null and clone throw NullPointerException. The order of steps matters. Configs are
     * cloned and given scopes first, DAOs are built from them next, and registration comes last,
     * since each DAO takes its config and this session at construction.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle that its generic operations and transactions
        // run against.
        super(db);

        // Cloning leaves the master's config untouched. Without the clone, every session would set
        // up its scope on one shared config, and sessions could see or overwrite each other's
        // cached entities.
        albumConfig = daoConfigMap.get(AlbumDao.class).clone();
        // Sets up the identity scope of the requested type on this session's clone only; every
        // config below repeats the same two steps.
        albumConfig.initIdentityScope(type);

        contentConfig = daoConfigMap.get(ContentDao.class).clone();
        contentConfig.initIdentityScope(type);

        contactConfig = daoConfigMap.get(ContactDao.class).clone();
        contactConfig.initIdentityScope(type);

        memberConfig = daoConfigMap.get(MemberDao.class).clone();
        memberConfig.initIdentityScope(type);

        messageConfig = daoConfigMap.get(MessageDao.class).clone();
        messageConfig.initIdentityScope(type);

        metaConfig = daoConfigMap.get(MetaDao.class).clone();
        metaConfig.initIdentityScope(type);

        commentConfig = daoConfigMap.get(CommentDao.class).clone();
        commentConfig.initIdentityScope(type);

        likeConfig = daoConfigMap.get(LikeDao.class).clone();
        likeConfig.initIdentityScope(type);

        contentIndexConfig = daoConfigMap.get(ContentIndexDao.class).clone();
        contentIndexConfig.initIdentityScope(type);

        invitationConfig = daoConfigMap.get(InvitationDao.class).clone();
        invitationConfig.initIdentityScope(type);

        contentDescConfig = daoConfigMap.get(ContentDescDao.class).clone();
        contentDescConfig.initIdentityScope(type);

        nativeContactConfig = daoConfigMap.get(NativeContactDao.class).clone();
        nativeContactConfig.initIdentityScope(type);

        tagLibraryConfig = daoConfigMap.get(TagLibraryDao.class).clone();
        tagLibraryConfig.initIdentityScope(type);

        tagContentConfig = daoConfigMap.get(TagContentDao.class).clone();
        tagContentConfig.initIdentityScope(type);

        searchHistoryConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryConfig.initIdentityScope(type);

        recommendTagConfig = daoConfigMap.get(RecommendTagDao.class).clone();
        recommendTagConfig.initIdentityScope(type);

        liveContentConfig = daoConfigMap.get(LiveContentDao.class).clone();
        liveContentConfig.initIdentityScope(type);

        liveListConfig = daoConfigMap.get(LiveListDao.class).clone();
        liveListConfig.initIdentityScope(type);

        followLiveListConfig = daoConfigMap.get(FollowLiveListDao.class).clone();
        followLiveListConfig.initIdentityScope(type);

        msgLiveListConfig = daoConfigMap.get(MsgLiveListDao.class).clone();
        msgLiveListConfig.initIdentityScope(type);

        nativeAlbumConfig = daoConfigMap.get(NativeAlbumDao.class).clone();
        nativeAlbumConfig.initIdentityScope(type);

        nativePhotoConfig = daoConfigMap.get(NativePhotoDao.class).clone();
        nativePhotoConfig.initIdentityScope(type);

        discoverProfileConfig = daoConfigMap.get(DiscoverProfileDao.class).clone();
        discoverProfileConfig.initIdentityScope(type);

        discoverPhotoConfig = daoConfigMap.get(DiscoverPhotoDao.class).clone();
        discoverPhotoConfig.initIdentityScope(type);

        faceLibraryConfig = daoConfigMap.get(FaceLibraryDao.class).clone();
        faceLibraryConfig.initIdentityScope(type);

        // Each DAO is bound to its cloned config and to this session, so cached entities stay
        // within the session that loaded them.
        albumDao = new AlbumDao(albumConfig, this);
        contentDao = new ContentDao(contentConfig, this);
        contactDao = new ContactDao(contactConfig, this);
        memberDao = new MemberDao(memberConfig, this);
        messageDao = new MessageDao(messageConfig, this);
        metaDao = new MetaDao(metaConfig, this);
        commentDao = new CommentDao(commentConfig, this);
        likeDao = new LikeDao(likeConfig, this);
        contentIndexDao = new ContentIndexDao(contentIndexConfig, this);
        invitationDao = new InvitationDao(invitationConfig, this);
        contentDescDao = new ContentDescDao(contentDescConfig, this);
        nativeContactDao = new NativeContactDao(nativeContactConfig, this);
        tagLibraryDao = new TagLibraryDao(tagLibraryConfig, this);
        tagContentDao = new TagContentDao(tagContentConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryConfig, this);
        recommendTagDao = new RecommendTagDao(recommendTagConfig, this);
        liveContentDao = new LiveContentDao(liveContentConfig, this);
        liveListDao = new LiveListDao(liveListConfig, this);
        followLiveListDao = new FollowLiveListDao(followLiveListConfig, this);
        msgLiveListDao = new MsgLiveListDao(msgLiveListConfig, this);
        nativeAlbumDao = new NativeAlbumDao(nativeAlbumConfig, this);
        nativePhotoDao = new NativePhotoDao(nativePhotoConfig, this);
        discoverProfileDao = new DiscoverProfileDao(discoverProfileConfig, this);
        discoverPhotoDao = new DiscoverPhotoDao(discoverPhotoConfig, this);
        faceLibraryDao = new FaceLibraryDao(faceLibraryConfig, this);

        // Registration maps an entity class to its DAO, which AbstractDaoSession uses for generic
        // insert, update, delete and load calls. A class left out here cannot be handled through
        // those calls, even though its getter still works.
        registerDao(Album.class, albumDao);
        registerDao(Content.class, contentDao);
        registerDao(Contact.class, contactDao);
        registerDao(Member.class, memberDao);
        // MessageDao is registered for the Message2 class, so generic session calls must pass
        // Message2 objects to reach it.
        registerDao(Message2.class, messageDao);
        registerDao(Meta.class, metaDao);
        registerDao(Comment.class, commentDao);
        registerDao(Like.class, likeDao);
        registerDao(ContentIndex.class, contentIndexDao);
        registerDao(Invitation.class, invitationDao);
        registerDao(ContentDesc.class, contentDescDao);
        registerDao(NativeContact.class, nativeContactDao);
        // Tag, not a class named after the DAO, is the entity type handled by tagLibraryDao.
        registerDao(Tag.class, tagLibraryDao);
        registerDao(TagContent.class, tagContentDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(RecommendTag.class, recommendTagDao);
        registerDao(LiveContent.class, liveContentDao);
        registerDao(LiveList.class, liveListDao);
        // FollowLive is the entity type that routes to followLiveListDao.
        registerDao(FollowLive.class, followLiveListDao);
        registerDao(MsgLiveList.class, msgLiveListDao);
        registerDao(NativeAlbum.class, nativeAlbumDao);
        registerDao(NativePhoto.class, nativePhotoDao);
        registerDao(DiscoverProfile.class, discoverProfileDao);
        registerDao(DiscoverPhoto.class, discoverPhotoDao);
        registerDao(FaceLibrary.class, faceLibraryDao);
    }

    /**
     * Empties the in-memory identity caches only, and rows in the database stay as they are.
     * Objects already handed out stay valid but are no longer tracked, so a later load of the same
     * key returns a new object.
     */
    public void clear() {
        albumConfig.getIdentityScope().clear();
        contentConfig.getIdentityScope().clear();
        contactConfig.getIdentityScope().clear();
        memberConfig.getIdentityScope().clear();
        messageConfig.getIdentityScope().clear();
        metaConfig.getIdentityScope().clear();
        commentConfig.getIdentityScope().clear();
        likeConfig.getIdentityScope().clear();
        contentIndexConfig.getIdentityScope().clear();
        invitationConfig.getIdentityScope().clear();
        contentDescConfig.getIdentityScope().clear();
        nativeContactConfig.getIdentityScope().clear();
        tagLibraryConfig.getIdentityScope().clear();
        tagContentConfig.getIdentityScope().clear();
        searchHistoryConfig.getIdentityScope().clear();
        recommendTagConfig.getIdentityScope().clear();
        liveContentConfig.getIdentityScope().clear();
        liveListConfig.getIdentityScope().clear();
        followLiveListConfig.getIdentityScope().clear();
        msgLiveListConfig.getIdentityScope().clear();
        nativeAlbumConfig.getIdentityScope().clear();
        nativePhotoConfig.getIdentityScope().clear();
        discoverProfileConfig.getIdentityScope().clear();
        discoverPhotoConfig.getIdentityScope().clear();
        faceLibraryConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO made in the constructor; because the field is final and assigned there, the
     * result is never null.
     */
    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    /**
     * Content.attachSession reads this getter to cache its DAO.
     */
    public ContentDao getContentDao() {
        return contentDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MetaDao getMetaDao() {
        return metaDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public LikeDao getLikeDao() {
        return likeDao;
    }

    /**
     * ContentIndex.attachSession reads this getter to cache its DAO.
     */
    public ContentIndexDao getContentIndexDao() {
        return contentIndexDao;
    }

    public InvitationDao getInvitationDao() {
        return invitationDao;
    }

    /**
     * ContentDesc.attachSession reads this getter to cache its DAO.
     */
    public ContentDescDao getContentDescDao() {
        return contentDescDao;
    }

    public NativeContactDao getNativeContactDao() {
        return nativeContactDao;
    }

    public TagLibraryDao getTagLibraryDao() {
        return tagLibraryDao;
    }

    public TagContentDao getTagContentDao() {
        return tagContentDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public RecommendTagDao getRecommendTagDao() {
        return recommendTagDao;
    }

    public LiveContentDao getLiveContentDao() {
        return liveContentDao;
    }

    public LiveListDao getLiveListDao() {
        return liveListDao;
    }

    public FollowLiveListDao getFollowLiveListDao() {
        return followLiveListDao;
    }

    public MsgLiveListDao getMsgLiveListDao() {
        return msgLiveListDao;
    }

    public NativeAlbumDao getNativeAlbumDao() {
        return nativeAlbumDao;
    }

    public NativePhotoDao getNativePhotoDao() {
        return nativePhotoDao;
    }

    public DiscoverProfileDao getDiscoverProfileDao() {
        return discoverProfileDao;
    }

    public DiscoverPhotoDao getDiscoverPhotoDao() {
        return discoverPhotoDao;
    }

    /**
     * Like the other getters, this returns the same instance for the life of the session.
     */
    public FaceLibraryDao getFaceLibraryDao() {
        return faceLibraryDao;
    }

}
