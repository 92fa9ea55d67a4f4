/*
 * Builds page and search parameters for list calls, each keyed by the hash of value, uid and page
 * joined as text, e.g. "s", 42 and 3 hash "s423".
 */
package com.calsavan.tuproject.task;

import com.loopj.android.http.RequestParams;

import com.calsavan.tuproject.utils.PasswordHasher;

public class ListRequest extends HttpApi{
	
    public static RequestParams buildListParams(String value, Long uid, int currentPage){
    	RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("page", String.valueOf(currentPage));
        params.add("key", PasswordHasher.hash(value + uid + currentPage ) );
        return params;
    }

    public static RequestParams buildSearchParams(String value, Long uid, int currentPage, String searchTerm ) {
    	RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("page", String.valueOf(currentPage));
        // The search term is sent but is not part of the hashed string.
        params.add("term", searchTerm );
        params.add("key", PasswordHasher.hash(value + uid + currentPage ) );
        return params;
    }
}
