/*
 * Holds one album's values as an object that a greenDAO session can attach to, and offers three
 * ways to fill it: a positional constructor taking thirty-eight values, a copy constructor, and a
 * constructor that parses a server JSON object. The positional and copy constructors set the same
 * thirty-eight fields. shareUrl, shareTitle, lastAccessTime, position, updaterName and
 * latestContentKey are outside those constructors and can only be filled through setters.
 * __setDaoSession caches the session and its AlbumDao in transient fields, so Java serialization
 * skips them.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity managed by AlbumDao.
 */
public class Album {

    /**
     * Boxed, so it can be null. The JSON constructor always fills it from the parsed "id" string.
     */
    private Long albumId;

    private String name;
    private int type;
    private long ownerId;
    private String ownerName;
    private int shareType;
    /**
     * Boxed, so unlike syncState it can be null. The JSON constructor fills both this field and
     * syncState from the same "sync" key.
     */
    private Integer sync;
    private long createTime;
    private long updateTime;
    private long viewTime;

    private long coverTime;
    private long cacheTime;
    private int sortKey;
    private int sort;
    private long latestPhotoUpdateTime;
    private long latestPhotoId;
    private long photoCount;
    private short coverType;
    private int noNotiImage;
    private int noNotiComment;
    private int syncState;
    private int updateProperty;
    private int updateName;
    private int rank;
    private long memberUpdateTime;
    private String description;
    private String coverUrl;
    private int visibility;
    private int petType;
    private int gender;
    private long birthdayOrAge;
    private int uploadInWifi;
    private int autoUpload;
    /**
     * The three counts and extraId are boxed and may be null. The JSON constructor sets none of
     * them, so they stay null on an album built from JSON.
     */
    private Integer countA;
    private Integer countB;
    private Integer countC;
    private Long extraId;
    private String shareLink;
    private String shareUrl;
    private String shareTitle;

    /**
     * lastAccessTime and position are in no constructor's argument list, and the copy constructor
     * does not carry them over. A copy therefore starts with 0 for both.
     */
    private long lastAccessTime;
    
    private int position;

    /**
     * Transient, so Java serialization does not write it. It is set only through __setDaoSession
     * and never by the constructors.
     */
    private transient DaoSession daoSession;

    private transient AlbumDao albumDao;


    public Album() {
    }

