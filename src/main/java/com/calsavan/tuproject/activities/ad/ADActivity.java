/*
 * Shows a web page inside the app, under a nav bar with back, refresh and the page title. onCreate
 * sets the layout before binding views, then configures the WebView with scripts on and caching
 * off, attaches the script bridge and both clients, and only then loads the start URL, so the
 * clients already see the first load. The back key steps through web history before leaving.
 * onResume and onPause report the page to the Umeng analytics agent.
 */
package com.calsavan.tuproject.activities.ad;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 此类是关于内嵌浏览器的类
 */
public class ADActivity extends TuBaseActivity {

    /**
     * Returns the start URL string that onCreate passes to loadUrl.
     */
    protected String isAppInForeground() {
        return ServerUrls.adInterstitialTargetUrl;
    }

    @Bind(R.id.webview)
    WebView webView;

    @Bind(R.id.nav_left_image)
    ImageView left_nav_textview;

    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ad);
        // Binding needs the layout set on the line above; until it runs, the annotated view fields
        // are null.
        ButterKnife.bind(this);
        left_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.refresh);


        webView.getSettings().setJavaScriptEnabled(true); //允许使用Js脚本

        // With LOAD_NO_CACHE, every load, a refresh included, fetches from the network instead of
        // using a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.addJavascriptInterface(new AdJsInterface(this), "closerAD");

        webView.setWebViewClient(new AdWebViewClient(this));

        webView.setWebChromeClient(new AdWebChromeClient(this));

        webView.loadUrl(this.isAppInForeground());
    }


    //判断user是否点击返回键，并且已返回到首页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When no web history is left, the key goes to the superclass handling instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        this.finish();
    }

    @OnClick(R.id.nav_right_text)
    public void onRefreshClicked(View view) {
        MobclickAgent.onEvent(this, "onRefreshClicked");
        // Stopping first cancels any load still in progress before the current page is reloaded.
        webView.stopLoading();
        webView.reload();
    }



    @Override
    public void onResume() {
        super.onResume();
        //   友盟统计  页面
        MobclickAgent.onPageStart("adPage");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //   友盟统计  页面
        MobclickAgent.onPageEnd("adPage");
        MobclickAgent.onPause(this);
    }
}
