/*
 * Runs one blocking request to the same comment-list endpoint that CommentListTask uses, as a
 * Callable yielding the raw reply text.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class ItemCommentListTask implements Callable {
	final ContentSyncThread owner;
	final List params;
	
	ItemCommentListTask (ContentSyncThread owner, List params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Object call() {
		return fetchCommentList();
	}
	
	/**
	 * On any exception the trace is printed and null is returned instead of a reply.
	 */
	public String fetchCommentList() {
	    String result = null;
	    try {
			result = HttpUtils.request(true, "http://api.sharedalbum.example/server_v4/comment/getCommentList_v3.php", this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return result;
	}
	
}
