/*
 * Lets the user edit the tags attached to one content item. Two containers share state through
 * selectedTags. tag_holder shows the selected tags followed by one extra child kept last, and
 * all_tag_holder shows the visible tag library with already selected entries greyed. Tags join the
 * selection by typing text that matches the tag pattern or by tapping a library entry, and long
 * presses open confirmation dialogs handled by separate listener classes. On save, each selected
 * tag is written to the content's tags and to the library. A TagSyncThread started in onCreate
 * runs until destroy or until a bus event reports that the server refresh has finished, while
 * other bus events rebuild either container.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.calsavan.tuproject.database.Tag;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.manager.TagLibraryManager;
import com.calsavan.tuproject.sync.TagSyncThread;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ChangePhotoTagActivity extends TuBaseActivity{
    @Bind(R.id.photo_desc)
    EditText photo_desc;
    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_right_image)
    ImageView right_nav_imageview;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.tag_holder)
    FrameLayout tag_holder;
    @Bind(R.id.all_tag_holder)
    FrameLayout all_tag_holder;

    private long albumId=0;
    /**
     * Null means no sync thread is running; isAppInForeground starts one, and onDestroy or the
     * server-finished event cancels and clears it.
     */
    private TagSyncThread syncThread = null;
    long contentId=0;
    private TagContentManager tagManager;
    /**
     * Raw set of tag strings that mirrors the tag views in tag_holder before its last child. It
     * blocks duplicates and decides which library entries are greyed.
     */
    Set selectedTags = new HashSet();
    /**
     * Whole-string match of 1 to 20 characters, each an ASCII letter, a digit or a CJK ideograph
     * in U+4E00 to U+9FA5. For example, "cat2" passes, "cat 2" fails on the space, and 21 letters
     * fail on length.
     */
    private String tagRegex="^[A-Za-z0-9\\u4e00-\\u9fa5]{1,20}";
    private Pattern tagPattern=Pattern.compile(tagRegex);

    /**
     * Nothing is saved here; the screen closes after logging an analytics event.
     */
    @OnClick (R.id.nav_left_image)
    public void onBackClicked(View v){
        com.umeng.analytics.MobclickAgent.onEvent(this, "ChangePhotoTag-cancelClicked");
        finish();
    }

    /**
     * Only adds: each tag is attached to the content if not already there and added to the
     * library. Nothing is removed from either store here.
     */
    private void saveTags(Set tags){
        Iterator it = tags.iterator();
        while(it.hasNext()) {
            String tag = (String)it.next();
            tagManager.addTagIfAbsent(contentId, tag);
            TagLibraryManager.getInstance().addLibrary(tag);
        }
    }

    @OnClick(R.id.nav_right_text)
    public void onOkClicked(View v){
        com.umeng.analytics.MobclickAgent.onEvent(this,"ChangePhotoTag-SaveClicked");
        // tag_holder ends with one extra child kept by refreshContentTags, so more than one child
        // means at least one tag. With tags A and B the count is 3 and both are saved; with none
        // it is 1 and a toast shows.
        int selectedCount = tag_holder.getChildCount();
        if(selectedCount>1) {
            saveTags(selectedTags);
            finish();
        }else{
            ToastUtils.show(getString(R.string.change_photo_tag_blank), this);
        }
    }

    /**
     * Ignores empty or already selected tags. Otherwise it records the tag and inserts its view
     * just before the last child, so [A, extra] becomes [A, B, extra].
     */
    final void selectTag(String tag){
        if(tag.length()==0||selectedTags.contains(tag)){
            return;
        }
        selectedTags.add(tag);
        TextView tview= new TextView(this);
        tview.setText(tag);
        tview.setTextSize(16);
        tview.setTextColor(Color.rgb(255, 131, 53));
        tview.setBackgroundResource(R.drawable.tag_bg1);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(10, 10, 10, 10);
        tview.setLayoutParams(lp1);
        tview.setOnLongClickListener(new SelectedTagLongClickListener());
        tag_holder.addView(tview, tag_holder.getChildCount() - 1, lp1);
    }


    final void deselectTag(String tag){
        if(tag.length()==0||!selectedTags.contains(tag)){
            return;
        }
        // Removes the tag from the set and from tag_holder, then restores the library entry's
        // orange tag_bg1 style so it no longer looks selected.
        selectedTags.remove(tag);
        int selectedCount = tag_holder.getChildCount();
        for (int i=0;i<selectedCount;i++){
            TextView each = (TextView) tag_holder.getChildAt(i);
            if (each.getText().toString().equals(tag)) {
                // Breaking right after the removal keeps the loop from indexing past the shrunken
                // child list. One match is enough, because the set holds each tag once.
                tag_holder.removeView(tag_holder.getChildAt(i));
                break;
            }
        }
        int alltagCount = all_tag_holder.getChildCount();
        for (int d = 0; d < alltagCount; d++) {
            TextView eachtag = (TextView) all_tag_holder.getChildAt(d);
            if (eachtag.getText().toString().equals(tag)) {
                eachtag.setTextColor(Color.rgb(255, 131, 53));
                eachtag.setBackgroundResource(R.drawable.tag_bg1);
                break;
            }
        }
    }

    private void refreshAllTags(){
        // Rebuilds the library container from scratch. Each entry is styled from selectedTags and
        // gets a tap-to-select and a long-press-to-delete listener.
        List<Tag> list = TagLibraryManager.getInstance().getVisibleLibraries();
        all_tag_holder.removeAllViews();
        for (Tag tag:list){
            TextView tview = new TextView(this);
            tview.setText(tag.getTag());
            tview.setTextSize(16);
            // Selected entries use grey with tag_bg2, the same look TagClickListener applies. The
            // rest use orange with tag_bg1, the look deselectTag restores.
            if(selectedTags.contains(tag.getTag())){
                tview.setTextColor(Color.GRAY);
                tview.setBackgroundResource(R.drawable.tag_bg2);
            }else{
                tview.setTextColor(Color.rgb(255,131,53));
                tview.setBackgroundResource(R.drawable.tag_bg1);
            }
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(10,10,10,10);
            tview.setLayoutParams(lp1);
            tview.setOnClickListener(new TagClickListener());
            tview.setOnLongClickListener(new AllTagLongClickListener());
            all_tag_holder.addView(tview);
        }
    }

    /**
     * The library view is rebuilt after toggleLibrary, so it reflects the current visible list.
     */
    final void deleteTag(String tag){
        com.umeng.analytics.MobclickAgent.onEvent(this, "ChangePhotoTagPage-removeTag");
        TagLibraryManager.getInstance().toggleLibrary(tag);
        refreshAllTags();
    }

    boolean isValidTag(String tag){
        return tagPattern.matcher(tag).matches();
    }

    @OnEditorAction(R.id.photo_desc)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        // Only the Done action adds a tag, and the text is not trimmed here, so "cat " fails the
        // pattern. Returning true consumes every editor action, Done or not.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            String editText = photo_desc.getText().toString();
            if(!isValidTag(editText)){
                ToastUtils.show(getString(R.string.tag_limit), this);
            }else {
                com.umeng.analytics.MobclickAgent.onEvent(this,"ChangePhotoTag-addNewTag");
                selectTag(editText);
                // Clearing after a successful add readies the field for the next tag; a rejected
                // tag's text stays in the field for correction.
                photo_desc.setText("");
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_photo_tag);
        // This registration is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.photo_edit_tag_save);
        nav_caption.setText(R.string.photo_edit_tag_caption);
        nav_caption.setVisibility(View.VISIBLE);
        if(savedInstanceState!=null){
            loadArguments(savedInstanceState);
        }else{
            loadArguments(getIntent().getExtras());
        }
        right_nav_textview.setVisibility(View.VISIBLE);
        // tagManager must be set before refreshContentTags reads active entries from it. That call
        // must come before refreshAllTags, so selectedTags is filled when the library entries pick
        // their grey or orange style.
        tagManager = TagContentManager.getInstance();
        refreshContentTags();
        refreshAllTags();
        // Runs after loadArguments, so the sync thread gets the loaded contentId.
        isAppInForeground();
        photo_desc.setOnFocusChangeListener(new ChangePhotoTagEmptyFocusListener(this));
        tag_holder.setOnFocusChangeListener(new ChangePhotoTagDescFocusListener(this));
    }

    @OnClick(R.id.tag_holder)
    public void onTagHolderClicked(View v){
        // Works on the trimmed text: empty text does nothing, invalid text shows the limit toast,
        // and valid text is selected and the field is then cleared.
        String addedTag = photo_desc.getText().toString().trim();
        if(addedTag.length()>0&&!isValidTag(addedTag)){
            ToastUtils.show(getString(R.string.tag_limit), this);
        }else if(addedTag.length()>0){
            tag_holder.setFocusable(true);
            tag_holder.setFocusableInTouchMode(true);
            selectTag(addedTag);
            photo_desc.setText("");
            photo_desc.setFocusable(true);
            photo_desc.setFocusableInTouchMode(true);
        }
    }

    // Starts the tag sync thread for this content if it is not running yet.
    public void isAppInForeground() {
        // contentId is captured when the thread is created, so a later onNewIntent with a new id
        // does not retarget a running thread.
        if(syncThread == null) {
            syncThread = new TagSyncThread("SyncTagContentThread",contentId);
            syncThread.start();
        }
    }
    /**
     * Greys the tapped library entry, then selects its text. Tapping an already selected entry
     * only re-greys it, because selectTag skips duplicates.
     */
    class TagClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            TextView current = (TextView) v;
            current.setTextColor(Color.GRAY);
            current.setBackgroundResource(R.drawable.tag_bg2);
            String tag = ((TextView) v).getText().toString();
            selectTag(tag);
        }
    }

    class SelectedTagLongClickListener implements View.OnLongClickListener{
        /**
         * Holds the outer activity; the listener itself is handed to the confirm and cancel
         * listeners as this.
         */
        final ChangePhotoTagActivity activity = ChangePhotoTagActivity.this;
        /**
         * Long-pressing a selected tag asks for confirmation, and the removal is left to
         * TagRemoveConfirmListener. Returning true consumes the press.
         */
        @Override
        public boolean onLongClick(final View v) {
            final String tag = ((TextView) v).getText().toString().trim();
            // 3: warning dialog type
            SweetAlertDialog cpd = new SweetAlertDialog(ChangePhotoTagActivity.this, SweetAlertDialog.WARNING_TYPE);
            cpd.setTitleText(getString(R.string.confirm_delete_tag_prompt)).setConfirmText(getString(R.string.confirm_delete_tag_yes))
                    .setConfirmClickListener(new TagRemoveConfirmListener(this, tag)).setCancelText(getString(R.string.confirm_delete_tag_no)).showCancelButton(true).setCancelClickListener(new TagRemoveCancelListener(this)).show();
            return true;
        }
    }

    class AllTagLongClickListener implements View.OnLongClickListener{
        final ChangePhotoTagActivity activity = ChangePhotoTagActivity.this;
        /**
         * Shows the same dialog as for selected tags, but confirmation goes to
         * TagDeleteConfirmListener for this library entry.
         */
        @Override
        public boolean onLongClick(final View v) {
            final String tag = ((TextView) v).getText().toString().trim();
            // 3: warning dialog type
            SweetAlertDialog cpd = new SweetAlertDialog(ChangePhotoTagActivity.this, SweetAlertDialog.WARNING_TYPE);
            cpd.setTitleText(getString(R.string.confirm_delete_tag_prompt)).setConfirmText(getString(R.string.confirm_delete_tag_yes))
                    .setConfirmClickListener(new TagDeleteConfirmListener(this, tag)).setCancelText(getString(R.string.confirm_delete_tag_no)).showCancelButton(true).setCancelClickListener(new TagDeleteCancelListener(this)).show();
            return true;
        }
    }

    private void refreshContentTags(){
        // Sets tag_holder's last child aside, clears everything, rebuilds the views and
        // selectedTags from stored active entries, and appends the kept child at the end.
        // tag_holder must already hold at least one child.
        View addView=tag_holder.getChildAt(tag_holder.getChildCount()-1);
        tag_holder.removeAllViews();
        // The set is refilled only from stored entries, so selections not yet saved are not
        // carried over.
        selectedTags.clear();
        List<TagContent> list = tagManager.getActiveEntries(contentId);
        for(TagContent entry:list){
            String tag=entry.getTag();
            selectedTags.add(tag);
            TextView tview= new TextView(this);
            tview.setText(tag);
            tview.setTextSize(16);
            tview.setTextColor(Color.rgb(255, 131, 53));
            tview.setBackgroundResource(R.drawable.tag_bg1);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(10,10,10,10);
            tview.setLayoutParams(lp1);
            tview.setOnLongClickListener(new SelectedTagLongClickListener());
            tag_holder.addView(tview, tag_holder.getChildCount() - 1, lp1);
        }
        // Putting the kept child back last restores the layout that selectTag and onOkClicked rely
        // on.
        tag_holder.addView(addView);
    }

    /**
     * Replaces the ids from the new extras; the tag views and any running sync thread are left as
     * they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadArguments(intent.getExtras());
    }

    /**
     * arguments must be non-null; missing ids read as 0.
     */
    protected void loadArguments(Bundle arguments) {
        if(arguments.containsKey("name")){
            String name=arguments.getString("name");
            photo_desc.setText(name);
        }
        albumId=arguments.getLong("albumID");
        contentId=arguments.getLong("contentID");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadArguments(savedInstanceState);
    }

    /**
     * selectedTags is not saved; after recreation, refreshContentTags rebuilds the selection from
     * stored entries.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name",photo_desc.getText().toString());
        outState.putLong("albumID",albumId);
        outState.putLong("contentID",contentId);
    }

    /**
     * Unregistering stops bus deliveries to the destroyed activity, and the sync thread is
     * cancelled and released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(syncThread != null) {
            syncThread.cancel();
            syncThread = null;
        }
    }

    /**
     * EventBus calls this handler on the main thread, so it may update views. Event types other
     * than these three are ignored.
     */
    public void onEventMainThread(BusEvent event) {
        if(event.getType() == BusEvent.EventType.REFRESH_TAG) {
            refreshAllTags();
        } else if(event.getType() == BusEvent.EventType.REFRESH_CONTENT_TAG) {
            refreshContentTags();
        } else if (event.getType() == BusEvent.EventType.REFRESH_CONTENT_TAG_FROMSERVER_FINISHED){
            // Once the server refresh is done, the sync thread is cancelled and cleared, so a
            // later isAppInForeground call would start a new one.
            if(syncThread != null) {
                syncThread.cancel();
                syncThread = null;
            }
        }
    }
}
