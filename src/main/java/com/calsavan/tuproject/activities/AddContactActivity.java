/*
 * Shows the current user's contacts in a list, refreshes them from the server on every resume, and
 * approves contact requests announced on the event bus. onCreate binds the views, registers for
 * bus events and attaches the adapter. onResume fills the adapter from ContactManager's cached
 * contacts, sends a signed list request, then rebuilds the progress dialog that the approval
 * handler later shows. onDestroy undoes the bus registration made in onCreate.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.adapters.AddingContactAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.task.SocialRequests;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;
import de.greenrobot.event.EventBus;

import java.util.List;

public class AddContactActivity extends TuBaseActivity {
	@Bind(R.id.content_list) ListView listView;
	AddingContactAdapter contactAdapter;
	
	@Bind(R.id.nav_left_image) ImageView left_nav_textview;
	@Bind(R.id.nav_caption) TextView nav_caption;
	
	@OnClick(R.id.nav_left_image)
	public void onBackClicked(View view){
		// Reports cancellation before closing, so a caller waiting for a result sees
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		left_nav_textview.setVisibility(View.VISIBLE);
		nav_caption.setText(R.string.addcontactpage_caption);
		nav_caption.setVisibility(View.VISIBLE);
		contactAdapter = new AddingContactAdapter();
		listView.setAdapter(contactAdapter);
		
		// When the activity is recreated, the saved state is used instead of the launching
		// intent's extras.
		if(savedInstanceState != null){
			handleExtras(savedInstanceState);
		}else{
			handleExtras(getIntent().getExtras());
		}
	}
	
	@Override
	public void onDestroy() {
		// The dialog is dismissed before the activity is torn down, so its window is not left
		// attached to a destroyed activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent() calls in line with the newest
		// launch.
		setIntent(intent);
		handleExtras(intent.getExtras());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		handleExtras(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	protected void handleExtras(Bundle bundle){
		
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
	
	protected void isAppInForeground(){
		// Cached contacts are shown at once; the server request below follows, and its reply goes
		// to an AddContactResponseHandler that is given this activity.
		List friends = ContactManager.getInstance().getContacts(true);
		
		contactAdapter.setContacts(friends);
		contactAdapter.notifyDataSetChanged();
		
		UserInfo user = TuApplication.getInstance().getCurrentUser();
		String apiURl = "http://api.example/server_v4/friend/getFriendList_v3.php";
		// The request is signed with the current user's nonce, intro text and uid, and 0 is passed
		// as the final numeric argument.
		RequestParams params = SocialRequests.buildSignedParams(apiURl,user.getSyncNonce(), user.getIntro(), user.getUid(), 0L);
		AddContactResponseHandler responseHandler = new AddContactResponseHandler(this);
		SocialRequests.send(false, apiURl, params, responseHandler);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list refresh runs first; any dialog left from an earlier resume is dismissed and
		// replaced with a fresh, cancelable progress dialog.
		isAppInForeground(); 
		
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		
		loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		loadingDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
		loadingDialog.setCancelable(true);
	}
	
	SweetAlertDialog loadingDialog;
	public void onEventMainThread(BusEvent event) {
		// Only approval events are handled. The friend's id travels in the event's time field, and
		// the loadingDialog built in onResume is shown while the approval request runs.
		if(event.getType() == BusEvent.EventType.APPROVE_CONTACT_REQUEST){
			loadingDialog.show();
			long friendId = event.getTime();
			UserInfo user = TuApplication.getInstance().getCurrentUser();
			String apiURl = "http://api.example/server_v4/friend/handleFriendRequest_v3.php";
			RequestParams params = SocialRequests.buildFriendStatusParams(apiURl,user.getSyncNonce(), user.getIntro(), user.getUid(), friendId, 0);
			AddContactResponseHandler2 responseHandler = new AddContactResponseHandler2(this, friendId);
			SocialRequests.send(false, apiURl, params, responseHandler);
		}
	}
}
