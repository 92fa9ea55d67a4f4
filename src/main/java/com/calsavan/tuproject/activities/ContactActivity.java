/*
 * Lists friends so they can be added to the current album. onResume calls loadContacts every time.
 * loadContacts fills the adapter from ContactManager, sets both the hidden and starred flags on
 * contacts who are already members, and starts a friend-list sync handled by
 * ContactSyncResponseHandler. onConfirmClicked collects contacts that are hidden but not starred
 * and sends their uids to the add-member endpoint. The addMember flag comes from the intent extras
 * or the saved state; without it, Confirm just closes the screen. onCreate registers a receiver
 * for SMS-sent broadcasts, and onDestroy unregisters it.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.adapters.ContactAdapterForCreateAlbum;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.task.SocialRequests;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.ShareHelper;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Picks friends to add to the current album (extra "addMember"): the album's members are shown checked and
 * fixed, the chosen others are added on the server (album/addMember_v3) and to MEMBER. The header invites by
 * phone number or through WeChat.
 */
public class ContactActivity extends TuBaseActivity {

    static final String FRIEND_LIST_URL = "http://api.example/server_v4/friend/getFriendList_v3.php";
    static final String ADD_MEMBER_URL = "http://api.sharedalbum.example/server_v4/album/addMember_v3.php";

    @Bind(R.id.content_list)
    ListView listView;

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;

    @Bind(R.id.tip_holder)
    View tipHolder;

    /**
     * Shown before the add-member request; dismissed in onDestroy if it still exists.
     */
    SweetAlertDialog loadingDialog;
    ContactAdapterForCreateAlbum contactAdapter;

    /**
     * Stays false when no "addMember" key is supplied, which makes Confirm close the screen
     * without a request.
     */
    private boolean addMember = false;
    private View headerView;
    private ViewHolder headerHolder;
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private ContactSmsResultReceiver smsReceiver;

    /**
     * Holds the list header's invite actions. For each invite kind, the image and the text call
     * the same helper.
     */
    class ViewHolder {
        @OnClick(R.id.add_contact_bynumber_imageview)
        public void onAddPhoneContactImageClicked(View view) {
            invitePhoneContact();
        }

        @OnClick(R.id.add_contact_bynumber)
        public void onAddPhoneContactTextClicked(View view) {
            invitePhoneContact();
        }

        @OnClick(R.id.add_contact_bywechat_imageview)
        public void onAddWechatContactImageClicked(View view) {
            inviteWechatContact();
        }

        @OnClick(R.id.add_contact_bywechat)
        public void onAddWechatContactTextClicked(View view) {
            inviteWechatContact();
        }

