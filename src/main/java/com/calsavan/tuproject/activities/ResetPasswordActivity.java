/*
 * Sets a new password for one account. The uid arrives as an intent extra in onCreate and is kept
 * for the request. onOkClicked checks the two fields, hashes the password and posts it with
 * HttpApi, and the anonymous handler uses the parsed "status" to decide between moving on to
 * LoginActivity and staying with an error toast. Nothing is sent unless both fields match.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.tuproject.task.UserRequests;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

import java.util.HashMap;

/**
 * The last step of "forgot password": after the SMS code check, a new password for the account
 * (extra "uid"), sent to the server; then back to the login screen.
 */
public class ResetPasswordActivity extends TuBaseActivity {

    static final String PASSWORD_URL = "http://user.service.example/server_v4/user_v2/changePassword_v1.php";

    private EditText passwordView;
    private EditText confirmView;
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Defaults to 0 when the extra is missing, and the request is then built with 0.
        uid = getIntent().getLongExtra("uid", 0);
        passwordView = (EditText) findViewById(R.id.reset_password);
        confirmView = (EditText) findViewById(R.id.reset_password_confirm);
        findViewById(R.id.reset_password_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkClicked();
            }
        });
    }

    void onOkClicked() {
        String password = passwordView.getText().toString();
        // Nothing is trimmed: spaces count both for emptiness and for the comparison, so "abc "
        // and "abc" are a mismatch.
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required));
        } else if (!password.equals(confirmView.getText().toString())) {
            confirmView.setError(getString(R.string.reset_password_mismatch));
        } else {
            // Only the hash goes into UserRequests.passwordParams, together with the URL and the
            // uid.
            HttpApi.send(false, PASSWORD_URL, UserRequests.passwordParams(PASSWORD_URL, uid, PasswordHasher.hash(password)),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            try {
                                new AccountInfoParser().parse(new String(body), map);
                            } catch (JSONException e) {
                                // Clearing the map after a parse error means that entries written
                                // before the failure cannot be read as a success.
                                map.clear();
                            }
                            // The status must be exactly the string "200". A missing key, another
                            // code or a non-string value all lead to the error toast.
                            if ("200".equals(map.get("status"))) {
                                ToastUtils.show(getString(R.string.reset_password_done), ResetPasswordActivity.this);
                                // Login is opened and this screen is finished, so Back does not
                                // return to the reset form.
                                startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                ToastUtils.show(getString(R.string.reset_password_error), ResetPasswordActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                            // Network and HTTP errors get the same toast as a refused change, and
                            // the form stays filled for another try.
                            ToastUtils.show(getString(R.string.reset_password_error), ResetPasswordActivity.this);
                        }
                    });
        }
    }
}
