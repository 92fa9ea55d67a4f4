/*
 * Shows one contact's profile: name with shown id, avatar, and the albums shared with the current
 * user, plus actions to send a photo, enlarge the avatar or delete the contact. The contact is
 * identified by userId, read from the launch intent, a new intent or saved state, and every
 * refresh and action uses it. onResume reloads the header and starts a task that fills
 * albumAdapter. Bus events then either refresh the header or, once shared albums load, switch
 * between the send-photo prompt and the sharing hint. Deletion takes two steps: one button shows a
 * confirm bar, and a second sends the request.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.tuproject.adapters.CommonAlbumAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.task.CommonAlbumTask;
import com.calsavan.tuproject.task.SocialRequests;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.widgets.PhotoGridview;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactDetailsActivity extends TuBaseActivity {
    /**
     * One adapter serves three uses: the grid shows it, each CommonAlbumTask fills it, and item
     * clicks read from it.
     */
    private CommonAlbumAdapter albumAdapter = new CommonAlbumAdapter();
    @Bind(R.id.user_big_avatar)
    ImageView bigAvatar_imageview;
    @Bind(R.id.user_big_avatar_holder)
    View avatar_holder;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_right_image)
    ImageView right_nav_imageview;
    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;
    @Bind(R.id.cell_user_name)
    TextView userNameTextView;
    @Bind(R.id.cell_user_avatar)
    ImageView avatarImageView;
    @Bind(R.id.photo_gridview)
    PhotoGridview gridview;
    @Bind(R.id.sendphoto_holder)
    View sendphoto_holder;
    @Bind(R.id.contact_details_hint)
    TextView contactDetailsHint;
    @Bind(R.id.contact_bar_confirm_dialog)
    View prompt_bar_confirm_dialog;
    @OnClick(R.id.contact_bar_confirm_dialog_cancel)
    public void onCancelClicked(View view){
        prompt_bar_confirm_dialog.setVisibility(View.GONE);
    }
    @OnClick(R.id.user_big_avatar_holder)
    public void onBigAvatarClicked(View view){
        avatar_holder.setVisibility(View.GONE);
    }
    @OnClick(R.id.cell_user_avatar)
    public void onAvatarClicked(View view){
        avatar_holder.setVisibility(View.VISIBLE);
        String avatarUrl = ServerUrls.getAvatarUrl(userId);
        ImageLoader.getInstance().displayImage(avatarUrl, bigAvatar_imageview);
        com.umeng.analytics.MobclickAgent.onEvent(this,"ContactProfilePageAvatarClicked");
    }
    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view){
        finish();
    }
    @OnClick(R.id.contact_details_sendphoto)
    public void onSendPhotoClicked(View view){
        UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
        // The owner key joins the user's uid and the contact's id with a comma, so uid 5 and
        // userId 42 give "5,42". The owner name joins both names with an underscore, as in
        // "Me_Ann", or stays the user's name alone when ContactManager has no such contact.
        String ownerKey = userInfo.getUid() + "," + userId;
        Contact contact = ContactManager.getInstance().getContactById(userId);
        String ownerName = userInfo.getName();
        if(contact != null){
            ownerName = ownerName + "_" + contact.getName();
        }
        // createAlbum runs on every tap, stamped with the current time. Only the resulting album
        // id is passed on, under "albumID", with "openCamera" set to false.
        Album album = AlbumCreator.createAlbum(
                TimeUtils.now(),
                ownerName,
                ownerKey,
                false,
                true,
                true,
                true,
                0,
                false,
                0,
                0,
                0L,
                0
        );
        Intent intent = new Intent(this,AlbumActivity.class);
        intent.putExtra("albumID",album.getAlbumId());
        intent.putExtra("openCamera",false);
        startActivity(intent);
        com.umeng.analytics.MobclickAgent.onEvent(this,"ContactProfilePageSendPhotoClicked");
    }
    @OnClick(R.id.contact_details_deletecontact)
    public void onDeleteContactClicked(View view){
        prompt_bar_confirm_dialog.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.contact_bar_confirm_dialog_delete)
    public void onConfirmDeleteClicked(View view){
        com.umeng.analytics.MobclickAgent.onEvent(this,"ContactProfilePageDeleteContactClicked");
        // Sends the remove-friend request for the current user and userId, and the same address
        // string serves both as the request target and as an input to buildRemoveFriendParams.
        // ContactDetailsDeleteResponseHandler, built with this activity, handles the result.
        UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
        String s = "http://user.photoshare.example/server_v4/friend/deleteFriend_v3.php";
        SocialRequests.send(
                false, "http://user.photoshare.example/server_v4/friend/deleteFriend_v3.php",
                SocialRequests.buildRemoveFriendParams(s, userInfo.getSyncNonce(), userInfo.getIntro(),
                        userInfo.getUid(), userId),
                new ContactDetailsDeleteResponseHandler(this));
    }
    @OnItemClick(R.id.photo_gridview)
    public void onItemClick(
            AdapterView parent,
            View view,
            int row,
            long id
    ){
        com.umeng.analytics.MobclickAgent.onEvent(this, "ContactProfilePageEnterAlbum");
        // row indexes albumAdapter directly, and each item is cast to Album.
        Album album = (Album)albumAdapter.getItem(row);
        Intent intent = new Intent(this,AlbumActivity.class);
        intent.putExtra("albumID",album.getAlbumId());
        startActivity(intent);
    }


    /**
     * Id of the contact shown. It stays 0 until some bundle carrying "userID" has been read.
     */
    long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        // ButterKnife.bind must follow setContentView, because every bound view is required. The
        // grid and nav bar are touched only after it.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events keep reaching onEventMainThread
        // even while the activity is paused.
        de.greenrobot.event.EventBus.getDefault().register(this);
        gridview.setAdapter(albumAdapter);
        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.contactdetails_page_caption);
        // Saved state takes priority over the launch intent, so a recreated activity keeps the id
        // it saved, including one set later by onNewIntent.
        if(savedInstanceState != null){
            restoreUserId(savedInstanceState);
        } else{
            restoreUserId(getIntent().getExtras());
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent newIntent){
        super.onNewIntent(newIntent);
        // setIntent makes later getIntent calls return the new intent. The following onResume then
        // refreshes the page for the newly read id.
        setIntent(newIntent);
        restoreUserId(newIntent.getExtras());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        restoreUserId(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("userID", userId);
    }

    /**
     * Leaves userId unchanged when the bundle is null or lacks "userID", so a new intent without
     * that extra keeps showing the previous contact.
     */
    protected void restoreUserId(Bundle userIdBundle){
        if(userIdBundle != null){
            if(userIdBundle.containsKey("userID")){
                userId = userIdBundle.getLong("userID");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action, and every other item goes to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume(){
        super.onResume();
        refreshContent(true);
    }

    /**
     * The avatar is always reloaded, while refreshAlbum decides whether a new CommonAlbumTask
     * starts for userId and the current user's uid.
     */
    protected void refreshContent(boolean refreshAlbum){
        UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
        Contact contact = ContactManager.getInstance().getContactById(userId);
        String name;
        // The name is set only when the contact is known locally, for example "Ann(1024)" from
        // name Ann and shown id 1024. Otherwise the view keeps its previous text.
        if(contact != null) {
            name = contact.getName() +
                    "(" + contact.getShownId() + ")";
            userNameTextView.setText(name);
        }
        String avatarUrl = ServerUrls.getAvatarUrl(userId);
        ImageLoader.getInstance().displayImage(avatarUrl, avatarImageView);
        if(refreshAlbum == true){
            new CommonAlbumTask(this, albumAdapter).start(userId, userInfo.getUid());
        }
    }

    /**
     * EventBus calls this on the main thread. The three refresh types pass false, so they update
     * the header without starting another album task, and types not checked here are ignored.
     */
    public void onEventMainThread(BusEvent event){
        if(event.getType() == BusEvent.EventType.REFRESH_CONTENT
                || event.getType() == BusEvent.EventType.REFRESH_ALBUM
                || event.getType() == BusEvent.EventType.REFRESH_CONTACT){
            refreshContent(false);
        } else if(event.getType() == BusEvent.EventType.COMMONALBUM_LOADED){
            int commonAlbumPhotoCount = albumAdapter.getCount();
            // With no items in albumAdapter the send-photo prompt is shown and the hint is
            // cleared. With one or more, the hint shows the sharing text and the prompt is hidden.
            if(commonAlbumPhotoCount == 0){
                sendphoto_holder.setVisibility(View.VISIBLE);
                contactDetailsHint.setText("");
            } else{
                contactDetailsHint.setText(R.string.contactdetails_page_sharingalbum);
                sendphoto_holder.setVisibility(View.GONE);
            }
        }
    }
    /**
     * item view holder
     */
    static class ViewHolder {
        @Bind(R.id.cell_user_name)
        TextView name;
        @Bind(R.id.cell_user_avatar)
        ImageView avatar;
    }
}
