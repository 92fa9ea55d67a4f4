/*
 * Wraps one blocking HTTP request to the album-list endpoint as a Callable, so an executor thread
 * does the network work and the Future yields the raw reply string.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class AlbumListTask2 implements Callable {
	final SyncThread owner;
	final List params;
	
	AlbumListTask2 (SyncThread owner, List params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Object call() {
		return fetchAlbums();
	}
	
	/**
	 * Any exception is printed and swallowed, so the result is null when the request fails.
	 */
	public String fetchAlbums() {
	    String result = null;
	    try {
			result = HttpUtils.request(true, "http://api.sharedalbum.example/server_v4/album/getAlbums_v3.php", this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return result;
	}
	
}
