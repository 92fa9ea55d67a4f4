/*
 * Runs one blocking friend-list HTTP request as a Callable whose Future yields the raw reply
 * string.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class FriendListTask implements Callable {
	final SyncThread owner;
	final List params;
	
	FriendListTask (SyncThread owner, List params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Object call() {
		return fetchFriendList();
	}
	
	/**
	 * Returns null when the request throws; the exception is printed and not passed on to the
	 * Future.
	 */
	public String fetchFriendList() {
	    String result = null;
	    try {
			result = HttpUtils.request(true, "http://user.sharedalbum.example/server_v4/friend/getFriendList_v3.php", this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return result;
	}
	
}
