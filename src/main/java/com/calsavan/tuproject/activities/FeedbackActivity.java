/*
 * Collects a contact address and a message and hands them to an email app through ACTION_SENDTO.
 * The subject is formatted with the current user's name. Both the back arrow and the back key
 * close the screen.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

public class FeedbackActivity extends Activity {

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.feedback_phone)
    EditText phone;
    @Bind(R.id.feedback_message)
    EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.feedback_title);
        nav_caption.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.feedback_submit)
    public void onSubmit(View button){

        // The field bound as phone is checked as an email. The only rules are that the trimmed
        // text is not empty and contains "@".
        String email = phone.getText().toString().trim();
        String messageText = message.getText().toString().trim();

        if(email.length() == 0 || (email.indexOf("@") == -1)){
            ToastUtils.show(getString(R.string.feedback_error1), this);
            return;
        }

        if(messageText.length() == 0){
            ToastUtils.show(getString(R.string.feedback_error2), this);
            return;
        }

        try {

            // Any exception in this block shows the no_email_config toast. This covers the case
            // where no app can handle the intent, or where a missing current user makes getName
            // throw.
            UserInfo userInfo = TuApplication.getInstance().getCurrentUser();

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));

            // EXTRA_EMAIL holds the address the user typed, while the mailto URI sets the fixed
            // feedback address.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(this.getString(R.string.feedback_email_title), userInfo.getName()));
            emailIntent.putExtra(Intent.EXTRA_TEXT, messageText);
            startActivity(emailIntent);
        }
        catch(Exception ex){

            ToastUtils.show(getString(R.string.no_email_config), this);

        }

    }

    @OnClick(R.id.nav_left_image)
    public void goBack(View button){

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always finishes the screen and consumes the key. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

                finish();
            return true;
        }else
            return super.onKeyDown(keyCode, event);
    }

}
