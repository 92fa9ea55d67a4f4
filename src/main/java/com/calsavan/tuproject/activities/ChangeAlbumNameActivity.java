/*
 * Lets the user edit an album name and returns it to the caller. The starting name comes from the
 * "name" extra, or from saved state after recreation, and fills the edit field. OK checks the
 * trimmed text and, if it passes, returns it under "name" with RESULT_OK. The back image returns
 * RESULT_CANCELED.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

public class ChangeAlbumNameActivity extends TuBaseActivity{
    @Bind(R.id.nav_left_image) ImageView left_nav_textview;
    @Bind(R.id.nav_right_text) TextView right_nav_textview;
    @Bind(R.id.nav_caption) TextView nav_caption;
    @Bind(R.id.nav_right_image) ImageView right_nav_imageview;
    @Bind(R.id.album_name) EditText album_name;

    @OnClick(R.id.nav_left_image) public void onBackClicked(View view){
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.nav_right_text) public void onOkClicked(View view){
        // Trimming first means text made only of spaces fails as empty.
        String albumName = album_name.getText().toString().trim();
        // The checks run in order and only the first failing one shows a toast. A 41-character
        // name gets the too-long message, 40 characters pass, and any apostrophe is rejected.
        if(albumName.length() == 0){
            ToastUtils.show(getString(R.string.change_nickname_empty_tip), this);
        }else if(albumName.length() > 40){
            ToastUtils.show(getString(R.string.user_text_too_long_error), this);
        }else if(albumName.contains("'")){
            ToastUtils.show(getString(R.string.text_invalid_char_error), this);
        } else {
            Intent i = new Intent();
            i.putExtra("name", albumName);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    /**
     * Returns false in every case, so the field still applies its default handling of the editor
     * action.
     */
    @OnEditorAction(R.id.album_name) public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_albumname);
        ButterKnife.bind(this);

        right_nav_textview.setVisibility(View.VISIBLE);
        left_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.albumrename_page_ok);

        // After recreation the saved bundle is used instead of the launching intent's extras.
        if (savedInstanceState != null) {
            restoreName(savedInstanceState);
        } else
            restoreName(getIntent().getExtras());
    }

    /**
     * setIntent makes later getIntent calls see the new extras, and the field is refilled from
     * them.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        restoreName(intent.getExtras());
    }

    /**
     * The bundle must be non-null; a missing "name" key yields null.
     */
    protected void restoreName(Bundle savedInstanceState){
        String name = savedInstanceState.getString("name");
        album_name.setText(name);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreName(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the untrimmed text under the same key that restoreName reads.
        outState.putString("name", album_name.getText().toString());
    }
}
