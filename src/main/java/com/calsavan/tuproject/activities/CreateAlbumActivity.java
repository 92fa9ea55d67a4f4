/*
 * Collects a title and a set of friends and hands them to AlbumCreator to create an album.
 * onResume reloads friends from ContactManager into the adapter. onConfirmClicked checks the title
 * length, joins the uids of contacts marked hidden, calls createAlbum with the current time, posts
 * REFRESH_ALBUM on EventBus and closes the screen. A "+" header row opens InviteContactActivity
 * without its tip.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.calsavan.tuproject.adapters.ContactAdapterForCreateAlbum;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Creates an album: its name and the friends who share it (checked in the list). The "+" row on top invites
 * someone who is not a friend yet. Started from ForwardingAlbumActivity.
 */
public class CreateAlbumActivity extends TuBaseActivity {
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;
    @Bind(R.id.create_album_input)
    EditText create_album_input;
    @Bind(R.id.createalbum_listview)
    ListView listView;

    private ContactAdapterForCreateAlbum contactAdapter;

    /**
     * Holder for the "+" header row. Its click is wired by the generated
     * CreateAlbumActivity$ViewHolderForAdd$$ViewBinder.
     */
    class ViewHolderForAdd {
        @OnClick(R.id.cell_user_add)
        public void onAddClicked(View view) {
            Intent intent = new Intent(CreateAlbumActivity.this, InviteContactActivity.class);
            intent.putExtra("showTip", false);
            startActivity(intent);
        }

        ViewHolderForAdd(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        hideKeyboard();
        finish();
    }

    @OnClick(R.id.nav_right_text)
    public void onConfirmClicked(View view) {
        String albumTitle = create_album_input.getText().toString().trim();
        // Titles over 50 characters after trimming are rejected. An empty title is not rejected
        // here.
        if (albumTitle.length() > 50) {
            ToastUtils.show(getString(R.string.user_text_too_long_error), this);
            return;
        }
        // the checked friends become the album's members
        StringBuilder members = new StringBuilder();
        // The "+" row is a ListView header, not an adapter item, so these indices cover contacts
        // only. For example, checked uids 5 and 9 give "5,9".
        for (int i = 0; i < contactAdapter.getCount(); i++) {
            Contact contact = (Contact) contactAdapter.getItem(i);
            // Only isHidden decides membership here; isStarred is not consulted.
            if (contact.isHidden()) {
                if (members.length() > 0) {
                    members.append(",");
                }
                members.append(contact.getUid());
            }
        }
        // The keyboard is hidden before the screen closes, as onBackClicked does.
        hideKeyboard();
        AlbumCreator.createAlbum(TimeUtils.now(), albumTitle, members.toString(), false, true, true, true, 0, false, 0, 0, 0L, 0);
        // Posted after createAlbum returns, so EventBus subscribers to REFRESH_ALBUM are told that
        // albums changed.
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_ALBUM));
        finish();
    }

    @OnEditorAction(R.id.create_album_input)
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A key event counts only if it is a key-down for Enter; IME_ACTION_DONE counts on its
        // own.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            onConfirmClicked(textView);
            return true;
        }
        return false;
    }

    protected void hideKeyboard() {
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_album);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.create_album_caption);
        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.contact_ok);

        // Inflating against listView with attachToRoot false gives the row the list's layout
        // params without adding it twice.
        View addView = getLayoutInflater().inflate(R.layout.cell_member_add, listView, false);
        addView.setTag(new ViewHolderForAdd(addView));
        listView.addHeaderView(addView);

        contactAdapter = new ContactAdapterForCreateAlbum();
        listView.setAdapter(contactAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so friends added through the invite screen can
        // appear.
        List<Contact> contacts = ContactManager.getInstance().getContacts(false);
        contactAdapter.setContacts(contacts);
        contactAdapter.notifyDataSetChanged();
    }
}
