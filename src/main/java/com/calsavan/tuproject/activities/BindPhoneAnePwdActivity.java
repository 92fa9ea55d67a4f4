/*
 * Collects a phone number and password, asks the user to confirm the number on a panel inside the
 * layout, and then hands both on to code verification. A user snapshot, an optional avatar and a
 * type flag are carried forward. These three values come from the launch extras, a new intent or
 * saved state, always through loadFromBundle, and onSaveInstanceState writes them back. Next step
 * validates the input and shows the confirm panel; its OK button hashes the password, updates the
 * snapshot and starts VerifyPhoneCodeActivity. A type of 1 hides and blocks skip, and a
 * REGISTER_DONE bus event leads either to the main screen or to an error toast.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfoSnapshot;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定手机号和密码
 *
 */
public class BindPhoneAnePwdActivity extends CountryActivity{

    @Bind(R.id.select_country)
    protected TextView countryTextView;
    @Bind(R.id.regioncode)
    protected TextView regCodeTextView;
    @Bind(R.id.enter_phone)
    protected EditText mPhoneView;
    @Bind(R.id.enter_pwd)
    protected EditText mPasswordView;
    @Bind(R.id.next_step)
    protected View nextStep;

    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;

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
     * Launch mode read from the extras. A value of 1 hides the skip button and blocks
     * onSkipClicked, and 0 is what a missing key yields.
     */
    private int type = 0;
    UserInfoSnapshot user = null;
    AvatarPhoto photo = null;

    @OnClick(R.id.select_country)
    void onCountryCodeClicked(View v) {
        showCountryPicker();
    }


    /**
     * Refreshes the country and dial code labels from countryCode and zoneCode held by
     * CountryActivity. A zoneCode of 86 shows as +86, and later reads of this label pass it
     * through stripPlusPrefix.
     */
    @Override
    protected void isAppInForeground() {
        countryTextView.setText(countryCode);
        regCodeTextView.setText("+" + zoneCode);
    }

    /**
     * Cancel goes to SplashActivity, while the hardware back key goes to LoginActivity instead.
     */
    @OnClick(R.id.nav_left_image)
    void onCancelClicked(View v){
        MobclickAgent.onEvent(this, "BindPhotoPage-cancelClicked");
        startActivity(new Intent(this, SplashActivity.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_password_step1);
        // bind must come after setContentView because it looks the views up in that layout, and
        // every field used below depends on it.
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        right_nav_textview.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.bind_tel_caption);
        nav_caption.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.bind_skip_btn);

        // Saved state takes precedence over the intent, so a recreated activity keeps the values
        // it had rather than the original launch extras.
        if(savedInstanceState != null) {
            loadFromBundle(savedInstanceState);
        } else {
            loadFromBundle(getIntent().getExtras());
        }

        // type is only known after loadFromBundle, so the skip button can only be hidden at this
        // point.
        if(type == 1) {
            right_nav_textview.setVisibility(View.GONE);
        }

