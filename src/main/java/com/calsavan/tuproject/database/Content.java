/*
 * Holds one content record: a block of 43 fields with getters and setters, a description, an
 * extra-info string, and a group of display values. An object can be built empty, from all 43
 * values through the long constructor, or from a JSON object. The JSON constructor parses the keys
 * it knows and leaves every other field at its Java default. attachSession keeps a DaoSession and
 * the ContentDao taken from it in two transient fields. No accessor checks or copies its argument,
 * and nothing is synchronized, so one instance should not be changed from several threads at once.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Content {

    /**
     * Boxed so it can hold null. The no-argument and JSON constructors leave it null, while the
     * primitive id fields below default to 0.
     */
    private Long rowId;
    private long contentId;
    private long albumId;
    private long uploaderId;
    private String uploaderName;
    /**
     * postTime, createTime and updateTime are plain longs. The JSON constructor reads each as a
     * string and converts it with CommonUtils.parseLongSafe instead of calling getLong.
     */
    private long postTime;
    private long createTime;
    private long updateTime;
    private int viewType;
    /**
     * Only the JSON constructor derives this value. It becomes 4 when original equals 1; otherwise
     * it keeps what it had, which for a new object is 0.
     */
    private int sourceType;
    private String address;
    /**
     * Longitude, latitude and altitude are boxed Doubles, so the 43-argument constructor may pass
     * null here. The JSON constructor always stores a number taken from getDouble.
     */
    private Double longitude;
    private Double latitude;
    private Double altitude;
    private long ownerId;
    private int storageType;
    private int original;
    private int contentType;
    private int contentDuration;
    private int status;
    private int privacy;
    private int visibility;
    private long size;
    private long thumbSize;
    private int width;
    private int height;
    /**
     * Holds the raw string from the albumIDs key, and nothing in this class splits it. albumId, by
     * contrast, holds one parsed number from the albumID key.
     */
    private String albumIds;
    private int rating;
    private long actualPhotoId;
    private int localState;
    private int syncState;
    private int transferState;
    private String thumbPath;
    private long commentCount;
    private long likeCount;
    private int priority;
    private int retryCount;
    private int errorCode;
    private int sortOrder;
    private int flags;
    /**
     * After the JSON constructor this is never null: an absent nativeImageID key gives an empty
     * string instead.
     */
    private String nativeImageId;
    /**
     * sceneId and groupId are boxed Integers. Neither the no-argument nor the JSON constructor
     * assigns them, so they stay null there.
     */
    private Integer sceneId;
    private Integer groupId;

    /**
     * Not a parameter of the 43-argument constructor. Only the JSON constructor, reading the desc
     * key, or setDescription assigns it.
     */
    private String description;

    /** Session this entity is attached to. */
    private transient DaoSession daoSession;

    /** DAO of the attached session. */
    private transient ContentDao contentDao;

    /**
     * Leaves every field at its Java default: object fields null and numeric fields 0, with no
     * session attached.
     */
    public Content() {
    }

    /**
     * Copies each argument into the field of the same name, in declaration order, without
     * validation. description, extraInfo and the display-only fields below stay unset, and no
     * session is attached.
     */
    public Content(Long rowId, long contentId, long albumId, long uploaderId, String uploaderName, long postTime, long createTime, long updateTime, int viewType, int sourceType, String address, Double longitude, Double latitude, Double altitude, long ownerId, int storageType, int original, int contentType, int contentDuration, int status, int privacy, int visibility, long size, long thumbSize, int width, int height, String albumIds, int rating, long actualPhotoId, int localState, int syncState, int transferState, String thumbPath, long commentCount, long likeCount, int priority, int retryCount, int errorCode, int sortOrder, int flags, String nativeImageId, Integer sceneId, Integer groupId) {
        this.rowId = rowId;
        this.contentId = contentId;
        this.albumId = albumId;
        this.uploaderId = uploaderId;
        this.uploaderName = uploaderName;
        this.postTime = postTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.viewType = viewType;
        this.sourceType = sourceType;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.ownerId = ownerId;
        this.storageType = storageType;
        this.original = original;
        this.contentType = contentType;
        this.contentDuration = contentDuration;
        this.status = status;
        this.privacy = privacy;
        this.visibility = visibility;
        this.size = size;
        this.thumbSize = thumbSize;
        this.width = width;
        this.height = height;
        this.albumIds = albumIds;
        this.rating = rating;
        this.actualPhotoId = actualPhotoId;
        this.localState = localState;
        this.syncState = syncState;
        this.transferState = transferState;
        this.thumbPath = thumbPath;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.priority = priority;
        this.retryCount = retryCount;
        this.errorCode = errorCode;
        this.sortOrder = sortOrder;
        this.flags = flags;
        this.nativeImageId = nativeImageId;
        this.sceneId = sceneId;
        this.groupId = groupId;
    }

    /** Attaches the entity to a session, or detaches it when null. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Taking the DAO from the session keeps the two references in step. Passing null clears
        // both, and passing another session replaces both.
        contentDao = daoSession != null ? daoSession.getContentDao() : null;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(long uploaderId) {
        this.uploaderId = uploaderId;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(int contentDuration) {
        this.contentDuration = contentDuration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getThumbSize() {
        return thumbSize;
    }

    public void setThumbSize(long thumbSize) {
        this.thumbSize = thumbSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAlbumIds() {
        return albumIds;
    }

    public void setAlbumIds(String albumIds) {
        this.albumIds = albumIds;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public long getActualPhotoId() {
        return actualPhotoId;
    }

    public void setActualPhotoId(long actualPhotoId) {
        this.actualPhotoId = actualPhotoId;
    }

    public int getLocalState() {
        return localState;
    }

    public void setLocalState(int localState) {
        this.localState = localState;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getTransferState() {
        return transferState;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getNativeImageId() {
        return nativeImageId;
    }

    public void setNativeImageId(String nativeImageId) {
        this.nativeImageId = nativeImageId;
    }

    public Integer getSceneId() {
        return sceneId;
    }

    public void setSceneId(Integer sceneId) {
        this.sceneId = sceneId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * Neither constructor assigns this, so it stays null until setExtraInfo runs.
     */
    private String extraInfo;


    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Reads the JSON object key by key. Apart from albumID and nativeImageID, every key must be
     * present, because getString, getInt and getDouble throw JSONException for a missing key, and
     * that exception leaves this constructor. Ids, times, sizes and counts are read as strings and
     * converted with CommonUtils.parseLongSafe. width, height, original, contentType,
     * contentDuration and status are read with getInt.
     */
    public Content(JSONObject content) throws JSONException {

        // Holds the text only long enough to pass it to the parser; nothing reads it after the try
        // block.
        String albumIDstring = null;
        // The albumID lookup sits in its own try block, so any Exception, a missing key included,
        // stores 0 instead of ending the parse.
        try {
            albumIDstring = content.getString("albumID");
            albumId = CommonUtils.parseLongSafe(albumIDstring);
        } catch (Exception ignored) {
           albumId = 0;
        }
        contentId = CommonUtils.parseLongSafe(content.getString("contentID"));
        postTime = CommonUtils.parseLongSafe(content.getString("posttime"));
        updateTime = CommonUtils.parseLongSafe(content.getString("updatetime"));
        createTime = CommonUtils.parseLongSafe(content.getString("createtime"));
        width = content.getInt("width");
        height = content.getInt("height");
        thumbSize = CommonUtils.parseLongSafe(content.getString("thumbSize"));
        size =  CommonUtils.parseLongSafe(content.getString("size"));
        this.original = content.getInt("original");
        contentType =  content.getInt("contentType");
        contentDuration =  content.getInt("contentDuration");
        address =  content.getString("address");
        // The address is treated as URL-encoded. For example, "New%20York+City" decodes to "New
        // York City", since decode turns both %20 and + into spaces. The catch is required because
        // UnsupportedEncodingException is checked; if it ran, address would keep the encoded text.
        // A malformed escape such as a lone "%" raises IllegalArgumentException instead, and
        // nothing here catches that.
        try {
            address = URLDecoder.decode(address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each getDouble result is autoboxed into its Double field. The three lookups are
        // independent, so their order does not matter.
        longitude = content.getDouble("longitude");
        altitude = content.getDouble("altitude");
        latitude = content.getDouble("latitude");
        ownerId = CommonUtils.parseLongSafe(content.getString("ownerID"));
        uploaderId = CommonUtils.parseLongSafe(content.getString("uploaderID"));
        uploaderName = content.getString("uploaderName");
        status = content.getInt("status");
        // Stored as received; a missing albumIDs key throws even though a missing albumID key does
        // not.
        albumIds = content.getString("albumIDs");
        actualPhotoId = CommonUtils.parseLongSafe(content.getString("actualPhotoID"));
        commentCount = CommonUtils.parseLongSafe(content.getString("commentCount"));
        likeCount = CommonUtils.parseLongSafe(content.getString("likeCount"));
        description = content.getString("desc");
        if(content.has("nativeImageID")){
            nativeImageId = content.getString("nativeImageID");
        }
        else{
            nativeImageId = "";
        }

        // Worked case: original 1 yields sourceType 4. Original 0 leaves sourceType at 0, because
        // nothing else in this constructor assigns it.
        if(original==1){
            sourceType = 4;
        }

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Not stored: what a forward (ForwardingAlbumActivity) copies from the photo it forwards, kept in memory only.
    private int onlineState;
    private int liveState;
    private int labelColor;
    private String sourceName;
    private String ownerAvatar;
    private int readState;
    private String city;
    private String country;
    private String thumbUrl;
    private String videoUrl;
    /**
     * Kept apart from size, which the JSON constructor fills from the size key; nothing in this
     * class links the two values.
     */
    private long videoSize;
    private int videoState;

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }
}
