/*
 * Invites a phone number that is typed into the search field or picked on the contact pager.
 * inviteByPhone checks the number, keeps it in phone, shows the loading dialog and posts the
 * lookup, and the response handlers carry on from there. sendInvitation builds the short-link
 * request from the kept number and the invitation text. sendSms sends a text in as many SMS parts
 * as it needs. onCreate must bind the views and create loadingDialog before any invite can start,
 * and it fills the pager from contacts read once at start.
 */
package com.calsavan.tuproject.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.tuproject.task.SocialRequests;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites by phone number, typed in or picked from the phone's contacts. A number that belongs to a user is added
 * to the current album (on an album page) or asked as a friend; any other number gets an SMS with a short link to
 * the album or the web site, and an album invitation is kept in INVITATION for the upload thread to send.
 * Extra "showTip": show the tip over the screen.
 */
public class InviteContactActivity extends TuBaseActivity {

    /** The broadcast an SMS sent from here reports its result with (ContactSmsResultReceiver). */
    static final String SMS_SENT_ACTION = "com.calsavan.tuproject.SMS_SENT";
    /**
     * The user lookup that inviteByPhone posts the cleaned number to, along with the current
     * user's nonce, intro and uid.
     */
    static final String SEARCH_URL = "https://user.app.example/server_v4/friend/searchFriend_v4.php";
    /** The short-link service: it answers the code of a short link to the invitation. */
    static final String SHORTEN_URL = "http://p.sharedalbum.example/s/shorten.php";

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;

