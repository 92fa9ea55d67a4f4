/*
 * Builds the request parameters for a photo API call: user, image, type, subtype and vn as
 * strings, plus a hashed key.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

public class PhotoRequest extends HttpApi {

	public static RequestParams buildParams(String api_secret,long vn,String api_key,long userId,long imageId,int type,int subType){
		RequestParams params = newParams() ;
		params.add("uid", String.valueOf(userId)) ;
		params.add("imageID", String.valueOf(imageId)) ;
		params.add("type", String.valueOf(type)) ;
		params.add("subType", String.valueOf(subType)) ;
		params.add("vn",String.valueOf(vn)) ;
		// The API key comes before the secret in the hashed string.
		params.add("key" , PasswordHasher.hash(api_key+api_secret)) ;
		return params ;
	}
}
