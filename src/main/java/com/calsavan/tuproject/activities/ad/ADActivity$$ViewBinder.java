/*
 * Connects ADActivity's four view fields to views in the source layout, and attaches listeners
 * holding this binder and the target to the back image and the refresh text. bind looks up each id
 * as required, so a layout missing any of them fails with that lookup's description string. unbind
 * nulls the same four fields.
 */
package com.calsavan.tuproject.activities.ad;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ADActivity$$ViewBinder implements ButterKnife.ViewBinder<ADActivity> {
    @Override
    public void bind(final ButterKnife.Finder finder, final ADActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.webview, "field 'webView'");

        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_textview' and method 'onBackClicked'");
        target.left_nav_textview = (ImageView) finder.castView(view, R.id.nav_left_image, "field 'left_nav_textview'");
        // The view that was cast into the field is the same one given the listener, so the field
        // and the click target are always the same widget.
        view.setOnClickListener(new BackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onRefreshClicked'");
        target.right_nav_textview = (TextView) finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
        view.setOnClickListener(new RefreshClickListener(this, target));
        // No explicit cast is needed here, because castView is generic and takes nav_caption's
        // declared type.
        target.nav_caption = finder.castView(finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    }

    @Override
    public void unbind(ADActivity target) {
        target.webView = null;
        target.left_nav_textview = null;
        target.right_nav_textview = null;
        target.nav_caption = null;

    }
}
