/*
 * Collects a phone number and password for sign-up and hands them to the SMS verification screen.
 * The country labels come from countryCode and zoneCode, which are not declared here and so belong
 * to the parent class; isAppInForeground writes them, and onCreate calls it once after binding.
 * The next-step button either marks one field with an error or reveals the confirmation overlay.
 * Only the overlay's OK button starts VerifyPhoneCodeActivity, and Back closes the overlay before
 * it can leave the screen.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

/**
 * Sign-up with a phone number: country code, number and password, confirmed in a dialog, then the
 * SMS code check (VerifyPhoneCodeActivity) and the nickname step. Facebook and WeChat sign-in are
 * offered too.
 */
public class RegisterActivity extends CountryActivity {

    @Bind(R.id.select_country)
    protected TextView countryTextView;

    @Bind(R.id.regioncode)
    protected TextView regCodeTextView;

    @Bind(R.id.enter_phone)
    protected EditText mPhoneView;

    @Bind(R.id.register_password)
    protected EditText mPasswordView;

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.confirmPhoneNumDialog)
    LinearLayout confirmPhoneNumDialog;

    @Bind(R.id.confirm_phone_num)
    TextView confirm_phone_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // ButterKnife.bind looks views up in the content view, so it must come after
        // setContentView and before the bound fields are used on the next lines.
        ButterKnife.bind(this);
        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.register_caption);
        nav_caption.setVisibility(View.VISIBLE);
        isAppInForeground();
    }

    @Override
    protected void isAppInForeground() {
        // The region label holds "+" followed by the zone code; onNextStepClicked and sendVeryCode
        // read this text back, so it is the code that gets validated and sent on.
        countryTextView.setText(countryCode);
        regCodeTextView.setText("+" + zoneCode);
    }

    @OnClick(R.id.nav_left_image)
    void onCancelClicked(View view) {
        finish();
    }

    @OnClick(R.id.select_country)
    void onCountryCodeClicked(View view) {
        showCountryPicker();
    }

    @OnClick(R.id.fb_login_btn)
    void onFBLoginClicked(View view) {
        loginWithFacebook();
    }

    @OnClick(R.id.wx_login_btn)
    void onWXLoginClicked(View view) {
        loginWithWechat();
    }

    @OnClick(R.id.user_term)
    void onTermClicked(View view) {
        showTermsDialog();
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked(View view) {
        // Old errors are cleared first so that a field the user has corrected does not keep its
        // mark.
        mPhoneView.setError(null);
        mPasswordView.setError(null);
        // Trims, then removes every run of whitespace, so "555 0100" becomes "5550100"; validation
        // and the confirmation text both use this form.
        String phoneNum = mPhoneView.getText().toString().trim().replaceAll("\\s*", "");
        String regioncode = stripPlusPrefix(regCodeTextView.getText().toString().trim());
        String password = mPasswordView.getText().toString();
        // The checks run in order and stop at the first failure, so at most one field shows an
        // error and takes focus. An empty number is reported before an invalid one, and the
        // password is only checked for emptiness, so any non-empty text passes.
        if (TextUtils.isEmpty(phoneNum)) {
            mPhoneView.setError(getString(R.string.error_field_required));
            mPhoneView.requestFocus();
        } else if (!validatePhoneNumber(phoneNum, regioncode)) {
            mPhoneView.setError(getString(R.string.error_invalid_number));
            mPhoneView.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            mPasswordView.requestFocus();
        } else {
            // Shows the number as "+zone number", for example "+1 5550100", using the same
            // normalised values that were validated.
            confirm_phone_num.setText("+" + regioncode + " " + phoneNum);
            confirmPhoneNumDialog.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.confirm_phone_cancel)
    public void hideDialog(View view) {
        confirmPhoneNumDialog.setVisibility(View.GONE);
    }

    /** Confirmed: on to the SMS code, carrying the number, the country code and the hashed password. */
    @OnClick(R.id.confirm_phone_ok)
    public void sendVeryCode(View view) {
        // The fields are read again with the same normalisation as the check. Only the hash of the
        // password is put into the intent, and uid is always 0 from this screen.
        confirmPhoneNumDialog.setVisibility(View.GONE);
        Intent nextIntent = new Intent(this, VerifyPhoneCodeActivity.class);
        nextIntent.putExtra("number", mPhoneView.getText().toString().trim().replaceAll("\\s*", ""));
        nextIntent.putExtra("regcode", stripPlusPrefix(regCodeTextView.getText().toString().trim()));
        nextIntent.putExtra("pwd", PasswordHasher.hash(mPasswordView.getText().toString()));
        nextIntent.putExtra("uid", 0L);
        startActivity(nextIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is visible, Back only hides it and consumes the key; otherwise the
        // default handling applies, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmPhoneNumDialog.getVisibility() == View.VISIBLE) {
            hideDialog(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
