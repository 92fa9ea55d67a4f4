/*
 * Wraps one blocking HTTP request to the contents endpoint as a Callable, so an executor runs it
 * and the Future yields the raw reply text.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class ContentListTask implements Callable {
	final ContentSyncThread owner;
	final List params;
	
	ContentListTask (ContentSyncThread owner, List params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Object call() {
		return fetchContents();
	}
	
	/**
	 * A thrown exception is printed, not rethrown, so callers get null instead of a failed Future.
	 */
	public String fetchContents() {
	    String result = null;
	    try {
			result = HttpUtils.request(true, "http://api.sharedalbum.example/server_v4/content/getContents_v4.php", this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return result;
	}
	
}