        /**
         * ButterKnife.bind resolves to the generated ContactActivity$ViewHolder$$ViewBinder, which
         * attaches the four click listeners.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.nav_right_text)
    public void onConfirmClicked(View view) {
        Album album = TuApplication.getInstance().getCurrentAlbum();
        // Without the add-member mode or a current album, there is nothing to add to, so the
        // screen just closes.
        if (!addMember || album == null) {
            finish();
            return;
        }
        // the checked contacts that are not members yet
        StringBuilder ids = new StringBuilder();
        // The header was added to the ListView, not the adapter, so these indices cover contacts
        // only.
        for (int i = 0; i < contactAdapter.getCount(); i++) {
            Contact contact = (Contact) contactAdapter.getItem(i);
            // loadContacts sets both flags on existing members, so they never enter the list; a
            // contact counts only with hidden set and starred clear. For example, chosen uids 12
            // and 30 give "12,30".
            if (contact.isHidden() && !contact.isStarred()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(contact.getUid());
            }
        }
        // If nothing was chosen, the screen closes without a request.
        if (ids.length() == 0) {
            finish();
        } else if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.net_nonetwork), this);
        } else {
            loadingDialog.show();
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            // The same comma-separated uid string goes into the request and to
            // ContactLoadResponseHandler along with the album.
            RequestParams params = SocialRequests.buildAlbumListParams(ADD_MEMBER_URL, user.getIntro(),
                    user.getSyncNonce(), album.getAlbumId(), user.getUid(), ids.toString(), album.getType());
            SocialRequests.send(false, ADD_MEMBER_URL, params,
                    new ContactLoadResponseHandler(this, album, ids.toString()));
        }
    }

    @OnClick(R.id.tip_holder)
    public void onTipClicked(View view) {
        tipHolder.setVisibility(View.GONE);
        // onCreate reads this flag to decide whether the tip is shown.
        TuApplication.getInstance().disableFlag("firstTimeForContact");
    }

    protected void invitePhoneContact() {
        Intent intent = new Intent(this, InviteContactActivity.class);
        intent.putExtra("showTip", false);
        startActivity(intent);
    }

    protected void inviteWechatContact() {
        Album album = TuApplication.getInstance().getCurrentAlbum();
        // Without a current album, 0L is passed as the album id.
        new ShareHelper().inviteShare(album != null ? album.getAlbumId() : 0L, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);

        // On recreation the saved state wins over the extras, keeping the mode stored by
        // onSaveInstanceState.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        // containsKey leaves the default false when the key is absent.
        if (bundle != null && bundle.containsKey("addMember")) {
            addMember = bundle.getBoolean("addMember");
        }

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.r2_add_member);
        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.contact_ok);
        tipHolder.setVisibility(TuApplication.getInstance().isFlagEnabled("firstTimeForContact") ? View.VISIBLE : View.GONE);

        // The header is inflated without a parent. Its holder is kept as the view's tag and in
        // headerHolder.
        headerView = getLayoutInflater().inflate(R.layout.contact_header, null);
        headerHolder = new ViewHolder(headerView);
        headerView.setTag(headerHolder);
        // The header is added before setAdapter, which older Android releases require.
        listView.addHeaderView(headerView);

        contactAdapter = new ContactAdapterForCreateAlbum();
        listView.setAdapter(contactAdapter);

        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
        loadingDialog.setCancelable(true);

        smsReceiver = new ContactSmsResultReceiver(this);
        IntentFilter smsFilter = new IntentFilter(InviteContactActivity.SMS_SENT_ACTION);
        // From API 33 the flag overload with RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to this receiver; older releases use the plain call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(smsReceiver, smsFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsReceiver, smsFilter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag keeps the add-member mode across recreation.
        outState.putBoolean("addMember", addMember);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while away, for example after returning
        // from InviteContactActivity.
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in onCreate.
        unregisterReceiver(smsReceiver);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Shows the friends stored here with the album's members checked, then reloads the list from the server. */
    protected void loadContacts() {
        // The locally stored list is shown first, before the server sync answers.
        List<Contact> contacts = ContactManager.getInstance().getContacts(false);
        Album album = TuApplication.getInstance().getCurrentAlbum();
        if (album != null) {
            List<Member> members = MemberCache.getInstance().listOthers(album.getAlbumId());
            for (Contact contact : contacts) {
                for (Member member : members) {
                    // Comparing longValue avoids comparing Long objects by identity, which fails
                    // outside the small boxed-value cache. The loop stops at the first matching
                    // member.
                    if (contact.getUid().longValue() == member.getUserId().longValue()) {
                        contact.setHidden(true);
                        contact.setStarred(true);
                        break;
                    }
                }
            }
        }
        contactAdapter.setContacts(contacts);
        contactAdapter.notifyDataSetChanged();

        // With no network only the local list is shown and no sync is started.
        if (NetworkUtils.isNetworkAvailable()) {
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            RequestParams params = SocialRequests.buildSignedParams(FRIEND_LIST_URL, user.getSyncNonce(),
                    user.getIntro(), user.getUid(), 0L);
            SocialRequests.send(false, FRIEND_LIST_URL, params, new ContactSyncResponseHandler(this));
        }
    }
}
