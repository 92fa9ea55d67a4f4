/*
 * Base fragment supplying a shared navigation bar, an add popup menu, an inline create-album
 * dialog and a network progress spinner. AlbumsFragment binds these views through its binder,
 * calls setupNavBar, and passes bus events to onEventMainThread here, so SCAN_SERVICE_DATAS still
 * updates the spinner. The dialog opens with showAlbumDialog and closes through onCancelClicked or
 * onCreateClicked, each posting CHANGE_TAB_VISIBLE. Creation ends in createAlbum, which stores the
 * album and opens it.
 */
package com.calsavan.tuproject.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.calsavan.tuproject.activities.AlbumActivity;
import com.calsavan.tuproject.activities.SearchPhotoTagActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment {

    protected static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Bound to the looper of the thread that constructs the fragment; used here only to delay
     * hideDialogRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Posted 100 ms after the dialog opens, once the input has requested focus.
     */
    private Runnable hideDialogRunnable = new BaseFragmentShowKeyboardRunnable(this);
    /**
     * Rebuilt on every showGroupPopup call; removeMenu dismisses it and sets it to null.
     */
    private PopupWindow popupWindow;
    private View groupView;
    private ListView groupListView;
    @Bind(R.id.nav_left_text) TextView nav_caption;
    @Bind(R.id.nav_right_image2) ImageView nav_right_image2;
    @Bind(R.id.nav_right_image) ImageView right_nav_imageview;
    @Bind(R.id.circleProgressBar) ProgressBar circle;
    @Bind(R.id.create_album_input) EditText create_album_input;
    @Bind(R.id.album_dialog) View albumDialog;
    /**
     * Tapping the nav_caption view clears the image loader's in-memory cache.
     */
    @OnClick(R.id.nav_caption)
    public void nav_caption(View view){
        ImageLoader.getInstance().clearMemoryCache();
    }

    private void showGroupPopup(View parent){
        // Any previous popup is dismissed and dropped first, so the null check below always passes
        // and a fresh menu is built on each call.
        if(popupWindow!=null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            popupWindow=null;
        }

        Context context=getActivity().getApplicationContext();
        int width=0;
        if(popupWindow==null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.group_list, null);
            groupListView = (ListView) groupView.findViewById(R.id.lv_group);
            SimpleAdapter adapter=new SimpleAdapter(context,buildMenuItems(),
                    R.layout.group_item,
                    new String[]{ "title"},
                    new int[]{R.id.tv_group_item_text});
            groupListView.setAdapter(adapter);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            width=dm.widthPixels;
            FragmentActivity activity=getActivity();
            if(CommonUtils.isNotDefaultLanguage()){
                // The popup is 140 dp wide, converted to pixels for the current display, and as
                // tall as its content.
                popupWindow=new PopupWindow(groupView, com.mob.tools.utils.R
                        .dipToPx(activity, 140),
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }else{
                popupWindow=new PopupWindow(groupView, com.mob.tools.utils.R
                        .dipToPx(activity, 140),
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }

        }

        // Without a background drawable, a PopupWindow does not dismiss on outside touches or the
        // back key on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //set focusable to true or controls in gruop_list cannot get focus.
        popupWindow.setFocusable(true);

        int xleft=width/16;
        // Placed at the top end of the window holding parent and shifted 35 dp down; the x offset
        // is 0.
        popupWindow.showAtLocation(parent, Gravity.END | Gravity.TOP,0,com.mob.tools.utils.R.dipToPx(getActivity(),35));
        // The item listener is given this fragment to act on.
        groupListView.setOnItemClickListener(new BaseFragmentMenuItemClickListener(this));
    }


    /**
     * Does nothing when no popup is held; otherwise it dismisses the popup and drops it, so the
     * next tap rebuilds it.
     */
    void removeMenu(){
        if(popupWindow!=null){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }
    /**
     * Each entry maps the key title, which SimpleAdapter copies into tv_group_item_text; position
     * 0 is create album and position 1 is add contact.
     */
    private List buildMenuItems(){
        List menuItems=new ArrayList();
        Map<String, String> itemCreate=new HashMap<String,String>();
        itemCreate.put("title",getString(R.string.menu_createalbum));
        menuItems.add(itemCreate);

        Map<String, String> itemJoin=new HashMap<String,String>();
        itemJoin.put("title", getString(R.string.menu_addcontact));
        menuItems.add(itemJoin);
        return menuItems;
    }

    /**
     * Shows the overlay with an empty input that has focus, then posts CHANGE_TAB_VISIBLE with 0,
     * while cancel and create post 1.
     */
    public void showAlbumDialog(){
        albumDialog.setVisibility(View.VISIBLE);
        create_album_input.setText("");
        create_album_input.requestFocus();
        handler.postDelayed(hideDialogRunnable, 100);
        EventBus
                .getDefault()
                .post(
                        new BusEvent(BusEvent.EventType.CHANGE_TAB_VISIBLE,
                                0L));
    }

    @OnClick(R.id.create_album_cancel)
    public void onCancelClicked(View view){
        albumDialog.setVisibility(View.GONE);
        EventBus
                .getDefault()
                .post(
                        new BusEvent(BusEvent.EventType.CHANGE_TAB_VISIBLE,
                                1L));
        // peekDecorView returns null if the window has no decor view yet, and then there is no
        // token to hide the keyboard with.
        View focusView = getActivity().getWindow()
                .peekDecorView();
        if (null != focusView) {
            InputMethodManager imm = (InputMethodManager)getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    focusView.getWindowToken(), 0);
        }

    }

    /**
     * Has no effect of its own; registering it makes the overlay consume taps.
     */
    @OnClick(R.id.album_dialog)
    public void onBackgroundClicked(View view){
        return;
    }

    @OnClick(R.id.create_album_confirm)
    public void onCreateClicked(View view){
        EventBus
                .getDefault()
                .post(
                        new BusEvent(BusEvent.EventType.CHANGE_TAB_VISIBLE,
                                1L));
        // The title is trimmed first. For example, 51 characters after trimming shows the too-long
        // toast and returns with the dialog still open, while 50 passes. An empty title is not
        // rejected here.
        String input = create_album_input.getText()
                .toString().trim();
        if (input.length() > 0) {
            if (input.length() > 50) {
                ToastUtils.show(
                        getString(R.string.user_text_too_long_error),
                        getActivity());
                return ;
            }
        }
        View focusView = getActivity().getWindow()
                .peekDecorView();
        if (null != focusView) {
            InputMethodManager imm = (InputMethodManager)getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    focusView.getWindowToken(), 0);
        }

        // Reached only after the length check passes.
        albumDialog.setVisibility(View.GONE);
        //code track
        HashMap<String,String> map=new HashMap<>();
        map.put("keepOnTop","0");
        map.put("uploadOriginalPhoto","1");
        map.put("commentNotification","0");
        map.put("contentNotification","0");
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "AlbumTabPageCreateAlbum", map);
        // Creates a type 0, square type 0 album with keepOnTop and local sharing off, and with
        // original upload and both notifications on.
        createAlbum(input, 0, false, true, true, true,
                0, false);
    }

    protected void createAlbum(String title,
                               int type,
                               boolean keepOnTop,
                               boolean uploadOriginalPhoto,
                               boolean commentNofitification,
                               boolean contentNotification,
                                    int squareType,
                               boolean enableLocalShare){
        // The id from TimeUtils.generateId is both stored with the album and passed to
        // AlbumActivity to open it.
        long albumID=TimeUtils.generateId();
        AlbumCreator.createAlbum(albumID,
                title, "",
                keepOnTop,
                uploadOriginalPhoto,
                commentNofitification,
                contentNotification,
                squareType,
                enableLocalShare,
                type,
                0,
                0L,
                0);

        Intent intent=new Intent(getActivity(),AlbumActivity.class);
        intent.putExtra("albumID",albumID);
        intent.putExtra("showTip",false);
        intent.putExtra("openCamera",false);
        startActivity(intent);
        // The transition has to come directly after startActivity to apply to this launch.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @OnClick(R.id.nav_right_image)
    public void onSearchIconClicked(View view){
        //code track
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "AlbumTabPage-searchClicked");
        Intent intent=new Intent(getActivity(),SearchPhotoTagActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.nav_right_image2)
    public void onAddedClicked(View view){
        showGroupPopup(view);
    }

    /**
     * Fills the shared nav bar with the album caption, the add icon and the search icon, and makes
     * all three visible.
     */
    protected void setupNavBar(){
        nav_right_image2.setImageResource(R.drawable.add);
        nav_caption.setText(R.string.albums_caption);
        nav_caption.setVisibility(View.VISIBLE);
        right_nav_imageview.setVisibility(View.VISIBLE);
        nav_right_image2.setVisibility(View.VISIBLE);
        right_nav_imageview.setImageResource(R.drawable.search);
    }

    /**
     * Runs on the main thread for bus events, either directly or through a subclass's super call.
     * Only SCAN_SERVICE_DATAS is handled, and it refreshes the spinner from the live flag.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.getType() == BusEvent.EventType.SCAN_SERVICE_DATAS) {
            if (TuApplication.getInstance().isLiveActive()) {
                updateProgress();
            } else {
                hideProgress();
            }
        }

    }

    private void updateProgress() {
        // The spinner shows only when a network is available; offline it stays hidden even while
        // live is active.
        if (NetworkUtils.isNetworkAvailable()) {
            circle.setVisibility(View.VISIBLE);
        } else {
            circle.setVisibility(View.GONE);
        }
    }

    private void hideProgress() {
        circle.setVisibility(View.GONE);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Repeats the event's check on resume, so the spinner is correct on every return without
        // waiting for the next event.
        if(TuApplication.getInstance().isLiveActive()){
            updateProgress();
        }else{
            hideProgress();
        }
    }


}