    /**
     * Takes the values in field order and assigns them without checks. A null albumId, sync or
     * count is stored as null.
     */
    public Album(Long albumId, String name, int type, long ownerId, String ownerName, int shareType, Integer sync, long createTime, long updateTime, long viewTime, long coverTime, long cacheTime, int sortKey, int sort, long latestPhotoUpdateTime, long latestPhotoId, long photoCount, short coverType, int noNotiImage, int noNotiComment, int syncState, int updateProperty, int updateName, int rank, long memberUpdateTime, String description, String coverUrl, int visibility, int petType, int gender, long birthdayOrAge, int uploadInWifi, int autoUpload, Integer countA, Integer countB, Integer countC, Long extraId, String shareLink) {
        this.albumId = albumId;
        this.name = name;
        this.type = type;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.shareType = shareType;
        this.sync = sync;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.viewTime = viewTime;
        this.coverTime = coverTime;
        this.cacheTime = cacheTime;
        this.sortKey = sortKey;
        this.sort = sort;
        this.latestPhotoUpdateTime = latestPhotoUpdateTime;
        this.latestPhotoId = latestPhotoId;
        this.photoCount = photoCount;
        this.coverType = coverType;
        this.noNotiImage = noNotiImage;
        this.noNotiComment = noNotiComment;
        this.syncState = syncState;
        this.updateProperty = updateProperty;
        this.updateName = updateName;
        this.rank = rank;
        this.memberUpdateTime = memberUpdateTime;
        this.description = description;
        this.coverUrl = coverUrl;
        this.visibility = visibility;
        this.petType = petType;
        this.gender = gender;
        this.birthdayOrAge = birthdayOrAge;
        this.uploadInWifi = uploadInWifi;
        this.autoUpload = autoUpload;
        this.countA = countA;
        this.countB = countB;
        this.countC = countC;
        this.extraId = extraId;
        this.shareLink = shareLink;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the cached DAO, so the two fields never refer to different
        // sessions.
        albumDao = daoSession != null ? daoSession.getAlbumDao() : null;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Integer getSync() {
        return sync;
    }

    public void setSync(Integer sync) {
        this.sync = sync;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    public long getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(long coverTime) {
        this.coverTime = coverTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getLatestPhotoUpdateTime() {
        return latestPhotoUpdateTime;
    }

    public void setLatestPhotoUpdateTime(long latestPhotoUpdateTime) {
        this.latestPhotoUpdateTime = latestPhotoUpdateTime;
    }

    public long getLatestPhotoId() {
        return latestPhotoId;
    }

    public void setLatestPhotoId(long latestPhotoId) {
        this.latestPhotoId = latestPhotoId;
    }

    public long getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(long photoCount) {
        this.photoCount = photoCount;
    }

    public short getCoverType() {
        return coverType;
    }

    public void setCoverType(short coverType) {
        this.coverType = coverType;
    }

    public int getNoNotiImage() {
        return noNotiImage;
    }

    public void setNoNotiImage(int noNotiImage) {
        this.noNotiImage = noNotiImage;
    }

    public int getNoNotiComment() {
        return noNotiComment;
    }

    public void setNoNotiComment(int noNotiComment) {
        this.noNotiComment = noNotiComment;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getUpdateProperty() {
        return updateProperty;
    }

    public void setUpdateProperty(int updateProperty) {
        this.updateProperty = updateProperty;
    }

    public int getUpdateName() {
        return updateName;
    }

    public void setUpdateName(int updateName) {
        this.updateName = updateName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getMemberUpdateTime() {
        return memberUpdateTime;
    }

    public void setMemberUpdateTime(long memberUpdateTime) {
        this.memberUpdateTime = memberUpdateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getPetType() {
        return petType;
    }

    public void setPetType(int petType) {
        this.petType = petType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthdayOrAge() {
        return birthdayOrAge;
    }

    public void setBirthdayOrAge(long birthdayOrAge) {
        this.birthdayOrAge = birthdayOrAge;
    }

    public int getUploadInWifi() {
        return uploadInWifi;
    }

    public void setUploadInWifi(int uploadInWifi) {
        this.uploadInWifi = uploadInWifi;
    }

    public int getAutoUpload() {
        return autoUpload;
    }

    public void setAutoUpload(int autoUpload) {
        this.autoUpload = autoUpload;
    }

    public Integer getCountA() {
        return countA;
    }

    public void setCountA(Integer countA) {
        this.countA = countA;
    }

    public Integer getCountB() {
        return countB;
    }

    public void setCountB(Integer countB) {
        this.countB = countB;
    }

    public Integer getCountC() {
        return countC;
    }

    public void setCountC(Integer countC) {
        this.countC = countC;
    }

    public Long getExtraId() {
        return extraId;
    }

    public void setExtraId(Long extraId) {
        this.extraId = extraId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Copies the same thirty-eight fields as the positional constructor, and the copy shares
     * String and boxed references with the source. The session, DAO, position, lastAccessTime,
     * shareUrl, shareTitle, updaterName and latestContentKey are not copied. A null album throws
     * NullPointerException at the first field read.
     */
    public Album(Album album) {
        super();
        this.albumId = album.albumId;
        this.name = album.name;
        this.type = album.type;
        this.ownerId = album.ownerId;
        this.ownerName = album.ownerName;
        this.shareType = album.shareType;
        this.sync = album.sync;
        this.createTime = album.createTime;
        this.updateTime = album.updateTime;
        this.viewTime = album.viewTime;
        this.coverTime = album.coverTime;
        this.cacheTime = album.cacheTime;
        this.sortKey = album.sortKey;
        this.sort = album.sort;
        this.latestPhotoUpdateTime = album.latestPhotoUpdateTime;
        this.latestPhotoId = album.latestPhotoId;
        this.photoCount = album.photoCount;
        this.coverType = album.coverType;
        this.noNotiImage = album.noNotiImage;
        this.noNotiComment = album.noNotiComment;
        this.syncState = album.syncState;
        this.updateProperty = album.updateProperty;
        this.updateName = album.updateName;
        this.rank = album.rank;
        this.memberUpdateTime = album.memberUpdateTime;
        this.description = album.description;
        this.coverUrl = album.coverUrl;
        this.visibility = album.visibility;
        this.petType = album.petType;
        this.gender = album.gender;
        this.birthdayOrAge = album.birthdayOrAge;
        this.uploadInWifi = album.uploadInWifi;
        this.autoUpload = album.autoUpload;
        this.countA = album.countA;
        this.countB = album.countB;
        this.countC = album.countC;
        this.extraId = album.extraId;
        this.shareLink = album.shareLink;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Builds an album from a server JSON object. getString and getInt throw JSONException when a
     * key is missing or not convertible, so every key except memberUpdatetime is required.
     */
    public Album(JSONObject albumJson) throws JSONException{
        // Ids, times and counts arrive as strings and go through CommonUtils.parseLongSafe instead
        // of getLong.
        long albumId = CommonUtils.parseLongSafe(albumJson.getString("id"));
        String name = albumJson.getString("name");
        try {
            // The name is URL-decoded, so "My%20Album" or "My+Album" becomes "My Album". A
            // malformed escape such as a lone "%" throws IllegalArgumentException, which is not
            // caught here. If UTF-8 were unsupported, the exception would be printed and the
            // still-encoded name kept.
            name = URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The int is narrowed to short and widened back when stored, so values outside
        // -32768..32767 wrap: for example, 70000 becomes 4464.
        short type = (short) albumJson.getInt("type");
        long ownerId = CommonUtils.parseLongSafe(albumJson.getString("ownerID"));
        String ownerName = albumJson.getString("ownerName");

        long createTime = CommonUtils.parseLongSafe(albumJson.getString("createtime"));
        long updateTime = CommonUtils.parseLongSafe(albumJson.getString("updatetime"));
        int sync = albumJson.getInt("sync");
        long photoCount = CommonUtils.parseLongSafe(albumJson.getString("photoCount"));
        long latestPhotoId = CommonUtils.parseLongSafe(albumJson.getString("latestPhotoID"));
        long latestPhotoUpdateTime = CommonUtils.parseLongSafe(albumJson.getString("latestPhotoUpdatetime"));

        int noNotiImage = albumJson.getInt("noNotiImage");
        int noNotiComment = albumJson.getInt("noNotiComment");
        // syncState is read from the same "sync" key, so it starts equal to sync.
        int syncState = albumJson.getInt("sync");
        // Defaults to 0. Any exception in the read below, including a missing key, is swallowed
        // and parsing continues.
        long memberUpdateTime = 0;
        try {
            memberUpdateTime = CommonUtils.parseLongSafe(albumJson.getString("memberUpdatetime"));
        } catch (Exception e) {
        }

        int petType = albumJson.getInt("petType");
        int gender = albumJson.getInt("gender");
        long birthDay = CommonUtils.parseLongSafe(albumJson.getString("birthdayOrAge"));
        int sort = albumJson.getInt("sort");
        int uploadInWifi = albumJson.getInt("uploadInWifi");

        // The order of these setters does not matter, because each one writes a single field.
        // Fields with no key in this JSON stay at 0 or null, for example viewTime, coverTime,
        // cacheTime, sortKey, coverType, rank, coverUrl, visibility, autoUpload, the counts,
        // extraId and shareLink.
        setPetType(petType);
        setGender(gender);
        setBirthdayOrAge(birthDay);
        setSort(sort);
        setUploadInWifi(uploadInWifi);


        setLatestPhotoUpdateTime(latestPhotoUpdateTime);
        setPhotoCount(photoCount);
        setLatestPhotoId(latestPhotoId);

        setSync(sync);
        // The description is not read from the JSON. It is set to empty rather than left null.
        setDescription("");
        setAlbumId(albumId);
        setName(name);
        setType(type);
        // shareType gets the same narrowed type value as type.
        setShareType(type);
        setOwnerId(ownerId);
        setOwnerName(ownerName);
        setCreateTime(createTime);
        setUpdateTime(updateTime);
        setNoNotiComment(noNotiComment);
        setNoNotiImage(noNotiImage);
        setSyncState(syncState);
        setMemberUpdateTime(memberUpdateTime);
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    // Not stored: who last added photos (a forward) and the media key of the latest photo, in memory only.
    private String updaterName;
    private long latestContentKey;

    public String getUpdaterName() {
        return updaterName;
    }

    public void setUpdaterName(String updaterName) {
        this.updaterName = updaterName;
    }

    public long getLatestContentKey() {
        return latestContentKey;
    }

    public void setLatestContentKey(long latestContentKey) {
        this.latestContentKey = latestContentKey;
    }
}
