/*
 * Lets the user look up one album by its numeric id and lists the result. Pressing done cleans the
 * typed text, parses it as a long and calls searchAlbum. searchAlbum empties the list, shows a
 * shared progress dialog and sends the request through isAppInForeground. SearchResponseHandler
 * later fills the adapter, clears the searching flag and hides the dialog. While that flag is set,
 * no further request is sent. Tapping a row opens LiveContentActivity for that item, and the clear
 * icon empties the search box.
 */
package com.calsavan.tuproject.activities.personal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.activities.live.LiveContentActivity;
import com.calsavan.tuproject.adapters.LiveAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.task.AlbumRequest;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

public class AlbumSearchActivity extends TuBaseActivity {
    @Bind(R.id.content_listview)
    ListView listView;
    @Bind(R.id.search_input)
    EditText search_input;
    @Bind(R.id.empty_input)
    ImageView empty_input;
    LiveAdapter adapter;
    /**
     * True from sending a search until SearchResponseHandler handles the reply; while it is set,
     * new searches only clear the list.
     */
    boolean searching = false;
    /**
     * Static, so one dialog is shared across instances and read by SearchResponseHandler; it is
     * created lazily in initLoadingDialog and released in onDestroy.
     */
    static SweetAlertDialog loadingDialog = null;
    private long albumId = 0;

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        // Shows the clear icon only while the box holds text; for example, typing "1" makes it
        // visible and deleting it hides the icon again.
        @Override
        public void onTextChanged(final CharSequence charSequence, int i, int i2, int i3) {
            if (charSequence != null) {
                if (charSequence.length() != 0) {
                    empty_input.setVisibility(View.VISIBLE);
                } else {
                    empty_input.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Builds the dialog only when the field is null, so later searches reuse it until onDestroy
     * clears the field.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(AlbumSearchActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            loadingDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
            loadingDialog.setCancelable(true);
        }
    }

    /**
     * Only the done action starts a search; returning true marks every editor action as handled.
     */
    @OnEditorAction(R.id.search_input)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String temp = search_input.getText().toString().trim();
            if (temp.length() == 0) {
                ToastUtils.show(getString(R.string.search_album_hint), AlbumSearchActivity.this);
            } else {
                // Moving focus to the list makes the search box lose focus, so onFocusChange hides
                // the keyboard.
                listView.requestFocus();
                // Strips quote, percent, asterisk and ampersand characters, so "12'3" becomes
                // "123". Text made only of these characters leaves nothing and is ignored without
                // a message.
                temp = temp.replace("'", "");
                temp = temp.replace("%", "");
                temp = temp.replace("\"", "");
                temp = temp.replace("*", "");
                temp = temp.replace("&", "");
                if (temp.length() > 0) {
                    // Text that is not a whole number in long range, such as "abc" or "1.5",
                    // reaches the catch and only shows the hint.
                    try {
                        albumId = Long.parseLong(temp);
                        searchAlbum(albumId);
                    } catch (Exception temp2) {
                        ToastUtils.show(getString(R.string.search_album_hint), AlbumSearchActivity.this);
                    }
                }
            }
        }
        return true;
    }

    @OnFocusChange(R.id.search_input)
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 1);
        } else {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Clears the shown results first, so they vanish even when offline or while a search is
     * running; when offline it returns without sending anything.
     */
    protected void searchAlbum(long albumId) {
        this.albumId = albumId;
        adapter.clear();
        adapter.notifyDataSetChanged();
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        } else if (!searching) {
            initLoadingDialog();
            if (loadingDialog != null)
                loadingDialog.show();
            isAppInForeground();
        }
    }

    @OnClick(R.id.empty_input)
    public void onEmptyClick(View v) {
        // Text made only of whitespace is left as it is; setting "" fires the text watcher, which
        // hides this icon.
        if (search_input.getText().toString().trim().length() > 0) {
            search_input.setText("");
        }
    }

    /**
     * EventBus calls this for posted BusEvents on the main thread while the activity is
     * registered; each event is ignored.
     */
    public void onEventMainThread(BusEvent event) {

    }

    /**
     * Sends the request for albumId together with the current user's uid; if a search is already
     * in flight, it only hides the dialog.
     */
    protected void isAppInForeground() {
        if (searching) {
            if (loadingDialog != null)
                loadingDialog.hide();
            return;
        }
        // Set before sending so that a second call cannot start another request until the handler
        // resets the flag.
        searching = true;
        TuApplication.getInstance();
        RequestParams params = AlbumRequest.buildAlbumParams(TuApplication.getInstance().getCurrentUser().getUid(), this.albumId);
        HttpApi.send(true, "http://api.example/server_v4/live/searchAlbum_v1.php", params, new SearchResponseHandler(this));
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @OnItemClick(R.id.content_listview)
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.log("tuproject", position + " " + id);
        // The row is passed as the "live" extra, so LiveItem must be Serializable or Parcelable
        // for putExtra to accept it.
        LiveItem temp = (LiveItem) adapter.getItem(position);
        Intent intent = new Intent(AlbumSearchActivity.this, LiveContentActivity.class);
        intent.putExtra("live", temp);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        MobclickAgent.onEvent(AlbumSearchActivity.this, "New_EnterLiveContent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchalbum);
        // Must run before the lines below, which use the listView and search_input fields filled
        // in here.
        ButterKnife.bind(this);
        adapter = new LiveAdapter();
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        search_input.addTextChangedListener(searchTextWatcher);
        search_input.requestFocus();
    }

    private boolean resumed = false;

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Pairs with the registration in onResume, so events reach this screen only while it is in
        // the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }
}
