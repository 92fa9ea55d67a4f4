/*
 * Runs one blocking member-list request, the same endpoint AlbumMemberListTask calls, as a
 * Callable yielding the raw reply text.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class MemberListTask2 implements Callable {
	final ContentSyncThread owner;
	final List params;
	
	MemberListTask2 (ContentSyncThread owner, List params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Object call() {
		return fetchMemberList();
	}
	
	/**
	 * An exception is printed and null is returned, so a failed request completes the Future with
	 * null.
	 */
	public String fetchMemberList() {
	    String result = null;
	    try {
			result = HttpUtils.request(true, "http://user.sharedalbum.example/server_v4/album/getMemberList_v3.php", this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return result;
	}
	
}
