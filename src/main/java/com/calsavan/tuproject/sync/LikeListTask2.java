/*
 * Callable for one blocking like-list request; CommentLikeSyncThread submits one per page and
 * hands the reply to LikeListParser.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class LikeListTask2 implements Callable {
	final CommentLikeSyncThread owner;
	final List params;
	
	LikeListTask2 (CommentLikeSyncThread owner, List params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Object call() {
		return fetchLikeList();
	}
	
	/**
	 * Failure gives null, which CommentLikeSyncThread's empty check treats as no reply, ending its
	 * paging.
	 */
	public String fetchLikeList() {
	    String result = null;
	    try {
			result = HttpUtils.request(true, "http://api.sharedalbum.example/server_v4/like/getLikeList_v3.php", this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return result;
	}
	
}
