/*
 * Builds signed request parameters for one page of the live list.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

public class LiveListParams extends HttpApi {
	
	public static RequestParams createLiveListParams(String apiUrl, Long uid, Long time, int page){
		RequestParams params = newParams();
		params.add("uid", String.valueOf(uid));
		params.add("liveID", String.valueOf(time));
		params.add("page", String.valueOf(page));
		// The key hashes apiUrl, uid, page and time in that order, which differs from the
		// parameter order; for example, uid 5, page 2 and time 100 hash apiUrl+"52100".
		String encodeData = apiUrl + uid + page + time;
		params.add("key", PasswordHasher.hash(encodeData));
		return params;
	}
}
