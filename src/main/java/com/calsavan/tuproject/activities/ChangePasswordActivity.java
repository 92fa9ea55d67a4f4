/*
 * Checks and sends a password change. validatePassword hashes the typed current password and
 * compares it with the current user's stored value. It then requires a non-empty new password that
 * equals the confirmation, plus a network. If all pass, it shows a progress dialog and sends the
 * hashed new password to the change-password endpoint. ChangePasswordResponseHandler receives the
 * activity, the user and that hash. The dialog is created in onCreate and dismissed in onDestroy,
 * so validatePassword depends on onCreate having run.
 */
package com.calsavan.tuproject.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.tuproject.task.UserRequests;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

/** Changes the password: the current one must match, the new one is entered twice. */
public class ChangePasswordActivity extends TuBaseActivity {

    static final String PASSWORD_URL = "http://user.service.example/server_v4/user_v2/changePassword_v1.php";

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;

    @Bind(R.id.login_password)
    EditText oldPasswordView;

    @Bind(R.id.enter_pwd)
    EditText newPasswordView;

    @Bind(R.id.reset_password_confirm)
    EditText confirmPasswordView;

    SweetAlertDialog loadingDialog;

    @OnClick(R.id.nav_left_image)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.nav_right_text)
    public void validatePassword(View view) {
        hideKeyboard();
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        // All three inputs are trimmed, so leading or trailing spaces never reach the hash or the
        // comparison.
        String oldPwd = oldPasswordView.getText().toString().trim();
        String newPwd = newPasswordView.getText().toString().trim();
        String confirmPwd = confirmPasswordView.getText().toString().trim();
        // The stored password is compared only in hashed form, so PasswordHasher.hash must produce
        // the same form that getPwd() holds. An empty entry fails before hashing.
        if (TextUtils.isEmpty(oldPwd) || !PasswordHasher.hash(oldPwd).equals(user.getPwd())) {
            oldPasswordView.setError(getString(R.string.error_incorrect_password));
        } else if (TextUtils.isEmpty(newPwd)) {
            // Only emptiness is checked for the new password; this screen applies no length or
            // character rule.
            newPasswordView.setError(getString(R.string.error_invalid_password));
        } else if (!newPwd.equals(confirmPwd)) {
            // Any difference, such as "abc" against "abd", puts the error on the confirmation
            // field.
            confirmPasswordView.setError(getString(R.string.reset_password_mismatch));
        } else if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.net_nonetwork), this);
        } else {
            // The dialog is cancelable, so the user can close it while the request is still
            // running.
            loadingDialog.show();
            // Only the hash goes into the request parameters and to the handler; the plain new
            // password goes no further.
            String password = PasswordHasher.hash(newPwd);
            HttpApi.send(false, PASSWORD_URL, UserRequests.passwordParams(PASSWORD_URL, user.getUid(), password),
                    new ChangePasswordResponseHandler(this, user, password));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.r3_my_changepassword);
        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.r1_done);

        // The dialog is built once here and reused for every attempt.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
        loadingDialog.setCancelable(true);
    }

    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreate got as far as creating the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
