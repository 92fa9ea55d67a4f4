/*
 * Shows a single-page photo grid for one profile, lets the user pick photos and then imports them
 * into an album. The SelectionListener callback onCountChanged drives the caption, the right-hand
 * button and the bottom bar, and that button's text later decides what onDoneClicked does.
 * Importing either opens ForwardingBucketActivity for a result or, when no album is visible, shows
 * an inline dialog that creates an album and starts ImportBucketTask. Both paths end by setting a
 * result and finishing. profileId and sendOriginal are the state shared with the fragment, the
 * preview screen and the caller.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.activities.BucketImageGridPagerActivity;
import com.calsavan.tuproject.activities.ForwardingBucketActivity;
import com.calsavan.tuproject.activities.face.FindPeopleSettingActivity;
import com.calsavan.tuproject.adapters.BucketContentAdapter2;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.DiscoverProfileManager;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.task.ImportBucketTask;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridForFindPeopleActivity extends TuBaseActivity implements  SystemPhotoFragment.HostListener,
        BucketContentAdapter2.SelectionListener{

    private static final String TAG = ImageGridForFindPeopleActivity.class.getSimpleName();

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Bind(R.id.nav_right_image)
    ImageView right_image;

    @Bind(R.id.nav_right_text)
    TextView right_button;

    @Bind(R.id.nav_left_image)
    ImageView back_img;

    @Bind(R.id.nav_caption)
    TextView nav_caption;


    //提示
    @Bind(R.id.tip_holder)
    View tip_holder;
    @Bind(R.id.tip_image)
    ImageView tip_image;

    /**
     * Opens the settings popup anchored to the menu image.
     */
    @OnClick(R.id.nav_right_image)
    public void onMenuClicked(View v) {
        showGroupPopup(v);
    }

    /**
     * The checkbox and its image button both flip the same sendOriginal flag.
     */
    @OnClick(R.id.cb_selected)
    public void onCheckBoxClicked(View v) {
        toggleSendOriginal();
    }

    @OnClick(R.id.cb_selected_btn)
    public void onCheckBoxBtnClicked(View v) {
        toggleSendOriginal();
    }

    @OnClick(R.id.tip_image)
    public void onTipClicked(View v) {
        tip_holder.setVisibility(View.GONE);
    }
    @OnClick(R.id.tip_holder)
    public void onHolderClicked(View v){

    }

    @Bind(R.id.cb_selected_btn)
    ImageView checkBoxImageView;
    /**
     * Flips the flag and redraws the checkbox image so the icon always matches sendOriginal.
     */
    protected void toggleSendOriginal() {
        sendOriginal = !sendOriginal;
        updateCheckBoxImage();
    }

    /**
     * When nothing is selected, sendOriginal is forced back to false and the bottom bar is hidden.
     * A new selection therefore always starts with the originals option off.
     */
    private void updateSelectionState(long selectedCount) {
        if (selectedCount == 0) {
            sendOriginal = false;
            bottomBar.setVisibility(View.GONE);
        } else
            bottomBar.setVisibility(View.VISIBLE);
        updateCheckBoxImage();
    }

    private void updateCheckBoxImage() {
        if(!sendOriginal){
            checkBoxImageView.setImageResource(R.drawable.checkbox_normal);
        }else{
            checkBoxImageView.setImageResource(R.drawable.checkbox_pressed);
        }
    }

    /**
     * Example: selected 3 of total 40 hides the menu image, shows "3/40" and sets the button to
     * the next-step text. Selected 0 shows "0/40" with the select-all text. onDoneClicked relies
     * on exactly these two labels.
     */
    @Override
    public void onCountChanged(long selected, long total) {
        updateSelectionState(selected);

        if (selected == 0) {
            nav_caption.setText("0/" + total);
            right_button.setVisibility(View.VISIBLE);
            right_button.setText(R.string.import_select_all);
            right_image.setVisibility(View.VISIBLE);
        } else {
            right_image.setVisibility(View.GONE);
            nav_caption.setText(selected + "/" + total);
            right_button.setText(getString(R.string.next_step_text));
            right_button.setVisibility(View.VISIBLE);
        }
    }

    @Bind(R.id.bottombar)
    View bottomBar;


    /**
     * The preview is started with request code 1002 and receives the current sendOriginal value.
     * The preview's own value for the flag comes back in onActivityResult.
     */
    @Override
    public void onItemClicked(int position, long albumId, int type, boolean pickerMode) {
        Intent i = new Intent(this, BucketImageGridPagerActivity.class);
        i.putExtra("pos", position);
        i.putExtra("albumID", albumId);
        i.putExtra("type", type);
        i.putExtra("pickerMode", pickerMode);
        i.putExtra("sendOriginal", sendOriginal);
        startActivityForResult(i, 1002);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }


    /**
     * Pager adapter with one page, whose fragment is a SystemPhotoFragment for the page id and
     * profileId.
     */
    class SystemPhotoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public Map getFragmentMap() {
            return fragmentMap;
        }
        /**
         * Maps page id to live fragment. It is filled in instantiateItem and emptied in
         * destroyItem, and getCurrentFragment searches it. After clearFragments, getFragmentMap
         * returns null.
         */
        private Map fragmentMap=new HashMap();

        public void clearFragments() {
            this.fragmentMap.clear();
            this.fragmentMap=null;
        }


        public SystemPhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        /**
         * titles and pageIds are parallel by position. getCount uses titles.length, so pageIds
         * needs at least as many entries.
         */
        private final String titles[]=new String[] { "" };

        private final int pageIds[]=new int[] { 6 };

        public int[] getPageIds() {
            return pageIds;
        }


        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * If the new fragment belongs to the page already showing, it is marked primary at once
         * through the outer pagerAdapter field. That field refers to this same adapter once
         * onCreate has assigned it.
         */
        public Fragment getItem(int position) {
            SystemPhotoFragment f = SystemPhotoFragment.newInstance(pageIds[position], profileId);
            // the fragment of the current page becomes the primary item right away
            int currentPosition = mViewPager.getCurrentItem();
            if(currentPosition==position){
                pagerAdapter.setPrimaryItem(null, 0, f);
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may hand back a fragment that the FragmentManager already
            // holds, without calling getItem. Recording the fragment here keeps the map complete
            // for restored fragments too.
            SystemPhotoFragment fragment = (SystemPhotoFragment) super.instantiateItem(container, position);
            final int pageId=pageIds[position];
            Logger.debug(TAG, "instantiateItem:" + pageId);
            fragmentMap.put(pageId, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Logger.debug(TAG, "destroyItem:" + position);
            // Keyed by page id, not position, to match the key used in instantiateItem.
            fragmentMap.remove(pageIds[position]);
        }
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Returning POSITION_NONE makes the ViewPager destroy and re-create every page on
         * notifyDataSetChanged. That goes through destroyItem and instantiateItem, so the map
         * stays in step.
         */
        @Override
        public int getItemPosition(Object object) {
            Logger.debug(TAG, "getItemPosition");
            // POSITION_NONE
            return -2;
        }

    }

    private SystemPhotoPagerAdapter pagerAdapter;

    /**
     * Request codes checked in onActivityResult; 1002, used by onItemClicked, is written inline.
     */
    private final int FORWARDING_BUCKET_CODE = 1001;

    private final int FIND_PEOPLE_SETTING_REQUEST = 1003;

    /**
     * Taken from the "profileID" extra by readState and sent to the fragment, the settings screen,
     * forwarding and import.
     */
    private long profileId = 0;

    private boolean sendOriginal = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either result carries the chosen album, its bucketType and profile. These are passed on
        // to this activity's caller with import set to 1 and the current sendOriginal, then this
        // screen finishes.
        if (requestCode == FIND_PEOPLE_SETTING_REQUEST || requestCode == FORWARDING_BUCKET_CODE) {
            if(resultCode == RESULT_OK)
            {
                long albumID = data.getLongExtra("albumID", 0);
                int albumType = data.getIntExtra("bucketType", 0);
                long profileId = data.getLongExtra("profileID", 0);
                Intent intent = new Intent();
                intent.putExtra("albumID", albumID);
                intent.putExtra("bucketType", albumType);
                intent.putExtra("profileID", profileId);
                intent.putExtra("import", 1);
                intent.putExtra("sendOriginal", sendOriginal);
                setResult(RESULT_OK, intent);
                finish();
            }
        }else if (requestCode == 1002) {
            if(resultCode == RESULT_OK)
            {
                // The "type" extra tells the preview's outcome. "back" (any case) only refreshes
                // the current grid, and any other value goes straight to importSelected.
                boolean hasGoBack = data.hasExtra("type");
                // The preview's value replaces the local flag, so a toggle made there carries
                // over, and the icon is redrawn to match.
                sendOriginal = data.getBooleanExtra("sendOriginal", false);
                updateCheckBoxImage();
                if(hasGoBack)
                {
                    final String goBackString = data.getStringExtra("type");
                    if(goBackString.equalsIgnoreCase("back"))
                    {
                        SystemPhotoFragment currentFragment = getCurrentFragment();
                        if(currentFragment != null)
                            currentFragment.refreshOnUiThread();
                    }else
                    {
                        importSelected();
                    }
                }
            }
        }
    }

    /**
     * Branches on the label that onCountChanged set. For example, a select-all label calls
     * selectNotImported on the current fragment and logs the page type, while a label matching
     * neither string does nothing.
     */
    @OnClick(R.id.nav_right_text)
    public void onDoneClicked(View v) {
        TextView btn = (TextView) v;
        if(btn.getText().toString().equalsIgnoreCase(getString(R.string.next_step_text))){
            importSelected();
        }else if(btn.getText().toString().equalsIgnoreCase(getString(R.string.import_select_all))){
            SystemPhotoFragment currentFragment = getCurrentFragment();
            if(currentFragment != null)
                currentFragment.selectNotImported();
            Map<String, String> log = new HashMap<String, String>();
            log.put("type", "" + getCurrentType());
            MobclickAgent.onEvent(this, "clickSelectAllBtn", log);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first because readState reads its extras from getIntent(), not
        // from the bundle passed in.
        setIntent(intent);
        readState(intent.getExtras());
    }

    protected void readState(Bundle state) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        profileId = bundle.getLong("profileID");
    }

    protected void openProfileSettings() {
        MobclickAgent.onEvent(this, "clickSettingPropleProfileBtn");
        Intent intent = new Intent(this, FindPeopleSettingActivity.class);
        intent.putExtra("profileID", profileId);
        startActivity(intent);
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View v) {
        finish();
    }


    /**
     * Restores profileId before anything uses it, asks NativePhotoManager to refresh with type -1
     * for that profile, sets up the navigation bar and then attaches the pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid_finepeople_fregment);
        ButterKnife.bind(this);
        if (savedInstanceState != null)
            readState(savedInstanceState);
        else {
            Bundle state = getIntent().getExtras();
            readState(state);
        }
        NativePhotoManager.getInstance().refreshByType(-1, profileId, false);
        nav_caption.setVisibility(View.VISIBLE);
        back_img.setVisibility(View.VISIBLE);
        right_button.setVisibility(View.VISIBLE);
        right_button.setText(R.string.finished);
        right_image.setVisibility(View.VISIBLE);
        // This overrides the finished text set just above, so the button starts as select-all,
        // matching the zero-selection state in onCountChanged.
        right_button.setText(getString(R.string.import_select_all));
        mViewPager.setOffscreenPageLimit(1);
        pagerAdapter = new SystemPhotoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        logCurrentType();
    }

    /**
     * onPause mirrors onResume. Both stamp the profile's view time and post FRESH_NEW_FUN_ONTAB,
     * and EventBus registration lasts only while the activity is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        DiscoverProfileManager.getInstance().updateProfileViewTime(profileId, TuApplication.getInstance().getCurrentUser().getCurrentTime());
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
        MobclickAgent.onPageEnd("FinePeopleFramePage");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DiscoverProfileManager.getInstance().updateProfileViewTime(profileId, TuApplication.getInstance().getCurrentUser().getCurrentTime());
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
        MobclickAgent.onPageStart("FinePeopleFramePage");
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAdapter.clearFragments();
        pagerAdapter = null;
        // Removes a keyboard runnable still pending from showAlbumDialog so it cannot run after
        // the activity is destroyed.
        if(handler != null){
            handler.removeCallbacks(keyboardRunnable);
            handler = null;
        }
        keyboardRunnable = null;
    }

    public void onEventMainThread(BusEvent event) {

    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        readState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only profileId is saved; sendOriginal and the selection are not part of the saved state.
        outState.putLong("profileID", profileId);
    }

    /**
     * Stops with a toast in wifi-only mode, and stops again if the current fragment reports a
     * count of zero or is absent. Otherwise it logs the page type, hides the fragment's prompt bar
     * and picks the album target.
     */
    protected void importSelected() {
        if(TuApplication.getInstance().isWifiOnly())
        {
            ToastUtils.show(getString(R.string.waiting_for_import_prompt), this);
            return;
        }

        SystemPhotoFragment currentFragment = getCurrentFragment();
        long selectedCount = (currentFragment != null) ? currentFragment.getTotalCount() : 0;
        if (selectedCount == 0) {
            ToastUtils.show(getString(R.string.no_photo_selected), this);
            return;
        }

        int type = getCurrentType();
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", "" + getCurrentType());
        MobclickAgent.onEvent(this, "ImportImageFromFindPeople", param);

        // currentFragment cannot be null here, since a missing fragment gave a count of 0 and
        // returned above.
        currentFragment.hidePromptBar();

        // With no visible album there is nothing to forward to, so the inline create-album dialog
        // is shown instead. Its confirm path finishes through createAlbum.
        if(AlbumCache.getInstance().countVisibleAlbums() == 0)
            showAlbumDialog();
        else {
            Intent intent=new Intent(this, ForwardingBucketActivity.class);
            intent.putExtra("bucketType", type);
            intent.putExtra("profileID", profileId);
            startActivityForResult(intent, FORWARDING_BUCKET_CODE);
        }
    }

    protected void deselectAll() {
        SystemPhotoFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.setAllSelected(false);
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", "" + getCurrentType());
        MobclickAgent.onEvent(this, "clickDisselectAllBtn", param);
    }

    /**
     * Maps the pager position to its page id; for example, position 0 gives pageIds[0], which is
     * 6.
     */
    protected int getCurrentType() {
        return pagerAdapter.getPageIds()[mViewPager.getCurrentItem()];
    }

    /**
     * Scans the fragment map for the current page id. It returns null when that page's fragment
     * has not been instantiated yet or has been destroyed, so callers check for null.
     */
    protected SystemPhotoFragment getCurrentFragment() {
        int type = getCurrentType();
        SystemPhotoFragment fragment = null;
        Map map=pagerAdapter.getFragmentMap();
        for(Object key : map.keySet()) {
            final int index = (Integer)key;
            if (index == type) {
                fragment = (SystemPhotoFragment)map.get(index);
                break;
            }
        }
        return fragment;
    }
    protected void logCurrentType() {
        final int type=getCurrentType();
        Logger.debug(TAG, "" + type);
    }
    @Bind(R.id.create_album_input)
    EditText create_album_input;
    @Bind(R.id.album_dialog)
    LinearLayout albumDialog;

    public void showAlbumDialog() {
        albumDialog.setVisibility(View.VISIBLE);
        create_album_input.setText("");
        create_album_input.requestFocus();
        // The keyboard is forced open 100 ms later, after the input has taken focus, through the
        // shared handler that onDestroy clears.
        handler.postDelayed(keyboardRunnable, 100);
    }

    private Handler handler = new Handler();
    private Runnable keyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @OnClick(R.id.create_album_cancel)
    public void onCancelClicked(View v) {
        albumDialog.setVisibility(View.GONE);
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.create_album_confirm)
    public void onCreateClicked(View v) {
        String albumName = create_album_input.getText().toString().trim();
        // After trimming, a name longer than 50 characters is rejected with a toast and the dialog
        // stays open.
        if(albumName.length() > 0 && albumName.length() > 50)
        {
            ToastUtils.show(getString(R.string.user_text_too_long_error), this);
        }else
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // The keyboard is hidden only when the input method reports itself active.
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            albumDialog.setVisibility(View.GONE);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("keepOnTop", "0");
            hashMap.put("uploadOriginalPhoto", "1");
            hashMap.put("commentNotification", "0");
            hashMap.put("contentNotification", "0");
            MobclickAgent.onEvent(this, "SystemBucketCreateAlbum", hashMap);
            createAlbum(albumName, 0, false, true, true, true, 0, false);
        }
    }

    /**
     * The value from TimeUtils.now() serves as the new album's id, is passed to ImportBucketTask
     * for the current page type, profile and sendOriginal, and is returned to the caller before
     * finishing.
     */
    protected void createAlbum(String albumName, int albumCover, boolean pinTop, boolean uploadOrigin, boolean commentAlerted, boolean changeAlerted, int orderIndex, boolean editEnabled)
    {
        long albumID = TimeUtils.now();
        int type = getCurrentType();
        AlbumCreator.createAlbum(albumID, albumName, "", pinTop, uploadOrigin, commentAlerted, changeAlerted, orderIndex, editEnabled, albumCover, 0, 0L, 0);
        new ImportBucketTask(this).startImport(albumID, type, profileId, sendOriginal);
        Intent intent = new Intent();
        intent.putExtra("albumID", albumID);
        setResult(RESULT_OK, intent);
        finish();
    }


    /*
     * 右上角弹出按钮;
     */
    private ListView groupListView;
    private View groupView;
    private PopupWindow groupPopup;

    /**
     * Dismisses and drops any existing popup, then builds a fresh one on every call. Its width is
     * 140 dp when CommonUtils.isNotDefaultLanguage is true and 190 dp otherwise. It is shown at
     * the top end of the screen, 35 dp down, and the item listener is attached anew each time.
     */
    private void showGroupPopup(View v) {
        if (groupPopup != null) {
            if (groupPopup.isShowing()) {
                groupPopup.dismiss();
            }
            groupPopup = null;
        }
        int arrowPos = 0;
        if (groupPopup == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
            groupView = layoutInflater.inflate(R.layout.group_list, null);
            groupListView = (ListView) groupView.findViewById(R.id.lv_group);
            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), buildGroupList(), R.layout.group_item, new String[]{"title"},
                    new int[]{R.id.tv_group_item_text});
            groupListView.setAdapter(adapter);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            arrowPos = dm.widthPixels;
            if (CommonUtils.isNotDefaultLanguage()) {
                groupPopup = new PopupWindow(groupView, com.mob.tools.utils.R.dipToPx(this, 140), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                groupPopup = new PopupWindow(groupView, com.mob.tools.utils.R.dipToPx(this, 190), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        // The background drawable together with focusable lets outside taps and the back key close
        // the popup.
        groupPopup.setBackgroundDrawable(new BitmapDrawable());
        groupPopup.setFocusable(true);
        arrowPos = arrowPos / 16;
        groupPopup.showAtLocation(v, Gravity.END | Gravity.TOP, 0, com.mob.tools.utils.R.dipToPx(this, 35));
        groupListView.setOnItemClickListener(new FindPeopleItemClickListener(ImageGridForFindPeopleActivity.this));
    }

    /**
     * Nulling the field makes the next showGroupPopup build a new popup.
     */
    final void dismissGroupPopup() {
        if (groupPopup != null) {
            groupPopup.dismiss();
            groupPopup = null;
        }
    }

    /**
     * Builds one row whose "title" key matches the from-array given to the SimpleAdapter in
     * showGroupPopup.
     */
    final List buildGroupList() {
        List list = new ArrayList();
        Map item = new HashMap();
        item.put("title", getString(R.string.fun_people_sample_setting));
        list.add(item);
        return list;
    }



}
