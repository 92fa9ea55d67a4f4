/*
 * Lets the user search lives by keyword and lists the results with paging and follow toggles. A
 * keyboard "done" action cleans the typed text and calls search, which resets the adapter and
 * paging and requests page 0 through loadPage. loadPage guards against overlap with isSearching
 * and hands the reply to LiveSearchResponseHandler. Scrolling to the footer while idle requests
 * the next page until noMoreData is set. Follow clicks arrive as LIVE_LIST_FOLLOW_CLICKED events
 * while the activity is resumed and are sent with followLive.
 */
package com.calsavan.tuproject.activities.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

import com.calsavan.tuproject.adapters.LiveAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.task.ListRequest;
import com.calsavan.tuproject.task.LiveFollowRequest;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import de.greenrobot.event.EventBus;

public class LivesSearchActivity extends TuBaseActivity implements
		OnScrollListener {

	/**
	 * Static, so one dialog is shared across instances. It is built lazily by showLoadingDialog
	 * and dropped in onDestroy.
	 */
	static SweetAlertDialog progressDialog = null;

	/**
	 * Only creates the dialog when none exists; callers must show it themselves.
	 */
	private void showLoadingDialog() {
		if (progressDialog == null) {
			progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
			progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
			progressDialog.setTitleText(TuApplication.getInstance()
					.getString(R.string.loading_msg));
			progressDialog.setCancelable(true);
		}
	}

	@Bind(R.id.content_listview)
	ListView listView;

	LiveAdapter adapter;

	/**
	 * True while a search request is in flight. Set in loadPage and checked by both search and
	 * loadPage before sending.
	 */
	boolean isSearching = false;

	private boolean isRefreshing = false;
	boolean noMoreData = false;
	View footerView;

	/**
	 * Next page index to request, saved and restored through the "page" bundle key.
	 */
	int page = 0;
	String keyword = "";

	private int lastVisibleIndex;

	@Bind(R.id.search_input)
	EditText search_input;

	@OnEditorAction(R.id.search_input)
	public boolean onEditorAction(TextView et, int actionId, KeyEvent ke) {
		// Any action other than DONE is ignored, yet true is still returned below, so every editor
		// action counts as handled.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String text = search_input.getText().toString().trim();
			if (text.length() == 0) {
				ToastUtils.show(getString(R.string.searchlive_hint), this);
			} else {
				// Moving focus to the list takes it from the input, and onFocusChange then hides
				// the soft keyboard.
				listView.requestFocus();
				// strip characters that are not allowed in the search keyword
				text = text.replace("'", "");
				text = text.replace("%", "");
				text = text.replace("\"", "");
				text = text.replace("*", "");
				text = text.replace("&", "");
				// Stripping can empty the text; for example, input made only of % and * characters
				// becomes empty, and then no search is sent.
				if (text.length() > 0) {
					search(text);
				}
			}
		}
		return true;
	}
	@Bind(R.id.empty_input)
	ImageView empty_input;
	@OnFocusChange(R.id.search_input)
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	@OnClick(R.id.empty_input)
	public void onEmptyClick(View view) {
		// Clearing an already blank field is skipped. setText also notifies the text watcher added
		// in onCreate.
		int length = search_input.getText().toString().trim().length();
		if (length > 0) {
			search_input.setText("");
		}
	}

	protected void search(String keyword) {
		UserInfo thisUser = TuApplication.getInstance().getCurrentUser();

		// Searching for the current user's own shown id or tel value, compared case-insensitively,
		// shows an error toast instead of sending a request.
		if (thisUser.getShownId().equalsIgnoreCase(keyword)
				|| thisUser.getTel().equalsIgnoreCase(keyword)) {
			ToastUtils.show(getString(R.string.search_contact_errortip), this);
		} else {
			this.keyword = keyword;
			noMoreData = false;
			// The list is cleared before the network check, so with no network the results empty
			// but nothing is fetched.
			adapter.clear();
			adapter.notifyDataSetChanged();
			if (NetworkUtils.isNetworkAvailable() && !isSearching) {
				showLoadingDialog();
				if (progressDialog != null) {
					progressDialog.show();
				}
				// page is reset to 0 only when a request will actually be sent.
				page = 0;
				loadPage();
			}
		}
	}

	TextWatcher searchTextWatcher = new BackClickListener(this);

	public void onEventMainThread(BusEvent event) {
		if (event.getType() == BusEvent.EventType.LIVE_LIST_FOLLOW_CLICKED) {
			if (!NetworkUtils.isNetworkAvailable()) {
				ToastUtils.show(getString(R.string.net_nonetwork), this);
				return;
			}
			// The event's time field carries the adapter position of the clicked row; for example,
			// 3 selects the fourth item.
			int tag = (int) event.getTime();

			LiveItem item = (LiveItem) adapter.getItem(tag);
			// A follow value of 1 sends follow=false and any other value sends true, so each click
			// requests the opposite state.
			boolean toFollow = (item.getFollow() == 1) ? false : true;

			long liveId = item.getUserId();
			followLive(TuApplication.getInstance().getCurrentUser().getUid(),
					liveId, toFollow);
		}
	}

	protected void loadPage() {
		// a request is already running: only hide the loading dialog
		if (isSearching) {
			if (progressDialog != null) {
				progressDialog.hide();
			}
			return;
		}
		isSearching = true;

		TuApplication.getInstance();
		String url = "http://live.photoshare.example/server_v4/live/searchLives_v1.php";

		// The search parameters combine the current user's uid, the page index and the stored
		// keyword. LiveSearchResponseHandler receives the reply.
		ListRequest.send(true, url,
				ListRequest.buildSearchParams(
						url,
						TuApplication.getInstance().getCurrentUser().getUid(),
						page, this.keyword),
				new LiveSearchResponseHandler(this));
	}

	@Override
	public void onDestroy() {
		// Dismissing the static dialog and nulling it here stops it from being reused with this
		// activity's window after destruction.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@OnItemClick(R.id.content_listview)
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Logger.log("tuproject", position + " " + id);
		// Positions at or past the adapter count belong to the footer view and are ignored.
		if (position >= adapter.getCount())
			return;
		LiveItem item = (LiveItem) adapter.getItem(position);
		Intent intent = new Intent(this, LiveContentActivity.class);
		// The whole LiveItem goes to LiveContentActivity as the "live" extra, after which an
		// analytics event is recorded.
		intent.putExtra("live", item);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		com.umeng.analytics.MobclickAgent.onEvent(this, "New_EnterLiveContent");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchlives);
		ButterKnife.bind(this);
		footerView = getLayoutInflater()
				.inflate(R.layout.loadmore_bar, null);

		// Restores the page index from saved state when recreating, otherwise from the launching
		// intent's extras.
		if (savedInstanceState != null) {
			readPageState(savedInstanceState);
		} else {
			readPageState(getIntent().getExtras());
		}

		adapter = new LiveAdapter();

		// Adding the footer before setAdapter keeps this working on older Android versions, where
		// a footer could not be added once an adapter was set.
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnScrollListener(this);
		search_input.addTextChangedListener(searchTextWatcher);
		search_input.requestFocus();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readPageState(intent.getExtras());
	}

	/**
	 * Leaves page unchanged when the bundle or the key is missing. A failed read falls back to 0.
	 */
	protected void readPageState(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey("page")) {
				try {
					page = bundle.getInt("page");
				} catch (Exception e) {
					page = 0;
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		readPageState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("page", page);
		super.onSaveInstanceState(outState);
	}

	private boolean isResumed = false;

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		// Registration follows the resume and pause cycle, so follow events posted while paused
		// are not delivered here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		EventBus.getDefault().register(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
	}

	protected void followLive(long userId, long liveId, boolean follow) {
		String url = "http://live.photoshare.example/server_v4/live/followLive_v1.php";
		// The response handler gets this activity, the live id and the requested follow state.
		LiveFollowRequest.send(true, url,
				LiveFollowRequest.buildLiveFollowParams(url, Long.valueOf(userId), Long.valueOf(liveId), follow),
				new LiveSearchFollowResponseHandler(this, liveId, follow));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling stops on the footer's position, which equals the adapter
		// count. For example, with 10 rows plus the footer, first visible 4 and 7 visible gives 4
		// + 7 - 1 = 10, which matches and triggers loadPage.
		if (lastVisibleIndex == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (!noMoreData) {
				if (NetworkUtils.isNetworkAvailable()) {
					loadPage();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible list position, footer included; onScrollStateChanged compares
		// it with the adapter count.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

	}

}
