/*
 * Models one piece of live content with its location, size, counters and display fields, built
 * from a full argument list, from a server JSON object, or through setters. The JSON constructor
 * fills only part of the fields: ids, times and some counters arrive as strings and go through
 * CommonUtils.parseLongSafe, others come straight from getInt, getString or getDouble, and two
 * keys get fallback values. The address is the only text that gets URL-decoded. city, country and
 * thumbUrl sit outside both constructors and are set only through their setters. attachSession
 * ties the object to a DaoSession and caches the LiveContent DAO in transient fields.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveContent {
    private Long id;
    private long contentId;
    private long albumId;
    private long uploaderId;
    private String uploaderName;
    private long posttime;
    private long createTime;
    private long updateTime;
    private int fileType;
    private int orientation;
    private String address;
    /**
     * Boxed Double, so null can stand for no coordinate when an object is built through the
     * setters or the full constructor.
     */
    private Double longitude;
    private Double latitude;
    private Double altitude;
    private long ownerId;
    private int likeUids;
    private int original;
    private int contentType;
    private int contentDuration;
    private int status;
    private int visibility;
    private int rotation;
    private long size;
    private long thumbSize;
    private int width;
    private int height;
    /**
     * albumIds is kept as one raw string, not split into a list anywhere in this class.
     */
    private String albumIds;
    private int mediaType;
    private long actualPhotoId;
    private int shareCount;
    private int favoriteCount;
    private int reportCount;
    private String tags;
    private long commentCount;
    private long likeCount;
    private int sortIndex;
    private int viewCount;
    private int downloadCount;
    private int playCount;
    private int score;
    private String title;
    /**
     * level and priority are boxed and set only by the full constructor or setters; the JSON
     * constructor leaves them null.
     */
    private Integer level;
    private Integer priority;
    private String desc;

    /**
     * A null session clears the cached DAO rather than calling a method on null.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        liveContentDao = session != null ? session.getLiveContentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long val) {
        this.id = val;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long val) {
        this.contentId = val;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long val) {
        this.albumId = val;
    }

    public long getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(long val) {
        this.uploaderId = val;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String val) {
        this.uploaderName = val;
    }

    public long getPosttime() {
        return posttime;
    }

    public void setPosttime(long val) {
        this.posttime = val;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long val) {
        this.createTime = val;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long val) {
        this.updateTime = val;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int val) {
        this.fileType = val;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int val) {
        this.orientation = val;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String val) {
        this.address = val;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double val) {
        this.longitude = val;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double val) {
        this.latitude = val;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double val) {
        this.altitude = val;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long val) {
        this.ownerId = val;
    }

    public int getLikeUids() {
        return likeUids;
    }

    public void setLikeUids(int val) {
        this.likeUids = val;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int val) {
        this.original = val;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int val) {
        this.contentType = val;
    }

    public int getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(int val) {
        this.contentDuration = val;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int val) {
        this.status = val;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int val) {
        this.visibility = val;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int val) {
        this.rotation = val;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long val) {
        this.size = val;
    }

    public long getThumbSize() {
        return thumbSize;
    }

    public void setThumbSize(long val) {
        this.thumbSize = val;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int val) {
        this.width = val;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int val) {
        this.height = val;
    }

    public String getAlbumIds() {
        return albumIds;
    }

    public void setAlbumIds(String val) {
        this.albumIds = val;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int val) {
        this.mediaType = val;
    }

    public long getActualPhotoId() {
        return actualPhotoId;
    }

    public void setActualPhotoId(long val) {
        this.actualPhotoId = val;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int val) {
        this.shareCount = val;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int val) {
        this.favoriteCount = val;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int val) {
        this.reportCount = val;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String val) {
        this.tags = val;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long val) {
        this.commentCount = val;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long val) {
        this.likeCount = val;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int val) {
        this.sortIndex = val;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int val) {
        this.viewCount = val;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int val) {
        this.downloadCount = val;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int val) {
        this.playCount = val;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int val) {
        this.score = val;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String val) {
        this.title = val;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer val) {
        this.level = val;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer val) {
        this.priority = val;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String val) {
        this.desc = val;
    }

    /**
     * transient keeps these out of Java serialization, so they must be restored with attachSession
     * after deserialization.
     */
    private transient DaoSession session;
    private transient LiveContentDao liveContentDao;

    /**
     * Leaves every field at its default of 0 or null so setters can fill it.
     */
    public LiveContent() {
    }

    /**
     * Assigns all 44 persisted fields in declaration order without any validation or defaults.
     */
    public LiveContent(Long id, long contentId, long albumId, long uploaderId, String uploaderName, long posttime,
            long createTime, long updateTime, int fileType, int orientation, String address, Double longitude,
            Double latitude, Double altitude, long ownerId, int likeUids, int original, int contentType,
            int contentDuration, int status, int visibility, int rotation, long size, long thumbSize, int width,
            int height, String albumIds, int mediaType, long actualPhotoId, int shareCount, int favoriteCount,
            int reportCount, String tags, long commentCount, long likeCount, int sortIndex, int viewCount,
            int downloadCount, int playCount, int score, String title, Integer level, Integer priority, String desc) {
        this.id = id;
        this.contentId = contentId;
        this.albumId = albumId;
        this.uploaderId = uploaderId;
        this.uploaderName = uploaderName;
        this.posttime = posttime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.fileType = fileType;
        this.orientation = orientation;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.ownerId = ownerId;
        this.likeUids = likeUids;
        this.original = original;
        this.contentType = contentType;
        this.contentDuration = contentDuration;
        this.status = status;
        this.visibility = visibility;
        this.rotation = rotation;
        this.size = size;
        this.thumbSize = thumbSize;
        this.width = width;
        this.height = height;
        this.albumIds = albumIds;
        this.mediaType = mediaType;
        this.actualPhotoId = actualPhotoId;
        this.shareCount = shareCount;
        this.favoriteCount = favoriteCount;
        this.reportCount = reportCount;
        this.tags = tags;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.sortIndex = sortIndex;
        this.viewCount = viewCount;
        this.downloadCount = downloadCount;
        this.playCount = playCount;
        this.score = score;
        this.title = title;
        this.level = level;
        this.priority = priority;
        this.desc = desc;
    }

    /**
     * Apart from albumID and likeUids, every key read here is required: a missing key, or a value
     * getInt or getDouble cannot convert, throws JSONException and no object is produced. id,
     * fileType, orientation, visibility, rotation, mediaType, tags, title, sortIndex, score,
     * level, priority and the share, favorite, report, view, download and play counters are not
     * read and keep their defaults of 0 or null.
     */
    public LiveContent(JSONObject jsonObject) throws JSONException {
        // Any exception from reading or parsing albumID is caught and albumId falls back to 0, so
        // a missing albumID key does not abort the constructor.
        try {
            albumId = CommonUtils.parseLongSafe(jsonObject.getString("albumID")); //相册ID
        }
        catch (Exception e) {
            albumId = 0;
        }

        contentId = CommonUtils.parseLongSafe(jsonObject.getString("contentID"));
        posttime = CommonUtils.parseLongSafe(jsonObject.getString("posttime"));
        updateTime = CommonUtils.parseLongSafe(jsonObject.getString("updatetime"));
        createTime = CommonUtils.parseLongSafe(jsonObject.getString("createtime"));
        // width, height, original, contentType and contentDuration must be values getInt can read;
        // if any of them is missing, JSONException is thrown.
        width = jsonObject.getInt("width");
        height = jsonObject.getInt("height");
        thumbSize = CommonUtils.parseLongSafe(jsonObject.getString("thumbSize"));
        size = CommonUtils.parseLongSafe(jsonObject.getString("size"));
        original = jsonObject.getInt("original");
        contentType = jsonObject.getInt("contentType");
        contentDuration = jsonObject.getInt("contentDuration");
        // The address arrives URL-encoded and is decoded in place; for example "New%20York+City"
        // becomes "New York City", since URLDecoder turns both %20 and + into spaces.
        address = jsonObject.getString("address");
        try {
            // URLDecoder throws IllegalArgumentException on a malformed escape such as a trailing
            // "%", and that exception propagates out of the constructor.
            address = URLDecoder.decode(address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // likeUids is optional: a missing or non-numeric value is caught and stored as 0.
            likeUids = jsonObject.getInt("likeUids");
        } catch (Exception e) {
            likeUids = 0;
        }

        // Unlike albumID, the three coordinates are required; each getDouble result is boxed, so
        // none of them is null after this constructor.
        longitude = jsonObject.getDouble("longitude");
        altitude = jsonObject.getDouble("altitude");
        latitude = jsonObject.getDouble("latitude");

        // ownerID, uploaderID, actualPhotoID and the two counts below go through parseLongSafe
        // like contentID, while uploaderName, albumIDs and desc are stored as read, without the
        // decoding applied to address.
        ownerId = CommonUtils.parseLongSafe(jsonObject.getString("ownerID"));
        uploaderId = CommonUtils.parseLongSafe(jsonObject.getString("uploaderID")); //上传者id
        uploaderName = jsonObject.getString("uploaderName");
        status = jsonObject.getInt("status");//照片状态

        albumIds = jsonObject.getString("albumIDs");//照片所在相册编号
        actualPhotoId = CommonUtils.parseLongSafe(jsonObject.getString("actualPhotoID"));
        commentCount = CommonUtils.parseLongSafe(jsonObject.getString("commentCount"));
        likeCount = CommonUtils.parseLongSafe(jsonObject.getString("likeCount"));
        // desc is read last and is required like the other string keys, so a missing desc still
        // discards every value read above.
        desc = jsonObject.getString("desc");
    }

    // Not stored: the place names and thumbnail address a forward (ForwardingAlbumActivity) copies, in memory only.
    private String city;
    private String country;
    private String thumbUrl;

    /**
     * Returns null unless setCity has been called, since neither constructor assigns it.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Same as city: null until setCountry stores a value.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Holds only what setThumbUrl last stored; both constructors leave it null.
     */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
