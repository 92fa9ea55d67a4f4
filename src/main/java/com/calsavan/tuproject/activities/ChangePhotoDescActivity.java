/*
 * Lets the user edit one photo's description and, when editing is allowed, saves it to two stores.
 * The launch extras or the saved state supply the album id, content id, an editable flag and the
 * starting text. loadArguments copies these into fields, and onSaveInstanceState writes the same
 * keys back, so a recreated screen restores them. The OK button is shown only when the flag is
 * set. onOkClicked validates the trimmed text, creates or updates the ContentDesc for the album
 * and content pair, copies the text into the matching LiveContent if one exists, and then closes.
 */
package com.calsavan.tuproject.activities;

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

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

public class ChangePhotoDescActivity extends TuBaseActivity {
    @Bind(R.id.photo_desc)
    EditText photo_desc;
    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_right_image)
    ImageView right_nav_imageview;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    private int type=0;
    /**
     * Defaults to false, and getBoolean also yields false when the key is missing, so without an
     * explicit true the OK button stays hidden and onOkClicked saves nothing.
     */
    private boolean couldChange=false;
    private long albumId=0;
    private long contentId=0;

    @OnClick (R.id.nav_left_image)
    public void onBackClicked(View v){
        finish();
    }
    @OnClick(R.id.nav_right_text)
    public void onOkClicked(View v){
        if(couldChange) {
            String desc=photo_desc.getText().toString().trim();
            // Checks run in order on the trimmed text: empty, then longer than 50 chars, then
            // containing an apostrophe. For example, "  hi  " becomes "hi" and is saved, while 51
            // letters only shows the length toast.
            if(desc.length()==0){
                ToastUtils.show(getString(R.string.change_photo_desc_blank),this);
            }else if(desc.length()>50){
                ToastUtils.show(getString(R.string.change_photo_desc_error), this);
            }else if(desc.contains("'")){
                ToastUtils.show(getString(R.string.text_invalid_char_error), this);
            }else{
                // An existing record keeps its ids and uploader; only its text, sort index and
                // create time are overwritten.
                ContentDesc item=ContentDescManager.getInstance().getContentDesc(albumId, contentId);
                if(item!=null){
                    item.setText(desc);
                    item.setSortIndex(1);
                    item.setCreateTime(TuApplication.getInstance().getCurrentUser().getCurrentTime());
                    ContentDescManager.getInstance().saveContentDesc(item);
                }else{
                    item=new ContentDesc();
                    item.setText(desc);
                    item.setSortIndex(1);
                    item.setAlbumId(albumId);
                    item.setContentId(contentId);
                    item.setUploaderId(TuApplication.getInstance().getCurrentUser().getUid());
                    item.setUpdateTime(TuApplication.getInstance().getCurrentUser().getCurrentTime());
                    // Both timestamps of a new record get the same current-user time value.
                    item.setCreateTime(item.getUpdateTime());
                    ContentDescManager.getInstance().saveContentDesc(item);
                }
                // The live copy is updated only when one already exists; none is created here.
                LiveContent content=LiveContentManager.getInstance().getLiveContent(albumId,contentId);
                if(content!=null){
                    content.setDesc(desc);
                    LiveContentManager.getInstance().updateLiveContent(content);
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_photo_desc);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.albumrename_page_ok);
        nav_caption.setText(R.string.change_photo_caption);
        nav_caption.setVisibility(View.VISIBLE);

        // Saved state takes priority, so a recreated screen keeps the in-progress text instead of
        // the original "name" extra.
        if(savedInstanceState!=null){
            loadArguments(savedInstanceState);
        }else{
            loadArguments(getIntent().getExtras());
        }
        if(couldChange){
            right_nav_textview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the fields from the new extras; the OK button's visibility set in onCreate is not
     * recomputed here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadArguments(intent.getExtras());
    }

    /**
     * arguments must be non-null; absent numeric and boolean keys read as 0 and false.
     */
    protected void loadArguments(Bundle arguments) {
        if(arguments.containsKey("name")){
            String name=arguments.getString("name");
            photo_desc.setText(name);
        }
        type=arguments.getInt("type");
        albumId=arguments.getLong("albumID");
        contentId=arguments.getLong("contentID");
        couldChange=arguments.getBoolean("couldChange");
    }

    /**
     * On recreation this runs after onCreate, so the same saved values are loaded a second time
     * and the text is set again from "name".
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The untrimmed current text is saved under the same key loadArguments reads, so restoring
        // puts the edit back exactly as typed.
        outState.putString("name",photo_desc.getText().toString());
        outState.putBoolean("couldChange",couldChange);
        outState.putLong("albumID",albumId);
        outState.putLong("contentID",contentId);
        outState.putInt("type",type);
    }

    /**
     * Returning false leaves the editor action unconsumed, so the system's default handling still
     * runs.
     */
    @OnEditorAction(R.id.photo_desc)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if(event!=null){
            if(event.getAction()== KeyEvent.ACTION_DOWN){

            }
        }
        return false;
    }
}
