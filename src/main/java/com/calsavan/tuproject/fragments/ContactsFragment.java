/*
 * Shows the contacts tab: a cached root view holds a ListView whose header row opens the
 * add-contact, invite and search screens or starts an invite share. Each resume calls
 * dismissPopup, which starts a local ContactSyncTask and a server RefreshFriendListTask unless
 * that task's field is already set. Their results come back as bus events to onEventMainThread,
 * which loads the adapter, updates the new-contact flag and nulls the task field so a later
 * refresh can start again. The fragment registers on the EventBus in onCreateView and unregisters
 * in onDestroyView.
 */
package com.calsavan.tuproject.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.activities.AddContactActivity;
import com.calsavan.tuproject.activities.ContactDetailsActivity;
import com.calsavan.tuproject.activities.InviteContactActivity;
import com.calsavan.tuproject.activities.SearchContactActivity;
import com.calsavan.tuproject.adapters.ContactAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.task.ContactSyncTask;
import com.calsavan.tuproject.task.RefreshFriendListTask;
import com.calsavan.tuproject.utils.ShareHelper;
import com.calsavan.www.R;

import java.util.HashMap;

public class ContactsFragment extends BaseFragment {

    private String param1;

    private String param2;

    /**
     * Set in onAttach and cleared in onDetach; the listener interface declares no methods.
     */
    private ContactsFragmentListener listener;

    @Bind(R.id.content_list)
    ListView listView;

    /**
     * Created once and kept across view recreation, like the cached rootView, headerView and
     * headerHolder.
     */
    private ContactAdapter adapter;

    /**
     * Non-null while a sync is held. dismissPopup starts a task only when its field is null, and
     * onEventMainThread nulls the field when the matching result arrives.
     */
    private ContactSyncTask localTask;
    private RefreshFriendListTask serverTask;

    private boolean visible = false;

    private View rootView = null;
    private View headerView = null;
    private ViewHolder headerHolder = null;

    // Reads the optional "param1" / "param2" arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    // Releases the view bindings and leaves the event bus.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is set only once; because rootView and its ListView are reused, the list
        // keeps that adapter when the view is recreated.
        if (adapter == null) {
            adapter = new ContactAdapter();
            listView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The inflated root is kept for the fragment's life, so later calls rebind the same views
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
            ButterKnife.bind(this, rootView);
            setupNavBar();
        } else {
            ButterKnife.bind(this, rootView);
        }

        if (headerView == null) {
            headerView = inflater.inflate(R.layout.contact_header, null);
        }

        // The holder is stored in the header's tag, so its click bindings are made only once per
        // header view.
        headerHolder = (ViewHolder) headerView.getTag();
        if (headerHolder == null) {
            headerHolder = new ViewHolder(headerView);
            headerView.setTag(headerHolder);
        }

        // The reused ListView may already carry the header, and adding it again would show it
        // twice.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }

        // A reused rootView can still be attached to the previous container, and adding a view
        // that already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Paired with the unregister in onDestroyView, because EventBus rejects registering the
        // same subscriber twice.
        de.greenrobot.event.EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity does not implement
        // ContactsFragmentListener.
        try {
            listener = (ContactsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface ContactsFragmentListener {
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);

        if (event.getType() == BusEvent.EventType.ENTER_CONTACT_DETAILS) {
            // The event's time value is passed on as the user id of the contact to show.
            Intent intent = new Intent(getActivity(), ContactDetailsActivity.class);
            intent.putExtra("userID", event.getTime());
            getActivity().startActivity(intent);

            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "ContactsTabPageContactClicked");
        } else if (event.getType() == BusEvent.EventType.REFRESH_CONTACT) {
            // A REFRESH_CONTACT event starts whichever of the two sync tasks is not already held.
            dismissPopup();
        } else if (event.getType() == BusEvent.EventType.FRESH_PENDING_CONTACT_REQUEST) {

            ContactManager manager = ContactManager.getInstance();
            if (manager != null) {
                // A pending count of 1 or more shows the flag and 0 hides it; nothing changes if
                // the manager instance is null.
                if (manager.countPending() > 0) {
                    headerHolder.newContactFlg.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.newContactFlg.setVisibility(View.GONE);
                }
            }

        } else if (event.getType() == BusEvent.EventType.REFRESH_CONTACT_LOCAL_LIST
                || event.getType() == BusEvent.EventType.REFRESH_CONTACT_SEVER_LIST) {

            // Both the local and the server refresh carry a ContactSyncTask.SyncState, and its
            // items replace the whole list.
            ContactSyncTask.SyncState state = (ContactSyncTask.SyncState) event.getData();

            adapter.setContacts(state.items);
            adapter.notifyDataSetChanged();

            // Posted from the main thread, so EventBus delivers it to onEventMainThread at once
            // and the flag is first set from the pending count; for a local refresh, the
            // hasConflict check below then sets its final state.
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_PENDING_CONTACT_REQUEST));

