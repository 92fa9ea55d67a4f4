/*
 * Feeds a list view of live content rows from an in-memory list of LiveItem values. setItems,
 * addItems and setSummaryItems copy fields from LiveList or FollowLive records into new LiveItem
 * objects numbered by position. updateLike and removeItem edit or drop items by uploader id and
 * notify the list. getView inflates or reuses a cell, binds its ViewHolder, and fills the text,
 * images and like controls from the item at that position. The holder keeps its row position, so
 * share and like clicks post BusEvent events carrying that index on the default EventBus.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.FollowLive;
import com.calsavan.tuproject.database.LiveList;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends BaseAdapter {

    /**
     * Raw list that holds only LiveItem objects; every accessor casts its elements, so anything
     * else added here fails at the next cast.
     */
    private List items = new ArrayList();
    /**
     * Passed unchanged to every ImageLoader call; no method in this class assigns it.
     */
    DisplayImageOptions displayOptions = null;

    public LiveAdapter(){
    }

    /**
     * Updates every item whose uploader id equals follId, not just the first. Its follow count
     * becomes likeCount and its follow flag becomes 1 or 0 from status, and the list is notified
     * once per matching item.
     */
    public void updateLike(long follId, boolean status, long likeCount){

        for(LiveItem liveItem:(List<LiveItem>) items){
            if (liveItem.getUploaderId() == follId){
                liveItem.setFollowCount(likeCount);
                liveItem.setFollow(status ? 1 : 0);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops the first item uploaded by follId. The break right after remove stops the for-each
     * loop from advancing over the list it just changed, which would otherwise throw
     * ConcurrentModificationException.
     */
    public void removeItem(long follId, boolean status, long likeCount){
        for(LiveItem liveItem:(List<LiveItem>) items){
            if (liveItem.getUploaderId() == follId){
                items.remove(liveItem);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the contents with LiveList records converted to LiveItem values numbered 0, 1, 2 in
     * order; a null list leaves the adapter empty. Unlike updateLike, this method does not call
     * notifyDataSetChanged.
     */
    public void setItems(List list){
        items.clear();

        if (list == null)
            return;

        int position = 0;
        LiveItem liveItem;
        for (Object object: list){
            // Each element must be a LiveList; any other type throws ClassCastException.
            LiveList liveList = (LiveList)object;
            liveItem = new LiveItem();
            liveItem.setPosition(position++);
            liveItem.setUserId(liveList.getUserId());
            liveItem.setShownId(liveList.getShownId());
            liveItem.setActualPhotoId(liveList.getActualPhotoId());
            liveItem.setViewCount(liveList.getViewCount());
            liveItem.setFollowCount(liveList.getFollowCount());
            liveItem.setName(liveList.getName());
            liveItem.setContentId(liveList.getContentId());
            // The uploader id is copied from the user id, so updateLike, removeItem and getItemId
            // all key on the same value.
            liveItem.setUploaderId(liveList.getUserId());
            liveItem.setContentType(liveList.getContentType());

            liveItem.setReceiveMsg(liveList.getReceiveMsg());

            liveItem.setContentDuration(liveList.getContentDuration());

            // The numeric create time becomes a string before DateUtils formats it as relative
            // text, and the result is stored on the item so getView does not format it again.
            String timeText = DateUtils.formatRelativeDate(String.valueOf(liveList.getCreateTime()));
            liveItem.setTimeText(timeText);
            liveItem.setFollow(liveList.getFollow());

            items.add(liveItem);
        }
    }

    public void clear(){
        items.clear();
    }

    /**
     * With appended false this replaces everything and numbers from 0; otherwise numbering
     * continues from the current size. For example, with 20 items present, a batch of 10 gets
     * positions 20 to 29. A null list returns before anything is cleared, so the old contents
     * stay.
     */
    public void addItems(List list, boolean appended){
        if (list == null)
            return;

        int position = 0;
        if (!appended) {
            items.clear();
        }
        else
            position = items.size();

        LiveItem liveItem;
        for (Object object: list){
            LiveList liveList = (LiveList)object;
            liveItem = new LiveItem();
            liveItem.setPosition(position++);
            liveItem.setUserId(liveList.getUserId());
            liveItem.setShownId(liveList.getShownId());
            liveItem.setActualPhotoId(liveList.getActualPhotoId());
            liveItem.setViewCount(liveList.getViewCount());
            liveItem.setFollowCount(liveList.getFollowCount());
            liveItem.setName(liveList.getName());
            liveItem.setContentId(liveList.getContentId());
            liveItem.setUploaderId(liveList.getUserId());

            liveItem.setReceiveMsg(liveList.getReceiveMsg());
            liveItem.setContentDuration(liveList.getContentDuration());

            liveItem.setContentType(liveList.getContentType());
            String timeText = DateUtils.formatRelativeDate(String.valueOf(liveList.getCreateTime()));
            liveItem.setTimeText(timeText);
            liveItem.setFollow(liveList.getFollow());

            items.add(liveItem);
        }
    }

    /**
     * Same conversion as setItems but from FollowLive records, and each item's follow flag is
     * forced to 1, so these rows start with the liked icon.
     */
    public void setSummaryItems(List list){
        items.clear();

        if (list == null)
            return;

        int position = 0;
        LiveItem liveItem;
        for (Object object: list){
            FollowLive liveList = (FollowLive) object;
            liveItem = new LiveItem();
            liveItem.setPosition(position++);
            liveItem.setUserId(liveList.getUserId());
            liveItem.setShownId(liveList.getShownId());
            liveItem.setActualPhotoId(liveList.getActualPhotoId());
            liveItem.setViewCount(liveList.getViewCount());
            liveItem.setFollowCount(liveList.getFollowCount());
            liveItem.setName(liveList.getName());
            liveItem.setContentId(liveList.getContentId());
            liveItem.setUploaderId(liveList.getUserId());
            liveItem.setContentType(liveList.getContentType());
            liveItem.setContentDuration(liveList.getContentDuration());

            liveItem.setReceiveMsg(liveList.getReceiveMsg());
            String timeText = DateUtils.formatRelativeDate(String.valueOf(liveList.getCreateTime()));
            liveItem.setTimeText(timeText);
            liveItem.setFollow(1);

            items.add(liveItem);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the user id, so rows from the same user share an id.
        return ((LiveItem)items.get(i)).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder in its tag, set on first inflation
        // below, so view lookups happen only once per cell.
        if (convertView == null){
            LayoutInflater layoutInflater = TuApplication.getInstance().getLayoutInflater((Context) null);
            // Inflating against the parent with attachToRoot false gives the cell the parent's
            // layout parameters and leaves attaching it to the list view.
            convertView = layoutInflater.inflate(R.layout.cell_list_live, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }

        LiveItem likeInfo = (LiveItem)items.get(position);

        // set user name
        String userName = likeInfo.getName();
        holder.userName_textview.setText(userName);

        // set actual photo image
        Long photoId = likeInfo.getContentId();

        // content types 3 and 1 show the play button
        if (likeInfo.getContentType() == 3
                || likeInfo.getContentType() == 1) {
            holder.playBtn.setVisibility(View.VISIBLE);
            String photo_url = ServerUrls.getThumbnailUrl(photoId);
            ImageLoader.getInstance().displayImage(photo_url, holder.photo_imageview, displayOptions);
        }
        else {
            // Any other content type hides the play button with GONE, so it takes no space, and
            // loads its image from the default thumbnail URL instead.
            holder.playBtn.setVisibility(View.GONE);
            String photo_url = ServerUrls.getThumbnailDefaultUrl(photoId);
            ImageLoader.getInstance().displayImage(photo_url, holder.photo_imageview, displayOptions);
        }

        // set photo uploaded time
        holder.photoShoottime_textview.setText(likeInfo.getTimeText());
        // The position must be refreshed on every bind because a recycled cell may now show a
        // different row, and the click events report this index.
        holder.setPosition(position);
        holder.setItem(likeInfo);

        // set user avatar
        String avatar_url = ServerUrls.getAvatarUrl(likeInfo.getUploaderId());
        ImageLoader.getInstance().displayImage(avatar_url, holder.userAvatar_imageview, displayOptions);

        // set actual photo like count
        if (likeInfo.getFollowCount() == 0){//disappear when likecount = 0 at first
            holder.likeCount_textview.setVisibility(View.GONE);
            // Clearing the text as well means a recycled cell keeps no stale count.
            holder.likeCount_textview.setText("");
        } else {
            holder.likeCount_textview.setVisibility(View.VISIBLE);
            holder.likeCount_textview.setText("" + likeInfo.getFollowCount());
        }

        // set actual photo like flag
        if (likeInfo.getFollow() == 1){
            holder.likedFlag_imageview.setImageResource(R.drawable.imagelist_liked);
        } else {
            holder.likedFlag_imageview.setImageResource(R.drawable.imagelist_like);
        }

        // hide the like controls on the current user's own items
        if (likeInfo.getUserId() == TuApplication.getInstance().getCurrentUser().getUid()) {
            // The current user's own rows hide the like icon and count with INVISIBLE, which keeps
            // their space in the layout, and this overrides the count visibility set above.
            holder.likedFlag_imageview.setVisibility(View.INVISIBLE);
            holder.likeCount_textview.setVisibility(View.INVISIBLE);
        } else {
            holder.likedFlag_imageview.setVisibility(View.VISIBLE);
            // Other rows show the icon and apply the zero rule to the count again. For example, a
            // count of 0 gives GONE here but INVISIBLE on the user's own row.
            holder.likeCount_textview.setVisibility(likeInfo.getFollowCount() == 0 ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder{
        @Bind(R.id.cell_user_avatar) ImageView userAvatar_imageview;
        @Bind(R.id.cell_user_name) TextView userName_textview;
        @Bind(R.id.cell_shoot_time) TextView photoShoottime_textview;
        @Bind(R.id.cell_photo) ImageView photo_imageview;
        @Bind(R.id.like_count) TextView likeCount_textview;
        @Bind(R.id.videoflg) ImageView playBtn;

        @Bind(R.id.photo_footer_bar_like)
        ImageView likedFlag_imageview;

        private LiveItem item;
        /**
         * Set by getView on each bind and read by both click handlers.
         */
        private int position;


        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }

        public void setItem(LiveItem item){
            this.item = item;
        }

        public void setPosition(int position){
            this.position = position;
        }

        /**
         * Listeners receive the row index, not the item, so the index refers to the adapter
         * contents at the moment of the click.
         */
        @OnClick(R.id.photo_footer_share)
        void onShareClicked(View v){
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.LIVE_LIST_SHARE_CLICKED, position));
        }

        @OnClick(R.id.photo_footer_bar_like)
        void onLikeClicked(View v){
            // Like clicks follow the same position rule as share but post the follow-clicked event
            // type.
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.LIVE_LIST_FOLLOW_CLICKED, position));
        }
   }
}
