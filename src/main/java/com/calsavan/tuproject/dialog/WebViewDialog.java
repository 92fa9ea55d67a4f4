/*
 * Dialog that inflates the layout passed to its constructor and loads the stored URL into that
 * layout's WebView once onCreate runs, so nothing is fetched until the dialog is first shown.
 */
package com.calsavan.tuproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.calsavan.www.R;

public class WebViewDialog extends Dialog {
  private String url;
  private String titleText;
  private String subtitle;
  private String bodyText;
  private String extraText;
  private int layoutId;
  private WebViewListener listener;

  public WebViewDialog(Context context, int themeResId, String titleText, String subtitle,
      String bodyText, String extraText, int layoutId, String url) {
    super(context, themeResId);

    this.titleText = titleText;
    this.subtitle = subtitle;

    this.bodyText = bodyText;
    this.layoutId = layoutId;
    this.extraText = extraText;

    this.url = url;
  }

  public void setListener(WebViewListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The chosen layout must contain a WebView with id webview; otherwise findViewById returns
    // null and loadUrl throws.
    setContentView(layoutId);

    WebView webView = (WebView) findViewById(R.id.webview);
    webView.loadUrl(url);
  }

  public interface WebViewListener {
  }
}