            if (event.getType() == BusEvent.EventType.REFRESH_CONTACT_LOCAL_LIST) {
                // Cancelling and nulling the finished task lets the next dismissPopup start a
                // fresh local sync; the server branch below does the same for serverTask.
                localTask.cancel(false);
                localTask = null;

                if (state.hasConflict) {
                    headerHolder.newContactFlg.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.newContactFlg.setVisibility(View.GONE);
                }

            } else {
                serverTask.cancel(false);
                serverTask = null;
            }

        }
    }

    /**
     * Non-static, so its handlers reach the enclosing fragment's activity. The text view and the
     * image view of each option lead to the same action.
     */
    class ViewHolder {
        @Bind(R.id.new_contact_flg)
        View newContactFlg;

        @Bind(R.id.add_contact_holder)
        View add_contact_holder;

        @OnClick(R.id.add_content_new_contact_holder)
        public void onNewContactFlgClicked(View view) {
            Intent intent = new Intent(getActivity(), AddContactActivity.class);
            getActivity().startActivity(intent);

            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "ContactsTabPageContactAddClicked");
        }

        @OnClick(R.id.add_contact_bynumber)
        public void onPhoneContactTextClicked(View view) {
            buildMenuItems();
        }

        @OnClick(R.id.add_contact_bynumber_imageview)
        public void onPhoneContactImageClicked(View view) {
            buildMenuItems();
        }

        @OnClick(R.id.add_contact_bywechat)
        public void onWechatContactTextClicked(View view) {
            updateProgress();
        }

        @OnClick(R.id.add_contact_bywechat_imageview)
        public void onWechatContactImageClicked(View view) {
            updateProgress();
        }

        @OnClick(R.id.search_contact)
        public void onSearchBoxClicked(View view) {
            Intent intent = new Intent(getActivity(), SearchContactActivity.class);
            startActivity(intent);

            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "AddContactPageSearchContactClicked");
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // Starts the local and the server contact refresh unless already running.
    protected void dismissPopup() {
        if (localTask == null) {
            localTask = new ContactSyncTask();
            localTask.startTask();
        }

        if (serverTask == null) {
            serverTask = new RefreshFriendListTask();
            serverTask.executeTask();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        visible = true;

        listView.requestFocus();
        com.umeng.analytics.MobclickAgent.onPageStart("ContactsTabPage");

        // Each resume asks for a refresh, but a sync that is still held is not restarted.
        dismissPopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("ContactsTabPage");
    }

    protected void buildMenuItems() {
        // Logs an analytics event tagged with the contact page as its source, then opens the
        // invite screen without its tip.
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("from", "contactPage");
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "New-ShowInvitationPage", m);

        Intent intent = new Intent(getActivity(), InviteContactActivity.class);
        intent.putExtra("showTip", false);
        startActivity(intent);
    }

    protected void updateProgress() {
        ShareHelper shareHelper = new ShareHelper();
        // Shares an invitation with id 0, using the application context rather than the activity.
        shareHelper.inviteShare(0L, TuApplication.getInstance().getApplicationContext());
    }


}
