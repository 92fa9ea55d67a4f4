/*
 * Drives the first step of password recovery: the user picks a country, enters a phone number and
 * taps next. onNextStepClicked checks the number and, if it passes, posts it with the region code
 * to the server along with a response handler. showConfirmDialog shows the number in an inline
 * panel; its OK button starts VerifyPhoneCodeActivity and its cancel button hides the panel. The
 * back key and the left nav image both return to LoginActivity and finish this screen. Country and
 * zone codes come from the CountryActivity parent and are copied into the views by
 * isAppInForeground.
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

import com.calsavan.tuproject.task.AccountRequests;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.www.R;

public class FindPasswordActivity extends CountryActivity{
    @Bind(R.id.select_country)
    protected TextView countryTextView;
    @Bind(R.id.enter_phone)
    protected EditText mPhoneView;
    @Bind(R.id.next_step)
    protected View nextStep;
    @Bind(R.id.regioncode)
    protected TextView regCodeTextView;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;


    @Bind(R.id.confirmPhoneNumDialog)
    LinearLayout confirmPhoneNumDialog;
    @Bind(R.id.confirm_phone_num)
    TextView confirm_phone_num;

    @Bind(R.id.confirm_phone_cancel)
    TextView confirm_phone_cancel;
    @Bind(R.id.confirm_phone_ok)
    TextView confirm_phone_ok;
    /**
     * Sent to the next screen as the "uid" extra; as a long field it holds 0 until something
     * assigns it.
     */
    long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_step1);
        // Binding has to follow setContentView because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.find_password2);
        nav_caption.setVisibility(View.VISIBLE);
        // Called directly so the country name and "+zone" code are on screen before the user
        // interacts.
        isAppInForeground();
    }
    @OnClick(R.id.select_country)
    void onCountryCodeClicked(View view){
        showCountryPicker();
    }

    @OnClick(R.id.confirm_phone_cancel)
    public void hideDialog(final View view){
        hideConfirmDialog( view);
    }

    @OnClick(R.id.confirm_phone_ok)
    public void sendVeryCode(final View view) {
        hideConfirmDialog(view);
        Intent nextIntent = new Intent(this, VerifyPhoneCodeActivity.class);
        // Both trim and the regex strip spaces, so "138 0013 8000" becomes "13800138000". The
        // number and region code are read again from the views here, not carried over from the
        // earlier check.
        String phoneNum = mPhoneView.getText().toString().trim().replaceAll("\\s*", "");
        String regioncode = stripPlusPrefix(regCodeTextView.getText().toString().trim());
        nextIntent.putExtra("number", phoneNum);
        nextIntent.putExtra("regcode", regioncode);
        nextIntent.putExtra("uid", userId);
        startActivity(nextIntent);
        // Finishing keeps this screen out of the back stack once the verification screen is shown.
        finish();
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked(View view) {
        // Clearing first stops an earlier error message from lingering after the input is
        // corrected.
        mPhoneView.setError(null);
        String phoneNum = mPhoneView.getText().toString().trim().replaceAll("\\s*", "");
        String regioncode = stripPlusPrefix(regCodeTextView.getText().toString().trim());
        View focusView = null;
        boolean cancel = false;
        // The empty check runs first, so validatePhoneNumber only sees a non-empty number. Either
        // failure sets focusView, so it is non-null whenever cancel is true.
        if (TextUtils.isEmpty(phoneNum)) {
            mPhoneView.setError(getString(R.string.error_field_required));
            focusView = mPhoneView;
            cancel = true;
        } else if (!validatePhoneNumber(phoneNum, regioncode)) {
            mPhoneView.setError(getString(R.string.error_invalid_number));
            focusView = mPhoneView;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            String url = "https://user.photoapp.example/server_v4/user_v2/findUID_v3.php";
            // The first argument is passed as false; the handler receives this activity together
            // with the region code and number, and the flow continues from its response.
            HttpApi.send(false, url, AccountRequests.verifyCodeParams(url,phoneNum,regioncode),
                     new FindPasswordVerifyResponseHandler(this,regioncode,phoneNum));
        }
    }

    @Override
    protected void isAppInForeground() {
        countryTextView.setText(countryCode);
        // A plus sign is prepended for display, e.g. zone code 86 shows as "+86"; the click
        // handlers pass this text through stripPlusPrefix when reading it back.
        regCodeTextView.setText("+"+zoneCode);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sends the user to login rather than to whatever screen lies below
        // in the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent loginIntent=new Intent(this,LoginActivity.class);
            startActivity(loginIntent);
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.nav_left_image)
    void onCancelClicked(View view){
        Intent loginIntent=new Intent(this,LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }
    final void showConfirmDialog(String regioncode,String phone){
        // Region code and number are joined with no separator, so "86" and "13800138000" display
        // as "8613800138000".
        confirm_phone_num.setText(regioncode+phone);
        confirmPhoneNumDialog.setVisibility(View.VISIBLE);

    }
    private void hideConfirmDialog(View view) {
        confirmPhoneNumDialog.setVisibility(View.GONE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
