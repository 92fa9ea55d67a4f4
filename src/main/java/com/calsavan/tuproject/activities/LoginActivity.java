/*
 * Phone-and-password sign-in screen built on CountryActivity. onCreate inflates the layout, binds
 * the views with ButterKnife, shows the navigation bar and fills the country and dial-code labels
 * through isAppInForeground. The sign-in button and the password field's keyboard action both run
 * findDefaultCountry. That method validates the input and either focuses the failing field or
 * shows progress and posts the phone, hashed password and region code through HttpApi with a
 * LoginResponseHandler. The other buttons log an analytics event and hand off to country picking,
 * terms, social login or password recovery.
 */
package com.calsavan.tuproject.activities;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.calsavan.tuproject.task.AccountRequests;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

/**
 * A login screen that offers login via phone/password.
 */
public class LoginActivity extends CountryActivity {
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.select_country)
    protected TextView countryTextView;
    @Bind(R.id.regioncode)
    protected TextView regCodeTextView;
    @Bind(R.id.login_number)
    protected AutoCompleteTextView mPhoneView;
    @Bind(R.id.login_password)
    protected EditText mPasswordView;
    @Bind(R.id.login_progress)
    protected View mProgressView;
    @Bind(R.id.login_form)
    protected View mLoginFormView;
    @Bind(R.id.phone_sign_in_button)
    protected Button mEmailSignInButton;
    @Bind(R.id.progressDialog)
    LinearLayout progressDialog;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_login);
        // Binding must come before any use of the fields below, because every @Bind field is null
        // until then.
        ButterKnife.bind(this);


        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.action_sign_in);
        nav_caption.setVisibility(View.VISIBLE);

        // Fills the country and code labels from inherited state once the views exist.
        isAppInForeground();
    }

    @OnEditorAction(R.id.login_password)
    public boolean onPasswordEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // Zero is the action id for a plain Enter press with no IME action. Either case submits
        // and reports the event as consumed, while other actions return false so the keyboard
        // handles them.
        if ((paramInt == R.id.login) || (paramInt == 0)) {
            findDefaultCountry();
            return true;
        }
        return false;
    }

    @OnClick(R.id.phone_sign_in_button)
    public void onSigninClicked(View paramView) {
        findDefaultCountry();
    }

    /**
     * Old errors are cleared first. The password is checked before the phone, so when both fail
     * the phone field is the last one assigned and gets focus. bool is only set together with
     * localObject, so requestFocus always has a view. An empty password skips the password check
     * entirely.
     */
    public void findDefaultCountry() {
        View localObject = null;
        MobclickAgent.onEvent(this, "SigninPageNextClicked");
        this.mPhoneView.setError(null);
        this.mPasswordView.setError(null);
        // The regex removes every whitespace run, so "138 0000 1111" becomes "13800001111".
        String phone = this.mPhoneView.getText().toString().trim().replaceAll("\\s*", "");
        String password = this.mPasswordView.getText().toString().trim();
        // The code label, which isAppInForeground writes as "+" followed by zoneCode, goes through
        // stripPlusPrefix before validation and sending.
        String regcode = stripPlusPrefix(this.regCodeTextView.getText().toString().trim());
        boolean bool = false;
        if ((!TextUtils.isEmpty(password)) && (!isPasswordValid(password))) {
            this.mPasswordView.setError(getString(R.string.error_invalid_password));
            localObject = this.mPasswordView;
            bool = true;
        }
        if (TextUtils.isEmpty(phone)) {
            this.mPhoneView.setError(getString(R.string.error_field_required));
            localObject = this.mPhoneView;
            bool = true;
        } else if (!isPhoneValid(phone)) {
            this.mPhoneView.setError(getString(R.string.error_invalid_number));
            localObject = this.mPhoneView;
            bool = true;
        } else if (!validatePhoneNumber(phone, regcode)) {
            this.mPhoneView.setError(getString(R.string.error_invalid_number));
            localObject = this.mPhoneView;
            bool = true;
        }
        if (bool) {
            localObject.requestFocus();
        } else {
            // The form is hidden and the spinner shown before the request goes out. The response
            // handler receives this activity.
            showProgress(true);
            HttpApi.send(false, "https://user.app.example/server_v4/user_v2/verifyPhone_v3.php",
                    AccountRequests.registerParams("https://user.app.example/server_v4/user_v2/verifyPhone_v3.php",
                            phone, com.calsavan.tuproject.utils.PasswordHasher.hash(password), regcode), new LoginResponseHandler(this));
        }
    }

    private boolean isPhoneValid(String paramString) {
        return true;
    }

    private boolean isPasswordValid(String paramString) {
        return true;
    }

    /**
     * progressDialog is toggled on every API level. On API 13 and above, each view's visibility is
     * set at once and set again in its animation's end listener, so both views finish their fade
     * in the state that show asks for.
     */
    @TargetApi(13)
    public void showProgress(final boolean show) {
        progressDialog.setVisibility(show ? View.VISIBLE : View.GONE);//show the progress bar
        if (Build.VERSION.SDK_INT >= 13) {
            final int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
            this.mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            this.mLoginFormView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0.0F : 1.0F)
                    .setListener(new Animator.AnimatorListener() {
                        public void onAnimationCancel(Animator animator) {
                        }

                        public void onAnimationEnd(Animator paramAnonymousAnimator) {
                            LoginActivity.this.mLoginFormView
                                    .setVisibility(show ? View.GONE
                                            : View.VISIBLE);
                        }

                        public void onAnimationRepeat(Animator animator) {
                        }

                        public void onAnimationStart(Animator animator) {
                        }
                    });

            this.mProgressView.setVisibility(show ? View.VISIBLE
                    : View.GONE);
            this.mProgressView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 1.0F : 0.0F)
                    .setListener(new Animator.AnimatorListener() {
                        public void onAnimationCancel(Animator paramAnonymousAnimator) {
                        }

                        public void onAnimationEnd(Animator paramAnonymousAnimator) {
                            LoginActivity.this.mProgressView.setVisibility(show
                                    ? View.VISIBLE
                                    : View.GONE);
                        }

                        public void onAnimationRepeat(Animator paramAnonymousAnimator) {
                        }

                        public void onAnimationStart(Animator paramAnonymousAnimator) {
                        }
                    });

            return;
        }
        // Below API 13 the swap happens without any animation.
        this.mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        this.mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.nav_left_image)
    void onCancelClicked(View paramView) {
        // finish only schedules the activity to close, so the event below is still logged.
        finish();
        MobclickAgent.onEvent(this, "SigninPageCancelClicked");
    }

    @OnClick(R.id.phone_sign_in_findpassword)
    void onFindPwdClicked(View paramView) {
        startActivity(new Intent(this, FindPasswordActivity.class));
        // Finishing here removes the login screen from the back stack, so pressing back in
        // password recovery does not return to it.
        finish();
        MobclickAgent.onEvent(this, "FindPasswordClicked");
    }


    @OnClick(R.id.user_term)
    void onTermClicked(View view) {
        showTermsDialog();
    }

    @OnClick(R.id.fb_login_btn)
    void onFBLoginClicked(View view) {
        MobclickAgent.onEvent(this, "LoginPage-fbClicked");
        loginWithFacebook();
    }

    @OnClick(R.id.wx_login_btn)
    void onWXLoginClicked(View view) {
        MobclickAgent.onEvent(this, "LoginPage-wxClicked");
        loginWithWechat();
    }

    /**
     * Called from onCreate after binding. The country label gets countryCode, and the region view
     * gets zoneCode with a leading "+".
     */
    @Override
    protected void isAppInForeground() {
        countryTextView.setText(countryCode);
        regCodeTextView.setText("+" + zoneCode);
    }

    @OnClick(R.id.select_country)
    void onCountryCodeClicked(View view) {
        showCountryPicker();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns true, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
