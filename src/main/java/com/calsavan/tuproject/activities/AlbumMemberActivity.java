/*
 * Lists the members of the current album in a grid and reacts to member actions sent over
 * EventBus. onCreate checks that a current album and user exist, binds the views, and picks the
 * adapter mode from album ownership. Each onResume rebuilds the grid from MemberCache, with the
 * owner first and the current user next, then sends a signed member-list request whose response
 * handler gets the album and user. Bus events toggle remove mode, open the contact picker, remove
 * a member, open a member's contact page or friend dialog, or trigger a refresh. The progress
 * dialog shown by addFriend and removeMember is created in onResume, so those calls rely on
 * onResume having run first.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.adapters.MemberAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.task.SignedRequest;
import com.calsavan.tuproject.task.SocialRequests;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

/**
 * Shows the members of the current album.
 */
public class AlbumMemberActivity extends TuBaseActivity{

    @Bind(R.id.gridView)
    GridView gridView;

    /**
     * Created in onCreate with true only when the current user owns the album. It stays null if
     * onCreate redirected to the splash screen.
     */
    MemberAdapter memberAdapter = null;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view){
        finish();
    }

    /**
     * Replaced on every onResume, shown while add-friend or remove-member requests run, and
     * dismissed in onDestroy.
     */
    SweetAlertDialog progressDialog;

    /**
     * Builds the local list before the server answers. Example: the cache gives [A, O, B], owner
     * O, current user U ≠ O, so the list becomes [O, U, A, B]. If U is O, it becomes [O, A, B]. If
     * no owner is found, it becomes [U, A, B]. This method needs memberAdapter, so it only works
     * after a complete onCreate.
     */
    protected void isAppInForeground() {
        final UserInfo user = TuApplication.getInstance().getCurrentUser();
        final Album album = TuApplication.getInstance().getCurrentAlbum();
        long albumID = album.getAlbumId();
        List<Member> mRemoteMembers = MemberCache.getInstance().listOthers(albumID);
        //Move the album owner to the front of the members.
        Member owner = null;
        for(Member member: mRemoteMembers){
            if(member.getUserId().longValue() == album.getOwnerId()){
                owner = member;
                // Removing inside the for-each is followed at once by break. The iterator is never
                // advanced after the change, so no ConcurrentModificationException is raised.
                mRemoteMembers.remove(member);
                break;
            }
        }
        if(owner!=null){
            mRemoteMembers.add(0, owner);
            // Comparing longValue() on both sides compares the ids by value, not the Long objects.
            if(owner.getUserId().longValue()!=user.getUid().longValue()){
                Member self = new Member();
                self.setName(user.getName());
                self.setUserId(user.getUid());
                mRemoteMembers.add(1,self);
            }
        }else{
            Member self = new Member();
            self.setName(user.getName());
            self.setUserId(user.getUid());
            mRemoteMembers.add(0,self);
        }
        memberAdapter.setMembers(mRemoteMembers);
        memberAdapter.notifyDataSetChanged();
        // The same endpoint string is used to sign the params and as the request target, together
        // with the user id, 0L, the album id, intro and sync nonce.
        RequestParams params = SignedRequest.buildSignedParams("http://user.albums.example/server_v4/album/getMemberList_v3.php", user.getUid(), 0L, album.getAlbumId(), user.getIntro(),user.getSyncNonce());
        SocialRequests.send(false,"http://user.albums.example/server_v4/album/getMemberList_v3.php", params, new AlbumMemberListResponseHandler(this,album ,user));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Album album = TuApplication.getInstance().getCurrentAlbum();
        UserInfo me = TuApplication.getInstance().getCurrentUser();
        // Returning before setContentView means no views are bound and the activity is not
        // registered on the bus.
        if(album == null || me == null){
            startSplashActivity();
            return;
        }
        setContentView(R.layout.activity_album_member);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        if(album.getOwnerId()== me.getUid()){
            memberAdapter = new MemberAdapter(true);
        }else{
            memberAdapter = new MemberAdapter(false);
        }
        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.albummember_page_caption);
        nav_caption.setVisibility(View.VISIBLE);
        gridView.setAdapter(memberAdapter);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window doesn't outlive the
        // activity.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
        // The grid refreshes each time the activity returns to the front, for example after coming
        // back from ContactActivity.
        isAppInForeground();
        // The old dialog is dismissed before it is replaced, so at most one exists.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
        progressDialog.setCancelable(true);
    }

    /**
     * EventBus calls this on the UI thread. For member events, getTime() carries the member's user
     * id.
     */
    public void onEventMainThread(BusEvent event) {
        if (BusEvent.EventType.REMOVE_MEMBER_SWITCH == event.getType()) {
            // Flipping the adapter's flag and notifying redraws every tile in the new mode.
            memberAdapter.setRemoveMode(!memberAdapter.getRemoveMode());
            memberAdapter.notifyDataSetChanged();
        } else if (BusEvent.EventType.ADD_MEMBER_SWITCH == event.getType()) {
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("addMember", true);
            startActivity(intent);
        } else if (BusEvent.EventType.REMOVE_MEMBER == event.getType()) {
            // ask the server to remove the member.
            removeMember(event.getTime());
        } else if (BusEvent.EventType.CLICK_MEMBER == event.getType()) {
            long memberID = event.getTime();
            // Tapping your own tile does nothing.
            if (TuApplication.getInstance().getCurrentUser().getUid() != memberID) {
                Contact contact = ContactManager.getInstance().getContactById(memberID);
                if (contact != null) {
                    // Statuses are checked in turn. 1 opens ContactDetailsActivity, 2 shows a
                    // toast with the contact's name, and 3 opens the new-contact dialog. Each
                    // branch returns, so only an unknown contact or another status reaches
                    // showAddFriendDialog.
                    if (contact.getStatus() == 1) {
                        Intent intent = new Intent(this, ContactDetailsActivity.class);
                        intent.putExtra("userID", event.getTime());
                        startActivity(intent);
                        return;
                    }
                    if (contact.getStatus() == 2) {
                        ToastUtils.show(contact.getName() + getString(R.string.add_newcontact_tip3), AlbumMemberActivity.this);
                        return;
                    }
                    if (contact.getStatus() == 3) {
                        showNewContactDialog(memberID);
                        return;
                    }
                }
                // unknown contact or other status: offer to add as friend
                showAddFriendDialog(memberID);
            }
        } else if (event.getType() == BusEvent.EventType.REFRESH_MEMBER_FROMSERVER) {
            // The event data is the album id as a String. A refresh runs only when it matches the
            // album on screen.
            long albumID = CommonUtils.parseLongSafe((String)event.getData());
            if(albumID==TuApplication.getInstance().getCurrentAlbum().getAlbumId()){
                isAppInForeground();
            }
        }
    }

    /**
     * The callback gets the member id and the dialog, so it can act on the member and close the
     * dialog itself.
     */
    private void showNewContactDialog(long memberID) {
        final AlbumMemberDialog dialog = new AlbumMemberDialog(AlbumMemberActivity.this, getString(R.string.add_newcontact_tip2));
        dialog.setCallback(new AlbumMemberRemoveConfirmCallback(this,memberID,dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private void showAddFriendDialog(long memberID) {
        // The name comes from MemberCache and is put in front of the tip text.
        String name = MemberCache.getInstance().getMemberName(memberID);
        final AlbumMemberDialog dialog = new AlbumMemberDialog(AlbumMemberActivity.this, name + getString(R.string.add_newcontact_tip));
        dialog.setCallback(new AlbumMemberDeleteConfirmCallback(this,memberID,dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

    }

    /**
     * The progress dialog is shown before sending. The params come from
     * SocialRequests.buildRemoveFriendParams, and the response handler gets friendID.
     */
    protected void addFriend(long friendID) {
        progressDialog.show();
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        RequestParams params = SocialRequests.buildRemoveFriendParams("http://user.albums.example/server_v4/friend/addFriend_v3.php", user.getSyncNonce(), user.getIntro(), user.getUid(), friendID);
        SocialRequests.send(false,"http://user.albums.example/server_v4/friend/addFriend_v3.php", params, new AlbumMemberAddContactResponseHandler(this,friendID));
    }

    protected void removeMember(long memberID) {
        UserInfo me = TuApplication.getInstance().getCurrentUser();
        // Self-removal is refused with a toast before any progress dialog or request.
        if (me.getUid() == memberID) {
            ToastUtils.show(getString(R.string.member_error_errortip2), AlbumMemberActivity.this);
            return;
        }
        progressDialog.show();
        Album album = TuApplication.getInstance().getCurrentAlbum();
        // The request carries the caller's credentials, the album id, the target member, the owner
        // id and the album name. The handler gets the album and memberID.
        RequestParams params = SocialRequests.buildAlbumUpdateParams("http://api.albums.example/server_v4/album/removeMember_v3.php", me.getIntro(), me.getSyncNonce(), me.getUid(), album.getAlbumId(), memberID, album.getOwnerId(), album.getName());
        SocialRequests.send(false,"http://api.albums.example/server_v4/album/removeMember_v3.php", params, new AlbumMemberRemoveResponseHandler(this,album,memberID));
    }
}