    @Bind(R.id.search_input)
    EditText numberInput;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.tip_holder)
    View tipHolder;

    @Bind(R.id.tip_image)
    ImageView tipImage;

    /**
     * Created in onCreate and shown by inviteByPhone; it is cancelable, so the user can close it
     * while a lookup is still running.
     */
    SweetAlertDialog loadingDialog;
    ContactPagerAdapter pagerAdapter;

    /**
     * Read from the intent extras on first start, or from the saved state afterwards; it decides
     * whether tipHolder starts visible.
     */
    private boolean showTip = false;
    /** The number being invited. */
    private String phone = "";

    /** One number of the phone's contacts. */
    static class PhoneContact {
        String name;
        String phone;

        PhoneContact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    /** Pages through the phone's contacts, one a page, each with a button that invites its number. */
    static class ContactPagerAdapter extends PagerAdapter {
        /**
         * The activity gives the pages their context. contacts is the list from loadPhoneContacts,
         * read once in onCreate.
         */
        final InviteContactActivity activity;
        final List<PhoneContact> contacts;

        ContactPagerAdapter(InviteContactActivity activity, List<PhoneContact> contacts) {
            this.activity = activity;
            this.contacts = contacts;
        }

        @Override
        public int getCount() {
            // One page per contact; an empty list gives an empty pager.
            return contacts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the right
            // test here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built in code from a name, a number and an invite button;
            // ContactSelectClickListener gets the adapter and the page's position so it can find
            // the contact again.
            PhoneContact contact = contacts.get(position);
            LinearLayout page = new LinearLayout(activity);
            page.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(activity);
            name.setText(contact.name);
            page.addView(name);
            TextView number = new TextView(activity);
            number.setText(contact.phone);
            page.addView(number);
            Button select = new Button(activity);
            select.setText(R.string.r3_my_invite);
            select.setOnClickListener(new ContactSelectClickListener(this, position));
            page.addView(select);
            // The adapter has to add the page to the container itself; the pager does not add it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page built in instantiateItem once the pager drops it.
            container.removeView((View) object);
        }
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        // Back reports RESULT_CANCELED and Done reports RESULT_OK; both just close the screen, so
        // the caller tells them apart only by the code.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.nav_right_text)
    public void onDoneClicked(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.search_contact)
    public void onSearchOnClick() {
        // Leading and trailing spaces are cut here; inviteByPhone then removes the inner ones.
        inviteByPhone(numberInput.getText().toString().trim());
    }

    @OnClick(R.id.tip_holder)
    public void onTipClicked(View view) {
        // Tapping the tip's backdrop, or its image in onTipImageClicked, hides the whole holder.
        tipHolder.setVisibility(View.GONE);
    }

    @OnClick(R.id.tip_image)
    public void onTipImageClicked(View view) {
        tipHolder.setVisibility(View.GONE);
    }

    /** Looks the number up: AddMemberResponseHandler (on an album page) or InviteFriendResponseHandler goes on. */
    public void inviteByPhone(String number) {
        // Spaces and hyphens are dropped before any check, so " 555-01 23 " becomes "5550123";
        // null is treated as empty.
        number = number == null ? "" : number.replaceAll("[\\s-]", "");
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        // Checks run in order: empty number, then the user's own number, then the network. A
        // failing check shows a toast and sends nothing.
        if (number.length() == 0) {
            ToastUtils.show(getString(R.string.error_invalid_number), this);
        } else if (number.equals(user.getTel())) {
            ToastUtils.show(getString(R.string.search_contact_errortip), this);
        } else if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.net_nonetwork), this);
        } else {
            // Kept before the request goes out, so sendInvitation can use the number once the
            // lookup answers.
            phone = number;
            loadingDialog.show();
            RequestParams params = SocialRequests.buildPhoneVerifyParams(SEARCH_URL, user.getSyncNonce(),
                    user.getIntro(), user.getUid(), number, "0");
            Album album = TuApplication.getInstance().getCurrentAlbum();
            if (album != null) {
                // The album handler gets the album id both as a long and as its decimal string.
                SocialRequests.send(false, SEARCH_URL, params, new AddMemberResponseHandler(this, user, album,
                        album.getAlbumId(), String.valueOf(album.getAlbumId())));
            } else {
                SocialRequests.send(false, SEARCH_URL, params, new InviteFriendResponseHandler(this, user, number));
            }
        }
    }

    /** Asks for the short link of an album invitation; ShortenUrlResponseHandler keeps it and sends the SMS. */
    public void sendInvitation(String code) {
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        Album album = TuApplication.getInstance().getCurrentAlbum();
        // With no current album, the id passed on is 0.
        long albumId = album != null ? album.getAlbumId() : 0L;
        // The invitation text is invitation_hint2 filled in with the user's shown id, and it ends
        // in a space.
        String text = String.format(getString(R.string.invitation_hint2), user.getShownId()) + " ";
        RequestParams params = new RequestParams();
        // The request names the user, the code passed in and the number kept by inviteByPhone; the
        // handler is given albumId, that number and the text.
        params.add("uid", String.valueOf(user.getUid()));
        params.add("code", code);
        params.add("number", phone);
        HttpApi.send(true, SHORTEN_URL, params, new ShortenUrlResponseHandler(this, albumId, phone, text));
    }

    /** Sends the text by SMS; the result comes back as SMS_SENT_ACTION. */
    public void sendSms(String number, String text) {
        try {
            // the default SMS subscription's manager when one is set (getDefault() asks the SMS service for it)
            int subscription = Build.VERSION.SDK_INT >= 22 ? SmsManager.getDefaultSmsSubscriptionId() : -1;
            // Below API 22 the subscription is -1, and getDefaultSmsSubscriptionId also returns -1
            // when none is set; both cases lead to getDefault.
            SmsManager smsManager = subscription >= 0
                    ? SmsManager.getSmsManagerForSubscriptionId(subscription)
                    : SmsManager.getDefault();
            Intent sentIntent = new Intent(SMS_SENT_ACTION);
            // Setting the package makes the sent broadcast go only to this app.
            sentIntent.setPackage(getPackageName());
            // FLAG_IMMUTABLE exists only from API 23, so no flag is set below that. Request code 0
            // with the same intent means every call shares one PendingIntent.
            int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
            PendingIntent sent = PendingIntent.getBroadcast(this, 0, sentIntent, flags);
            // divideMessage splits a long text into SMS-sized parts; a short text gives one part.
            ArrayList<String> parts = smsManager.divideMessage(text);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            // Each part gets the same sent intent, so SMS_SENT_ACTION is broadcast once per part,
            // for example three times for a three-part text.
            for (int i = 0; i < parts.size(); i++) {
                sentIntents.add(sent);
            }
            // Only sent results are asked for; no delivery intents are passed.
            smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
        } catch (Exception e) {
            // Any failure, such as a missing SMS permission, is logged and shown as a toast, and
            // nothing is retried.
            Logger.error("tuproject", "sms: " + e);
            ToastUtils.show(getString(R.string.send_sms_failed), this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contact);
        // Binding must come before any of the fields below is used.
        ButterKnife.bind(this);

        // Saved state wins over the intent extras, so a recreated screen keeps its own showTip.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            showTip = bundle.getBoolean("showTip", false);
        }

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.r3_my_invite);
        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.r1_done);
        tipHolder.setVisibility(showTip ? View.VISIBLE : View.GONE);

        // The dialog has to exist before the user can start an invite, because inviteByPhone shows
        // it without a null check.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
        loadingDialog.setCancelable(true);

        // Contacts are read once here, on the main thread, before the pager gets its adapter.
        pagerAdapter = new ContactPagerAdapter(this, loadPhoneContacts());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener(pagerAdapter));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag under the same key that onCreate reads.
        outState.putBoolean("showTip", showTip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still shown for an unfinished lookup from
        // outliving the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** The phone's contacts that have a number; none when they may not be read. */
    protected List<PhoneContact> loadPhoneContacts() {
        List<PhoneContact> contacts = new ArrayList<PhoneContact>();
        Cursor cursor = null;
        try {
            // The phone data table has one row per number, so a contact with two numbers gives two
            // entries; rows come back sorted by display name.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // A null cursor simply gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                // Rows without a number are skipped, and a missing name is kept as null.
                if (!TextUtils.isEmpty(number)) {
                    contacts.add(new PhoneContact(cursor.getString(0), number));
                }
            }
        } catch (Exception e) {
            // Any failure, such as the contacts permission not being granted, is logged and leaves
            // whatever was read so far.
            Logger.error("tuproject", "contacts: " + e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
