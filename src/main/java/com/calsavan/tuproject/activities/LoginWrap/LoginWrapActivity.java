/*
 * Builds the sign-in choice screen on top of CountryActivity. onCreate inflates the layout, binds
 * views and shows the back arrow and caption. Each button handler logs an analytics event and then
 * starts Facebook or WeChat login through inherited helpers, or opens the phone login screen. The
 * back arrow and key code 4 close the screen.
 */
package com.calsavan.tuproject.activities.LoginWrap;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.activities.CountryActivity;
import com.calsavan.tuproject.activities.LoginActivity;
import com.calsavan.www.R;

public class LoginWrapActivity extends CountryActivity {

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.progressDialog)
    LinearLayout progressDialog;

    @OnClick(R.id.user_term)
    void onTermClicked(View view){
        showTermsDialog();
    }

    @OnClick(R.id.fb_login_btn)
    void onFBLoginClicked(View view){
        com.umeng.analytics.MobclickAgent.onEvent(this, "LoginPage-fbClicked");
        loginWithFacebook();
    }
    @OnClick(R.id.wx_login_btn)
    void onWXLoginClicked(View view){
        com.umeng.analytics.MobclickAgent.onEvent(this, "LoginPage-wxClicked");
        loginWithWechat();
    }

    /**
     * Logs the same event name as the WeChat button, so analytics cannot tell the text tap from
     * the button tap.
     */
    @OnClick(R.id.wx_login_text)
    void onWXLoginTextClicked(View view){
        com.umeng.analytics.MobclickAgent.onEvent(this, "LoginPage-wxClicked");
        loginWithWechat();
    }

    @OnClick(R.id.tel_login_btn)
    void onTelLoginClicked(View view){
        com.umeng.analytics.MobclickAgent.onEvent(this, "LoginPage-telClicked");
        // Phone login opens the separate LoginActivity instead of calling an inherited login
        // helper.
        startActivity(new Intent(this,LoginActivity.class));
    }

    @OnClick(R.id.nav_left_image)
    void onCancelClicked(View view) {
        // finish() only schedules the close, so the analytics event on the next line is still
        // recorded.
        finish();
        com.umeng.analytics.MobclickAgent.onEvent(this, "SigninPageCancelClicked");
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wrap_login);
        // Must run after setContentView, because binding looks up views in the inflated layout and
        // fails on any missing required view.
        ButterKnife.bind(this);
        this.left_nav_imageview.setVisibility(View.VISIBLE);
        this.nav_caption.setText(R.string.action_sign_in);
        this.nav_caption.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 finishes the screen and returns true to consume the event; every other key
        // falls through to the default handling.
        if(keyCode == 4) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
