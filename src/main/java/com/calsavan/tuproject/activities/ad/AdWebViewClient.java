/*
 * Keeps link navigation inside the same WebView and replaces any failed load with a bundled error
 * page.
 */
package com.calsavan.tuproject.activities.ad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressWarnings("deprecation")
class AdWebViewClient extends WebViewClient {

    final ADActivity activity;

    AdWebViewClient(ADActivity activity) {
        this.activity = activity;
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps the navigation in this view instead of
        // handing it elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
        // Every error code reaches the default branch, so any failure shows the asset page.
        switch (errorCode) {
            default:
                view.loadUrl("file:///android_asset/error_handle.html");
                break;
        }
    }

}
