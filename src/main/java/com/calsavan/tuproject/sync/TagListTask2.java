/*
 * Runs one blocking request to the same content-tag endpoint TagContentTask uses, as a Callable
 * returning the raw reply text.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class TagListTask2 implements Callable {
	final SyncThread owner;
	final List params;
	
	TagListTask2 (SyncThread owner, List params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Object call() {
		return fetchContentTags();
	}
	
	/**
	 * Failure is printed and turned into a null result rather than an exceptional Future.
	 */
	public String fetchContentTags() {
	    String result = null;
	    try {
			result = HttpUtils.request(true, "http://api.sharedalbum.example/server_v4/tag/getContentTags_v1.php", this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return result;
	}
	
}
