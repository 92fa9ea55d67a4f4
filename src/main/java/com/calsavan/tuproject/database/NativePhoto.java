/*
 * Carries one NATIVE_PHOTO row: path strings, timestamps, size and shape, a location, and the
 * status, nonce and flag columns that NativePhotoManager filters and rewrites. Primitive fields
 * read 0 when unset, while boxed ones can be null, which matters wherever the manager unboxes them
 * for comparisons.
 */
package com.calsavan.tuproject.database;

/**
 * Entity managed by NativePhotoDao.
 */
public class NativePhoto {

    /**
     * The manager's lookups, deletes and flag updates by key (findByKey, deleteByKey,
     * setFlagByKey, resetByKey) match on this value, and findByKey expects at most one row per
     * key.
     */
    private String nativeImageID;
    private String imageName;
    private String imagePath;
    /**
     * The manager treats an empty string as cleared: clearPath writes "", and the stale-delete,
     * count and image-list queries require ORIGINAL_PATH<>''.
     */
    private String originalPath;
    /**
     * updateSelection compares this value with the taken time it is given.
     */
    private Long createtime;
    private Long updatetime;
    /**
     * NativePhotoManager compares this field, not updatetime, with the date-modified value it
     * receives in containsPhoto and updateSelection.
     */
    private Long size;
    /**
     * findNextPending only picks rows where width or height exceeds 1000; containsPhoto unboxes
     * both, so a null here throws there.
     */
    private Integer width;
    private Integer height;
    private Integer orientation;
    private Double longitude;
    private Double latitude;
    private Double altitude;
    private String nativeBucketID;
    /**
     * The stale-delete queries and deleteExpired remove rows whose nonce is below a given cut;
     * resetByKey sets it to 0, which is below any positive cut.
     */
    private long nonce;
    /**
     * countNew counts rows where this is 1; clearPendingFlags and the updateState methods write it
     * back to 0.
     */
    private int newFlg;
    private long imageID;
    /**
     * Joined against CONTENT.ACTUAL_ID in the count and image-list queries; updateStateByType only
     * touches rows where it is still 0.
     */
    private long actualID;
    /**
     * queryList and countByTypeDiscover only take rows where this is 1.
     */
    private int selected;
    /**
     * The manager writes 0, 1 and 4 here; updateSelection only matches rows at 1, and
     * countDistinctImages looks for 4 when shared and 0 otherwise.
     */
    private int status;
    /**
     * findNextPending picks rows where this is 0 or null; setFlagByKey overwrites it with any
     * value.
     */
    private Integer detect;
    /**
     * The relatedId 1, 2 and 5 lists, counts and updates select rows where singleFlg, jointFlg and
     * locationFlg, respectively, is 1.
     */
    private Integer singleFlg;
    private Integer jointFlg;
    private Integer locationFlg;
    /**
     * Queries split rows by 0, 1 and 2; listPending takes 0 and listNotPending anything else, so a
     * row with a null type appears in neither.
     */
    private Integer type;
    private Integer duration;
    private String md5;

    /** Session this entity is attached to. */
    private transient DaoSession daoSession;

    /** DAO of the attached session. */
    private transient NativePhotoDao nativePhotoDao;

    /**
     * Leaves every boxed field null and every primitive at 0.
     */
    public NativePhoto() {
    }

    /**
     * Copies each argument unchanged; nothing is validated or defaulted, so nulls passed for boxed
     * fields stay null.
     */
    public NativePhoto(String nativeImageID, String imageName, String imagePath, String originalPath, Long createtime, Long updatetime, Long size, Integer width, Integer height, Integer orientation, Double longitude, Double latitude, Double altitude, String nativeBucketID, long nonce, int newFlg, long imageID, long actualID, int selected, int status, Integer detect, Integer singleFlg, Integer jointFlg, Integer locationFlg, Integer type, Integer duration, String md5) {
        this.nativeImageID = nativeImageID;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.originalPath = originalPath;
        this.createtime = createtime;
        this.updatetime = updatetime;
        this.size = size;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.nativeBucketID = nativeBucketID;
        this.nonce = nonce;
        this.newFlg = newFlg;
        this.imageID = imageID;
        this.actualID = actualID;
        this.selected = selected;
        this.status = status;
        this.detect = detect;
        this.singleFlg = singleFlg;
        this.jointFlg = jointFlg;
        this.locationFlg = locationFlg;
        this.type = type;
        this.duration = duration;
        this.md5 = md5;
    }

    /** Attaches the entity to a session, or detaches it when null. */
    public void attachSession(DaoSession daoSession) {
        // Both fields are transient, so a deserialized copy starts with no session or DAO until
        // this is called again.
        this.daoSession = daoSession;
        nativePhotoDao = daoSession != null ? daoSession.getNativePhotoDao() : null;
    }

    public String getNativeImageID() {
        return nativeImageID;
    }

    public void setNativeImageID(String nativeImageID) {
        this.nativeImageID = nativeImageID;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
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

    public String getNativeBucketID() {
        return nativeBucketID;
    }

    public void setNativeBucketID(String nativeBucketID) {
        this.nativeBucketID = nativeBucketID;
    }

    public long getNonce() {
        return nonce;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }

    public int getNewFlg() {
        return newFlg;
    }

    public void setNewFlg(int newFlg) {
        this.newFlg = newFlg;
    }

    public long getImageID() {
        return imageID;
    }

    public void setImageID(long imageID) {
        this.imageID = imageID;
    }

    public long getActualID() {
        return actualID;
    }

    public void setActualID(long actualID) {
        this.actualID = actualID;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getDetect() {
        return detect;
    }

    public void setDetect(Integer detect) {
        this.detect = detect;
    }

    public Integer getSingleFlg() {
        return singleFlg;
    }

    public void setSingleFlg(Integer singleFlg) {
        this.singleFlg = singleFlg;
    }

    public Integer getJointFlg() {
        return jointFlg;
    }

    public void setJointFlg(Integer jointFlg) {
        this.jointFlg = jointFlg;
    }

    public Integer getLocationFlg() {
        return locationFlg;
    }

    public void setLocationFlg(Integer locationFlg) {
        this.locationFlg = locationFlg;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
