/*
 * Holds serializable data for one live item, with each field reached through plain accessors. Some
 * fields can only be written: count and state have setters but no getters. position is public and
 * also has its own accessors.
 */
package com.calsavan.tuproject.utils;

import java.io.Serializable;

public class LiveItem implements Serializable
{
	public int position;
	private long createTime;
	private long updateTime;
	private long expireTime;
	private long lastTime;
	private long startTime;
	private long endTime;
	private String url;
	private String name;
	private int typeId;
	private int state;
	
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
	
	/**
	 * Nothing in this class reads count after it is set.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Fields declared between methods are ordinary instance fields, so moving them does not change
	 * behaviour.
	 */
	private int count;
	private boolean enabled;
	private String token;
	private String nickname;
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	private int total;

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	private int sortOrder;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}	
	
	/**
	 * position is public, so code can also change it directly without going through setPosition.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
		
	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * state can only be written; this class has no getter for it.
	 */
	public void setState(int i) 
	{
		this.state = i;
	}

	// Live-list rows (LiveAdapter): the live's owner (its id is the live's id), the latest photo, the counters and
	// the viewer's follow and message switches. The rows' columns may be null, which reads as 0.
	private long userId;
	private String shownId;
	private long actualPhotoId;
	private long viewCount;
	private long followCount;
	private long contentId;
	private long uploaderId;
	private int contentType;
	private int receiveMsg;
	private int contentDuration;
	private String timeText;
	private int follow;

	public long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId == null ? 0 : userId;
	}

	public String getShownId() {
		return shownId;
	}

	public void setShownId(String shownId) {
		this.shownId = shownId;
	}

	public long getActualPhotoId() {
		return actualPhotoId;
	}

	public void setActualPhotoId(Long actualPhotoId) {
		this.actualPhotoId = actualPhotoId == null ? 0 : actualPhotoId;
	}

	public long getViewCount() {
		return viewCount;
	}

	public void setViewCount(Long viewCount) {
		this.viewCount = viewCount == null ? 0 : viewCount;
	}

	public long getFollowCount() {
		return followCount;
	}

	public void setFollowCount(Long followCount) {
		this.followCount = followCount == null ? 0 : followCount;
	}

	public long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId == null ? 0 : contentId;
	}

	public long getUploaderId() {
		return uploaderId;
	}

	public void setUploaderId(Long uploaderId) {
		this.uploaderId = uploaderId == null ? 0 : uploaderId;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType == null ? 0 : contentType;
	}

	public int getReceiveMsg() {
		return receiveMsg;
	}

	public void setReceiveMsg(Integer receiveMsg) {
		this.receiveMsg = receiveMsg == null ? 0 : receiveMsg;
	}

	public int getContentDuration() {
		return contentDuration;
	}

	public void setContentDuration(Integer contentDuration) {
		this.contentDuration = contentDuration == null ? 0 : contentDuration;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(Integer follow) {
		this.follow = follow == null ? 0 : follow;
	}

	// Photo rows of the album page's list (ContentImageAdapter): the photo's album, counters, uploader, shoot time
	// text, whether it has a location, whether the viewer liked it, and its description.
	private long albumId;
	private long commentCount;
	private long likeCount;
	private String uploaderName;
	private int sourceType;
	private String shootTime;
	private boolean hasAddress;
	private int liked;
	private String description;

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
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

	public String getUploaderName() {
		return uploaderName;
	}

	public void setUploaderName(String uploaderName) {
		this.uploaderName = uploaderName;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getShootTime() {
		return shootTime;
	}

	public void setShootTime(String shootTime) {
		this.shootTime = shootTime;
	}

	public boolean hasAddress() {
		return hasAddress;
	}

	public void setHasAddress(boolean hasAddress) {
		this.hasAddress = hasAddress;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
