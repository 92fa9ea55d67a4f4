/*
 * Handles the response to a link-shortening request. On success with a non-empty body, it builds a
 * share link from the returned code, stores it in the ShareData and opens the OnekeyShare dialog
 * in silent mode with a ShareHelper as both callbacks. An empty body or a failed request shows the
 * same error toast instead. Both paths first hide ShareHelper's static progress dialog.
 */
package com.calsavan.tuproject.utils;

import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ShortLinkShareHandler extends AsyncHttpResponseHandler
{
	final ShareData shareTarget;
	
	ShortLinkShareHandler(ShareData shareData)
	{
		shareTarget = shareData;
	}
	
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    	if(ShareHelper.progressDialog != null){
    		ShareHelper.progressDialog.hide();
    	}
    	boolean shared = false;
    	// The body is decoded with the platform default charset, and the whole text becomes the
    	// short code.
    	String url = new String(responseBody);
    	if (!TextUtils.isEmpty(url)) {
    		shared = true;
			String content = "http://p.photoshare.example/s/?c=" + url;
			// start share
			final OnekeyShare oks = new OnekeyShare();
			
			ShareHelper shareHelper = new ShareHelper();
			// This mutates the ShareData passed to the constructor, so that same object carries
			// the short link afterwards.
			shareTarget.setShareUrl(content);
			shareHelper.setShareData(shareTarget);
			oks.setShareContentCustomizeCallback(shareHelper);
			oks.setCallback(shareHelper);

			oks.setSilent(true);
			oks.show(TuApplication.getInstance().getApplicationContext());
		}
    	// Reached without sharing only when the body was empty.
    	if(!shared){
    		ToastUtils.show(TuApplication.getInstance().getApplicationContext()
                    .getString(R.string.generate_shorten_error4)
                    , TuApplication.getInstance().getApplicationContext());
    	}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
    	if(ShareHelper.progressDialog != null){
    		ShareHelper.progressDialog.hide();
    	}
       ToastUtils.show(TuApplication.getInstance().getApplicationContext()
                .getString(R.string.generate_shorten_error4)
                , TuApplication.getInstance().getApplicationContext());
    }
}
