/*
 * Callable for the single blocking content request that SingleContentSyncThread submits and then
 * parses with GuardedContentListParser.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class SingleContentTask implements Callable {
	final SingleContentSyncThread owner;
	final List params;
	
	SingleContentTask (SingleContentSyncThread owner, List params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Object call() {
		return fetchContent();
	}
	
	/**
	 * A thrown exception is printed and null returned, which the caller's empty check skips
	 * without storing anything.
	 */
	public String fetchContent() {
	    String result = null;
	    try {
			result = HttpUtils.request(true, "http://api.sharedalbum.example/server_v4/content/getContent_v4.php", this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return result;
	}
	
}