        isAppInForeground();
    }

    /**
     * A null bundle clears user and photo but leaves type as it was. getInt yields 0 for a missing
     * type. photo is read only when its key exists and is otherwise reset to null.
     */
    protected void loadFromBundle(Bundle bundle) {
        if(bundle != null) {
            user = (UserInfoSnapshot) bundle.getSerializable("user");
            if(bundle.containsKey("photo"))
                photo = (AvatarPhoto) bundle.getSerializable("photo");
            else
                photo = null;
            type = bundle.getInt("type");
        } else {
            user = null;
            photo = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs loadFromBundle again with the same bundle onCreate already used, so the fields end
        // up unchanged.
        loadFromBundle(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // user and photo are saved only when they are set, and loadFromBundle reads a missing one
        // back as null. type is always saved.
        if(user != null) {
            outState.putSerializable("user", user);
        }
        if(photo != null) {
            outState.putSerializable("photo", photo);
        }
        outState.putInt("type", type);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the new extras, so later reads see them.
        setIntent(intent);
        loadFromBundle(intent.getExtras());
    }

    @OnClick(R.id.confirm_phone_cancel)
    public void hideDialog(View v) {
        hideConfirmDialog(v);
    }

    @OnClick(R.id.confirm_phone_ok)
    public void sendVeryCode(View v) {
        hideConfirmDialog(v);
        Intent intent = new Intent(this, VerifyPhoneCodeActivity.class);
        // The number loses all whitespace, so 12 34 56 becomes 123456. The password is trimmed but
        // otherwise kept as typed.
        String number = mPhoneView.getText().toString().trim().replaceAll("\\s*", "");
        String regCode = stripPlusPrefix(regCodeTextView.getText().toString().trim());
        String pwd = mPasswordView.getText().toString().trim();
        intent.putExtra("number", number);
        intent.putExtra("regcode", regCode);
        // The same hash goes into the intent extra and into the snapshot, so only the hashed form
        // is passed on.
        intent.putExtra("pwd", PasswordHasher.hash(pwd));
        //转移数据给下一个activity
        user.setNumber(number);
        user.setRegCode(regCode);
        user.setPassword(PasswordHasher.hash(pwd));
        intent.putExtra("user", user);
        intent.putExtra("photo", photo);
        intent.putExtra("type", type);
        // finish after startActivity removes this screen, so going back from verification does not
        // return here.
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.nav_right_text)
    void onSkipClicked(View v) {
        if(type != 1) {
            MobclickAgent.onEvent(this, "BindPhotoPage-skipClicked");
            // The Handler binds to the looper of the thread running the click, which is the main
            // thread, and runs BindPhoneSubmitRunnable there after 1000 ms.
            Handler myHandler = new Handler(); // main handler
            BindPhoneSubmitRunnable runnable = new BindPhoneSubmitRunnable(this);
            myHandler.postDelayed(runnable, 1000);
        }
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked(View v) {
        MobclickAgent.onEvent(this, "BindPhotoPage-nextStepClicked");

        // Store the entered values.
        String number = mPhoneView.getText().toString().trim().replaceAll("\\s*", "");
        String pwd = mPasswordView.getText().toString().trim();
        String regCode = stripPlusPrefix(regCodeTextView.getText().toString().trim());

        // Password must be entered, then the phone number must be entered and valid.
        if (TextUtils.isEmpty(pwd)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
        } else if (TextUtils.isEmpty(number)) {
            mPhoneView.setError(getString(R.string.error_field_required));
        } else if (!validatePhoneNumber(number, regCode)) {
            mPhoneView.setError(getString(R.string.error_invalid_number));
        } else {
            showConfirmDialog(regCode, number);
        }
    }

    private void showConfirmDialog(String regCode, String phoneNum) {
        // The code and number are joined with no separator, so 44 and 123456 display as 44123456.
        String str = regCode + phoneNum;
        confirm_phone_num.setText(str);
        confirmPhoneNumDialog.setVisibility(View.VISIBLE);
    }

    private void hideConfirmDialog(View v) {
        confirmPhoneNumDialog.setVisibility(View.GONE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //直接返回
            startActivity(new Intent(BindPhoneAnePwdActivity.this, LoginActivity.class));
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. The event data must be an Integer. The local type
     * shadows the field, and a value of 1 means registration succeeded.
     */
    public void onEventMainThread(BusEvent event) {
        if(event.getType() == BusEvent.EventType.REGISTER_DONE) {
            int type = (Integer) event.getData();
            if (type == 1) {
                //注册成功
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
                MobclickAgent.onEvent(this, "FBSignupSuccess");
            } else {
                MobclickAgent.onEvent(this, "FBSignupFailed");
                String msg = TuApplication.getInstance().getString(R.string.register_error_tip4);
                ToastUtils.show(msg, TuApplication.getInstance().getApplicationContext());
            }
        }
    }
}
