/*
 * Copies each loaded page's title into the activity's nav_caption and ignores progress updates.
 * This relies on nav_caption being bound before the first load, which onCreate ensures.
 */
package com.calsavan.tuproject.activities.ad;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

@SuppressWarnings("deprecation")
class AdWebChromeClient extends WebChromeClient {
    final ADActivity activity;

    AdWebChromeClient(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.nav_caption.setText(title);
    }
}
