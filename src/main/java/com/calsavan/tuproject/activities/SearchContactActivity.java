/*
 * Screen for finding another user by phone number. Pressing an editor action on the search box
 * sends a search request, and emptying the box reloads the local contact list and asks the server
 * for a fresh friend list. An add-contact request arriving over EventBus sends an add-friend
 * request for the uid it carries. ButterKnife binds views and handlers in onCreate, while onResume
 * rebuilds progressDialog; searchContacts and the event handler show that dialog, so both rely on
 * onResume having run first.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.adapters.AddingContactAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.task.SocialRequests;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class SearchContactActivity extends TuBaseActivity {

    @Bind(R.id.content_list)
    ListView listView;
    @Bind(R.id.empty_string)
    TextView emtyTextView;
    @Bind(R.id.search_bg_cancel)
    View bgMaskView;
    @Bind(R.id.search_contact)
    EditText searchBox;

    AddingContactAdapter adapter;
    SweetAlertDialog progressDialog;
    /**
     * Read from the "addMember" entry of saved state or intent extras by restoreState and written
     * back in onSaveInstanceState. It stays false when neither source has the key.
     */
    private boolean addMemberMode = false;

    @OnClick(R.id.search_cancel)
    public void onBackClicked(View view){
        finish();
    }
    @OnClick(R.id.search_bg_cancel)
    public void onBgBackClicked(View view){
        finish();
    }
    /**
     * Asks the input method to show the keyboard whenever the search box gains focus. Losing focus
     * does nothing here; onPause is where the keyboard is hidden.
     */
    @OnFocusChange(R.id.search_contact)
    public void onFocusChange(View v, boolean hasFocus){
        if(hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    /**
     * The TEXT_CHANGED and AFTER_TEXT_CHANGED callbacks both route into handleQueryText, which
     * acts only when the box is empty.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED ,value = R.id.search_contact)
    void onTextChanged(CharSequence text) {
        handleQueryText(text.toString());
    }
    @OnTextChanged(callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED ,value = R.id.search_contact)
    void onBeforeTextChanged(CharSequence text) {
    }
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED ,value = R.id.search_contact)
    void onAfterTextChanged(CharSequence text) {
        handleQueryText(text.toString());
    }
    @OnEditorAction(R.id.search_contact)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        String text = v.getText().toString();
        // Strip quotes, wildcards and ampersands before sending the query
        text = text.replace("\'","").replace("%","").replace("\"","").replace("*","").replace("&","");

        // For example, typing 13'8%* becomes 138 and is searched. Input made only of stripped
        // characters leaves nothing, so no request is sent.
        if(text.length()>0){
            searchContacts(text);
        }
        return false;
    }

    protected void handleQueryText(String query){
        // An empty query shows the full contact list again behind the mask
        if(query.length() == 0){
            isAppInForeground();
            // Hides the empty-result text and shows the mask. Non-empty text changes nothing in
            // this method.
            emtyTextView.setVisibility(View.GONE);
            bgMaskView.setVisibility(View.VISIBLE);
        }
    }

    protected void searchContacts(String query){
        // progressDialog is created in onResume, so this assumes the activity has resumed. The
        // dialog is hidden at once on the self-search branch; otherwise it stays showing while the
        // request is in flight.
        progressDialog.show();
        MobclickAgent.onEvent(this, "SearchContactPageSearchClicked");
        UserInfo profile = TuApplication.getInstance().getCurrentUser();
        // Searching for the user's own number is refused locally with a toast. The comparison
        // ignores letter case.
        if(profile.getTel().equalsIgnoreCase(query)){
            ToastUtils.show(getString(R.string.search_contact_errortip), this);
            progressDialog.hide();
        }else {
            String url = "https://user.app.example/server_v4/friend/searchFriend_v4.php";
            // The request carries the current user's sync nonce, intro and uid, plus the query and
            // a fixed "0" argument. The reply goes to a SearchContactListResponseHandler holding
            // this activity.
            RequestParams params = SocialRequests.buildPhoneVerifyParams(url, profile.getSyncNonce(), profile.getIntro(), profile.getUid().longValue(), query, "0");
            SocialRequests.send(false, url, params, new SearchContactListResponseHandler(this));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchcontacts);
        ButterKnife.bind(this);


        // Registered here and unregistered in onDestroy, so onEventMainThread receives bus events
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);

        adapter = new AddingContactAdapter();
        listView.setAdapter(adapter);

        // Saved state takes precedence over the launching intent's extras. restoreState accepts
        // null, so an intent with no extras leaves addMemberMode false.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Bundle bundle = getIntent().getExtras();
            restoreState(bundle);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers the activity being destroyed before onResume ever created the
        // dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. Its extras then overwrite
        // addMemberMode if they carry the key.
        setIntent(intent);

        Bundle bundle = intent.getExtras();
        restoreState(bundle);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("addMember", addMemberMode);
    }


    protected void restoreState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("addMember")) {
                addMemberMode = bundle.getBoolean("addMember");
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * First shows the cached contacts from ContactManager, then sends a signed friend-list request
     * with 0L as its last argument, handled by SearchContactRefreshResponseHandler. It is called
     * on every resume and whenever the search box is emptied.
     */
    protected void isAppInForeground() {
        List contacts = ContactManager.getInstance().getContacts(true);
        adapter.setContacts(contacts);
        adapter.notifyDataSetChanged();

        UserInfo profile = TuApplication.getInstance().getCurrentUser();

        String url = "https://user.app.example/server_v4/friend/getFriendList_v3.php";
        RequestParams params = SocialRequests.buildSignedParams(url, profile.getSyncNonce(), profile.getIntro(), profile.getUid().longValue(), 0L);
        SocialRequests.send(false, url, params, new SearchContactRefreshResponseHandler(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        isAppInForeground();
        // A fresh dialog is built on every resume. The dialog from the previous resume is
        // dismissed first, so its window is not left attached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
        // Being cancelable lets the user back out of the spinner while a request is still pending.
        progressDialog.setCancelable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        View view = getWindow().peekDecorView(); //Get the parent view of the current window
        // Hides the keyboard when leaving the screen. This is skipped when the window has no decor
        // view yet, because there is no window token to pass.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * EventBus calls this on the main thread for each posted BusEvent. Only ADD_CONTACT_REQUEST is
     * handled; other types are ignored.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.getType() == BusEvent.EventType.ADD_CONTACT_REQUEST) {
            progressDialog.show();
            // The uid of the contact to add is read from the event's time field.
            long uid = event.getTime();

            UserInfo profile = TuApplication.getInstance().getCurrentUser();
            String url = "https://user.app.example/server_v4/friend/addFriend_v3.php";
            RequestParams params = SocialRequests.buildAddFriendParams(url, profile.getSyncNonce(), profile.getIntro(), profile.getUid().longValue(), uid);
            SocialRequests.send(false, url, params, new SearchContactStatusResponseHandler(this));
        }
    }


}
