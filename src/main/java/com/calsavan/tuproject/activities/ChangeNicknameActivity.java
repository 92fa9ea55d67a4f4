/*
 * Lets the signed-in user rename themselves. onCreate fills the field with the stored name. The
 * Done text and the keyboard's done action both run onOkClicked. onOkClicked hides the keyboard,
 * checks the trimmed input, and sends it to the profile endpoint only when it differs from the
 * stored name and a network is available. ChangeNicknameResponseHandler receives the activity, the
 * current user and the new name. The keyboard is also hidden whenever the screen pauses.
 */
package com.calsavan.tuproject.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.tuproject.task.UserRequests;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

/** Changes the user's name on the server; ChangeNicknameResponseHandler then renames the user everywhere. */
public class ChangeNicknameActivity extends TuBaseActivity {

    static final String CHANGE_INFO_URL = "http://user.service.example/server_v4/user_v2/changeInfo_v3.php";

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;

    @Bind(R.id.nickname)
    EditText name_edittext;

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.nav_right_text)
    public void onOkClicked(View view) {
        hideKeyboard();
        // Trimming first means an entry of only spaces counts as empty and is caught by the first
        // check.
        String name = name_edittext.getText().toString().trim();
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (name.length() == 0) {
            ToastUtils.show(getString(R.string.change_nickname_empty_tip), this);
        } else if (name.length() > 40) {
            // The length is taken after trimming, so 40 characters pass and 41 are rejected.
            ToastUtils.show(getString(R.string.register_error_tip2), this);
        } else if (name.contains("'")) {
            // An apostrophe anywhere in the name rejects it.
            ToastUtils.show(getString(R.string.text_invalid_char_error), this);
        } else if (name.equals(user.getName())) {
            // An unchanged name closes the screen without a request. If the stored name is null,
            // equals returns false and the request path is taken.
            finish();
        } else if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.net_nonetwork), this);
        } else {
            // profileParams gets the URL, the uid, the new name, the current intro and the sync
            // nonce. The handler is given the new name so it has the value once the server
            // answers.
            HttpApi.send(false, CHANGE_INFO_URL,
                    UserRequests.profileParams(CHANGE_INFO_URL, user.getUid(), name, "", 0, user.getIntro(),
                            user.getSyncNonce()),
                    new ChangeNicknameResponseHandler(this, user, name));
        }
    }

    @OnEditorAction(R.id.nickname)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // This fires on IME_ACTION_DONE and also on any key-down event delivered with the editor
        // action, such as Enter on a hardware keyboard. Returning true marks the action as
        // consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
            onOkClicked(v);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.r2_name);
        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.r1_done);

        // A null stored name leaves the field blank. Otherwise the cursor is placed after the
        // name's last character, ready for editing.
        String name = TuApplication.getInstance().getCurrentUser().getName();
        if (name != null) {
            name_edittext.setText(name);
            name_edittext.setSelection(name.length());
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet; in that case there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding here keeps the soft keyboard from staying open after the user leaves the screen.
        hideKeyboard();
    }
}
