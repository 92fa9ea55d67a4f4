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
}
