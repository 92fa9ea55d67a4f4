/*
 * Lets the user edit the current album's name. onCreate binds the views, shows the OK and back
 * controls, and fills the field with the current name. OK rejects an empty name with a toast.
 * Otherwise it writes the name and an updateName flag of 1 onto the current album, saves it
 * through AlbumCache and closes. No server request is made here.
 */
package com.calsavan.tuproject.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

public class AlbumRenameActivity extends TuBaseActivity{
    @Bind(R.id.album_name)
    EditText album_name;

    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @OnEditorAction(R.id.album_name)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // This stays false whatever the key event is, so the keyboard action is not consumed and
        // the EditText's default handling still runs.
        boolean handled = false;
        if (event != null && (event.getAction() == KeyEvent.ACTION_DOWN)) {

        }
        return handled;
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view){
        finish();
    }

    @OnClick(R.id.nav_right_text)
    public void onOkClicked(View view){
        String input_album_name = album_name.getText().toString();
        // Only zero length is rejected. The text is not trimmed, so a name made of spaces passes.
        if(input_album_name.length()==0){
            ToastUtils.show(getString(R.string.albumrename_page_name_empty_tip), this);
        }else{
            Album album = TuApplication.getInstance().getCurrentAlbum();
            // The same Album object held by TuApplication is changed in place, so other screens
            // reading the current album see the new name even before the cache save.
            album.setName(input_album_name);
            album.setUpdateName(1);
            AlbumCache.getInstance().saveAlbum(album);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_rename);
        ButterKnife.bind(this);
        right_nav_textview.setVisibility(View.VISIBLE);
        left_nav_imageview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.albumrename_page_ok);
        nav_caption.setText(R.string.albumrename_page_caption);
        nav_caption.setVisibility(View.VISIBLE);
        // Unlike AlbumMemberActivity, nothing checks for a null album here, so a current album
        // must already exist when this screen opens.
        album_name.setText(TuApplication.getInstance().getCurrentAlbum().getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
