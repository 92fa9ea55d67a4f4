/*
 * Shows the signed-in user's profile and settings page. onCreateView inflates the layout once,
 * keeps it in rootView, and rebinds its views through ButterKnife each time. onResume fills the
 * labels, the avatar and four switches from TuApplication's current user. Each switch handler
 * writes the new value back to the user record through UserDao and setCurrentUser. The click
 * handlers open other activities with a slide-in animation, post an event, log out, or reset sync
 * state, and most of them log a MobclickAgent analytics event. suppressListeners is shared between
 * onResume and the switch handlers, so that values set by code are not saved back as user choices.
 */
package com.calsavan.tuproject.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calsavan.tuproject.activities.ChangeInfoActivity;
import com.calsavan.tuproject.activities.ChangePasswordActivity;
import com.calsavan.tuproject.activities.FeedbackActivity;
import com.calsavan.tuproject.activities.GeneralSettingActivity;
import com.calsavan.tuproject.activities.InviteContactActivity;
import com.calsavan.tuproject.activities.PhotoCollectionActivity;
import com.calsavan.tuproject.activities.ad.ADActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserDao;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class MyFragment extends BaseFragment {

    /**
     * These fields are filled by MyFragment$$ViewBinder and set to null when onDestroyView
     * unbinds, so they are usable only between onCreateView and onDestroyView.
     */
    @Bind(R.id.my_page_cleancahe_prompt) ImageView cleancachePromptImageView;
    @Bind(R.id.cell_user_avatar) ImageView avatarImageView;
    @Bind(R.id.cell_user_name) TextView userNameTextView;
    @Bind(R.id.cell_user_code) TextView userCodeTextView;
    @Bind(R.id.my_page_version) TextView versionTextView;
    @Bind(R.id.my_switch_onlyforwifi) Switch onlyForWIFISwitch;
    @Bind(R.id.my_switch_showlocation) Switch showLocationSwitch;
    @Bind(R.id.my_switch_onlyforuploadwifi) Switch onlyForUploadWIFISwitch;
    @Bind(R.id.my_switch_saveinsystemalbum) Switch saveInSystemAlbumSwitch;


    // true while the switches are being filled in, so their listeners do not save anything
    private boolean suppressListeners = true;
    /**
     * Holds the host activity once onAttach has checked its type, and is cleared in onDetach. The
     * interface declares no methods, so only the type check matters.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Caches the inflated layout across view recreations, so the layout is inflated only once per
     * fragment instance.
     */
    private View rootView = null;

    /**
     * The three photo entries open the same activity and differ only in the "type" extra: 0 here,
     * 1 for liked photos and 2 for commented photos.
     */
    @OnClick(R.id.my_page_photos)
    public void onMyPhotosClicked(View view){
        final Intent intent = new Intent(getActivity(), PhotoCollectionActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
        // overridePendingTransition is called right after startActivity so that the new screen
        // slides in from the right.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageMyPhotoClicked");
    }

    @OnClick(R.id.my_page_likedphotos)
    public void onMyLikedPhotosClicked(View view){
        final Intent intent = new Intent(getActivity(), PhotoCollectionActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageMyPhotoClicked");
    }

    @OnClick(R.id.my_page_commentedphotos)
    public void onMyCommentedPhotosClicked(View view){
        final Intent intent = new Intent(getActivity(), PhotoCollectionActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageMyPhotoClicked");
    }

    @OnClick(R.id.my_page_feedback)
    public void onFeedbackClicked(View view){
        // Here the analytics event is logged before the activity is started. The other handlers
        // log after starting it.
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageFeedbackClicked");
        final Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @OnClick(R.id.my_page_purchase)
    public void onPurchaseClicked(View view){
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPagePurchaseClicked");
        final Intent intent = new Intent(getActivity(), ADActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @OnClick(R.id.my_page_changeinfo)
    public void onChangeInfoClicked(View view){
        final Intent intent = new Intent(getActivity(), ChangeInfoActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageChangeUserInfoClicked");
    }

    /**
     * Opens nothing directly: the avatar tap is published as an event.
     */
    @OnClick(R.id.cell_user_avatar)
    public void onAvatarClicked(View view){
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        // The event carries the current user's uid and goes to whichever subscriber on the default
        // EventBus handles SHOW_BIG_USER_AVATAR.
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SHOW_BIG_USER_AVATAR, user.getUid()));
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageAvatarClicked");
    }

    @OnClick(R.id.my_page_changepassword)
    public void onChangePasswordClicked(View view){
        final Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageChangePasswordClicked");
    }

    @OnClick(R.id.my_page_logout)
    public void onLogoutClicked(View view){
        // Logging out is handled entirely by the application object. This fragment changes no
        // state of its own.
        TuApplication.getInstance().logout();
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageSignoutClicked");
    }

    @OnClick(R.id.my_page_cleancahe)
    public void onCleanCacheClicked(View view){
        final Intent intent = new Intent(getActivity(), GeneralSettingActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageCleanCacheClicked");
        // Storing true in this user flag makes dismissPopup hide the clean-cache prompt the next
        // time onResume runs.
        TuApplication.getInstance().setUserFlag("cachecachePrompt", true);
    }

    /**
     * All four switch handlers do nothing while suppressListeners is true. Otherwise they map
     * checked to 1 and unchecked to 0, store that in one user field, update the database row, set
     * the user as current again, and log the value as "1" or "0". Turning this switch on gives
     * syncState 1 and value "1".
     */
    @OnCheckedChanged(R.id.my_switch_onlyforwifi)
    public void onOnlyForWIFIChanged(CompoundButton compoundButton, boolean state){
        if(!suppressListeners){
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            final UserDao userDao = TuApplication.getInstance().getUserDaoSession().getUserDao();
            // The only-on-Wi-Fi switch is kept in the user's syncState field.
            user.setSyncState(state ? 1: 0);
            userDao.update(user);
            TuApplication.getInstance().setCurrentUser(user);
            final HashMap<String, String> args = new HashMap<String, String>();
            args.put("value", state ? "1": "0");
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageUploadPhotoOnWifi", args);
        }
    }
    @OnCheckedChanged(R.id.my_switch_onlyforuploadwifi)
    public void onOnlyForUploadWIFIChanged(CompoundButton compoundButton, boolean state){
        if(!suppressListeners){
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            final UserDao userDao = TuApplication.getInstance().getUserDaoSession().getUserDao();
            // The upload-only-on-Wi-Fi switch is kept in notifyFlag.
            user.setNotifyFlag(state ? 1: 0);
            userDao.update(user);
            TuApplication.getInstance().setCurrentUser(user);
            final HashMap<String, String> args = new HashMap<String, String>();
            args.put("value", state ? "1": "0");
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageUploadVideoOnWifi", args);
        }
    }

    @OnCheckedChanged(R.id.my_switch_showlocation)
    public void onShowLocationChanged(CompoundButton compoundButton, boolean state){
        if(!suppressListeners){
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            final UserDao userDao = TuApplication.getInstance().getUserDaoSession().getUserDao();
            // The show-location switch is kept in the role field.
            user.setRole(state ? 1: 0);
            userDao.update(user);
            TuApplication.getInstance().setCurrentUser(user);
            final HashMap<String, String> args = new HashMap<String, String>();
            args.put("value", state ? "1": "0");
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageUploadPhotoLocation", args);
        }
    }

    @OnCheckedChanged(R.id.my_switch_saveinsystemalbum)
    public void onSaveInSystemAlbumChanged(CompoundButton compoundButton, boolean state){
        if(!suppressListeners){
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            final UserDao userDao = TuApplication.getInstance().getUserDaoSession().getUserDao();
            // The save-to-system-album switch is kept in vipLevel.
            user.setVipLevel(state ? 1: 0);
            userDao.update(user);
            TuApplication.getInstance().setCurrentUser(user);
            final HashMap<String, String> args = new HashMap<String, String>();
            args.put("value", state ? "1": "0");
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "MyTabPageSaveInSystemAlbum", args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout, binds it and sets up the nav bar. Later calls reuse
        // the same view and only rebind, because onDestroyView unbound the fields.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_my, container, false);
            ButterKnife.bind(this, rootView);
            setupNavBar();
        }else{
            ButterKnife.bind(this, rootView);
        }
        // the cached view may still be attached to its previous container
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // Android throws IllegalStateException when a view that still has a parent is added to
        // another container, so the cached view is detached first.
        if(parent != null){
            parent.removeView(rootView);
        }
        // Registration here is paired with the unregister call in onDestroyView, so event delivery
        // stops whenever the views are torn down.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding nulls the view fields. Any use of them after this point, such as in onResume,
        // would need a new onCreateView first.
        ButterKnife.unbind(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface is rejected at attach time,
            // with a message naming the activity.
            listener = (OnFragmentInteractionListener) activity;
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

    @Override
    public void onResume() {
        super.onResume();
        // The flag is raised before the setChecked calls below, so the handlers they trigger
        // return early, and lowered afterwards so that later taps by the user are saved. For
        // example, when syncState is 1, the switch turns on but nothing is written.
        suppressListeners = true;
        com.umeng.analytics.MobclickAgent.onPageStart("MyTabPage");
        String versionName = ToastUtils.getVersionName(getActivity());
        versionTextView.setText(versionName);
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        userNameTextView.setText(user.getName());
        // The user ID line is built as the prefix "ID：" followed by getShownId().
        userCodeTextView.setText("ID：" + user.getShownId());
        String url = ServerUrls.getAvatarUrl(user.getUid());
        ImageLoader.getInstance().displayImage(url, avatarImageView);
        // A switch shows as on only when its field is exactly 1. Any other value, such as 0 or 2,
        // shows it as off.
        onlyForWIFISwitch.setChecked(user.getSyncState() == 1);
        showLocationSwitch.setChecked(user.getRole() == 1);
        saveInSystemAlbumSwitch.setChecked(user.getVipLevel() == 1);
        onlyForUploadWIFISwitch.setChecked(user.getNotifyFlag() == 1);
        suppressListeners = false;
        // The prompt's visibility is refreshed on every resume, so it reflects a flag set while
        // the user was on another screen.
        dismissPopup();
    }

    /**
     * The flag defaults to false when it has never been set. In that case the prompt image is
     * shown, and it is hidden once onCleanCacheClicked has stored true.
     */
    protected void dismissPopup()
    {
        boolean cacheCachePrompt = TuApplication.getInstance().getUserFlag("cachecachePrompt", false);
        if(!cacheCachePrompt){
            cleancachePromptImageView.setVisibility(View.VISIBLE);
        }else{
            cleancachePromptImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd is paired with the onPageStart call in onResume under the same page name.
        com.umeng.analytics.MobclickAgent.onPageEnd("MyTabPage");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * The analytics event records that the invitation page was opened from this settings page, and
     * showTip is passed as false.
     */
    @OnClick(R.id.my_page_invite_friend)
    public void onAddContactClicked(View view) {
        final HashMap<String, String> args = new HashMap<String, String>();
        args.put("from", "settingPage");
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "New-ShowInvitationPage", args);
        final Intent intent = new Intent(getActivity(), InviteContactActivity.class);
        intent.putExtra("showTip", false);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @OnClick(R.id.my_page_resync)
    public void onMyResyncClicked(View view){
        // A resync is refused with a toast while isLiveActive returns true.
        if(TuApplication.getInstance().isLiveActive()){
            ToastUtils.show(getString(R.string.resync_error), getActivity());
        }else{
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            // The six timestamps are reset to zero and the counts are set to 1. The record is
            // saved with insertOrReplace and made current before the toast is shown and
            // restartSync is called.
            user.setLastActiveTime(0l);
            user.setExpireTime(0l);
            user.setLastLoginTime(0l);
            user.setLastPostTime(0l);
            user.setLockTime(0l);
            user.setRefreshTime(0l);
            user.setPhotoCount(1);
            user.setFriendCount(1);
            user.setAlbumCount(1);
            user.setAlbumCount(1);
            TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(user);
            TuApplication.getInstance().setCurrentUser(user);
            ToastUtils.show(getString(R.string.resync_restart), getActivity());
            SyncServiceManager.getInstance().restartSync();
        }
    }

    /**
     * Only delegates to the base class. These are the events received while the fragment is
     * registered between onCreateView and onDestroyView.
     */
    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
    }
}
