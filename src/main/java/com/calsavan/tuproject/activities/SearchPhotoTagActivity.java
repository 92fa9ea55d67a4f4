/*
 * Tag search screen for photos. It lists the visible library tags and the stored search history as
 * tappable text chips, and a submitted query or tapped chip is saved to SearchHistoryManager and
 * opens SearchTagResultActivity with it as the "keyword" extra. A long press on a history chip
 * removes that keyword after confirmation and rebuilds the history row. onCreate binds the views,
 * registers on EventBus and builds both rows; onResume rebuilds the history and clears the input,
 * and a REFRESH_TAG event rebuilds the library row.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.SearchHistory;
import com.calsavan.tuproject.database.Tag;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.SearchHistoryManager;
import com.calsavan.tuproject.manager.TagLibraryManager;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchPhotoTagActivity extends TuBaseActivity
{
    private SearchHistoryManager tagManager;


    @Bind(R.id.search_input)
    EditText search_input;

    @Bind(R.id.empty_input)
    ImageView empty_input;


    @Bind(R.id.tag_holder)
    FrameLayout tag_holder;

    @Bind(R.id.all_tag_holder)
    FrameLayout all_tag_holder;

    /**
     * Holds the strings already added by addTagView, so the same tag is never inserted into
     * tag_holder twice. Chips built by isAppInForeground are not recorded here.
     */
    Set addedTags = new HashSet();

    @OnEditorAction(R.id.search_input) 
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        // Only the Done action submits. Any other action id is ignored but still reported as
        // handled by returning true.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Trimming makes a query of only spaces count as blank, so it gets the toast instead
            // of a search.
            String query = search_input.getText().toString().trim();
            if(query.length()==0){
                ToastUtils.show(getString(R.string.search_photo_tag_blank), SearchPhotoTagActivity.this);
            }else{
                // Saving before navigating means the history row shows this keyword when the
                // screen resumes, since onResume calls refreshAllTags.
                storeTag(query);
                openTagResults(query);
            }
        }
        return true;
    }

    private void storeTag(String query){
        SearchHistoryManager manager = SearchHistoryManager.getInstance();
        manager.addKeyword(query);
    }

    private void openTagResults(String query){
        MobclickAgent.onEvent(this, "SearchTagPage-searchClicked");
        Intent i = new Intent(SearchPhotoTagActivity.this, SearchTagResultActivity.class);
        i.putExtra("keyword",query);
        startActivity(i);
    }


    @OnClick(R.id.empty_input)
    public void onEmptyClick(View v){
        // Clears the box only when the trimmed text is non-empty, so whitespace-only input stays
        // in place.
        if(search_input.getText().toString().trim().length() > 0)
            search_input.setText("");
    }

    private void addTagView(String tag){
        // Empty strings and duplicates are skipped.
        if(tag.length()>0 && !addedTags.contains(tag)) {
            addedTags.add(tag);
            TextView textView = new TextView(this);
            textView.setText(tag);
            textView.setTextSize(16);
            textView.setTextColor(Color.rgb(255, 131, 53));
            textView.setBackgroundResource(R.drawable.tag_bg1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10,10,10,10);
            textView.setLayoutParams(params);
            textView.setLayoutParams(params);
            // Inserts before the last child. With three children the index is 2; with none it is
            // -1, which ViewGroup treats as append.
            tag_holder.addView(textView,tag_holder.getChildCount()-1,params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_photo_tag);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Bundle bundle = getIntent().getExtras();
            restoreState(bundle);
        }

        tagManager = SearchHistoryManager.getInstance();

        isAppInForeground();
        refreshAllTags();
        search_input.addTextChangedListener(searchWatcher);
    }

    private void isAppInForeground() {
        // Clears tag_holder and adds one chip per visible library tag, each opening results on
        // tap. Unlike history chips, these have no long-press delete.
        List<Tag> tags = TagLibraryManager.getInstance().getVisibleLibraries();
        tag_holder.removeAllViews();
        for(Tag t:tags){
            TextView textView = new TextView(this);
            textView.setText(t.getTag());
            textView.setTextSize(16);
            textView.setTextColor(Color.rgb(255, 131, 53));
            textView.setBackgroundResource(R.drawable.tag_bg1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10,10,10,10);
            textView.setLayoutParams(params);
            textView.setOnClickListener(new TagClickListener());
            tag_holder.addView(textView);
        }
    }
    private void refreshAllTags(){
        all_tag_holder.removeAllViews();
        // Rebuilds all_tag_holder from scratch, so calling it after an add or delete redraws the
        // whole list. A null or empty history leaves the row empty.
        List<SearchHistory> histroy = SearchHistoryManager.getInstance().getAll();
        if(histroy!=null && histroy.size()>0){
            // Newest search keywords first
            Collections.reverse(histroy);
            for(SearchHistory t:histroy){
                TextView textView = new TextView(this);
                textView.setText(t.getTag());
                textView.setTextSize(16);
                textView.setTextColor(Color.rgb(255, 131, 53));
                textView.setBackgroundResource(R.drawable.tag_bg1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,10,10,10);
                textView.setLayoutParams(params);
                textView.setClickable(true);
                textView.setOnClickListener(new TagClickListener());
                textView.setOnLongClickListener(new TagLongClickListener());
                textView.setLayoutParams(params);
                all_tag_holder.addView(textView);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);

        Bundle bundle = intent.getExtras();
        restoreState(bundle);
    }

    protected void restoreState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("name")) {
                bundle.getString("name");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    public void test(View v){
        addTagView(((TextView)v).getText().toString());
    }

    /**
     * Shared by library and history chips. The chip's text is saved as a search keyword and used
     * as the query for the result screen.
     */
    class TagClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            TextView textView = (TextView)v;
            String text = textView.getText().toString();
            storeTag(text);
            openTagResults(text);
        }
    }

    class TagLongClickListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            final TextView textView = (TextView)v;
            // Trimmed before deletion, so removeKeyword receives the visible text without
            // surrounding spaces.
            String text = textView.getText().toString().trim();
            final String tag = text;
            new SweetAlertDialog(SearchPhotoTagActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.confirm_delete_tag_prompt))
                    .setConfirmText(getString(R.string.confirm_delete_tag_yes))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Removes the keyword and rebuilds the row first, then turns the same
                            // dialog into a success message instead of closing it.
                            removeTag(tag);
                            sweetAlertDialog.setTitleText(getString(R.string.alert_success))
                                    .setContentText(getString(R.string.alert_deleted))
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .setCancelText(getString(R.string.confirm_delete_tag_no))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    }).show();
            // Returning true consumes the long press, so the chip's click listener does not also
            // fire.
            return true;
        }
    }

    /**
     * Logs the analytics event, deletes the keyword from SearchHistoryManager, then redraws
     * all_tag_holder so the deleted chip disappears.
     */
    final void removeTag(String text){
        MobclickAgent.onEvent(this, "SearchTagPage-removeTag");
        SearchHistoryManager manager = SearchHistoryManager.getInstance();
        manager.removeKeyword(text);
        refreshAllTags();
    }




    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int before) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        refreshAllTags();
        // Clearing the input on resume means returning from the result screen shows an empty
        // search box.
        search_input.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only REFRESH_TAG is handled. It rebuilds the library row, so tag library changes show while
     * this screen is open.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.getType() == BusEvent.EventType.REFRESH_TAG) {
            isAppInForeground();
        }
    }
}
