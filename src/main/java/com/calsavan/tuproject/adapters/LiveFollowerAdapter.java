/*
 * Shows followers, each a UserSummary, as cells with avatar, name, relative follow time and shown
 * id. updateFollowers replaces or extends the list, and getView fills a reused or newly inflated
 * cell from the entry at its position.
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

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.UserSummary;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveFollowerAdapter extends BaseAdapter {
    /**
     * Raw list whose elements must all be UserSummary, since getItemId and getView cast them.
     */
    private List followers = new ArrayList();

    public LiveFollowerAdapter(){
    }

    /**
     * On append, the new entries are copied onto the end of the current list. Otherwise the
     * current list is emptied and the adapter then keeps the caller's list object itself, so later
     * clear or append calls change that list. Nothing here calls notifyDataSetChanged.
     */
    public void updateFollowers(List followList, boolean isAppended){

        if (isAppended) {
            followers.addAll(followList);
        } else {
            this.clear();
            followers = followList;
        }
    }

    public void clear(){
        followers.clear();
    }

    @Override
    public int getCount() {
        return followers.size();
    }

    @Override
    public Object getItem(int position) {
        return followers.get(position);
    }

    @Override
    public long getItemId(int position) {
        UserSummary userSummary = (UserSummary)followers.get(position);
        // The follower's uid serves as the row id.
        return userSummary.getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new cell is inflated and bound; a recycled one already holds its ViewHolder in
        // its tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = TuApplication.getInstance().getLayoutInflater((Context) null);
            convertView = layoutInflater.inflate(R.layout.cell_follower, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        UserSummary likeInfo = (UserSummary)followers.get(position);

        // set avatar image
        Long userId = likeInfo.getUid();
        String avatar_url = ServerUrls.getAvatarUrl(userId);
        ImageLoader.getInstance().displayImage(avatar_url, holder.avatar_imageview);

        // set content
        String content = likeInfo.getName();
        holder.content_textview.setText(content);

        // set follow time
        String followTime = String.valueOf(likeInfo.getFollowTime());
        // The numeric follow time is turned into a string first because DateUtils takes it as
        // text.
        followTime = DateUtils.formatRelativeDate(followTime);
        holder.followtime_textview.setText(followTime);

        // set shown id
        holder.shownID_textview.setText("ID: " + likeInfo.getShownId());

        return convertView;
    }

    static class ViewHolder{
        @Bind(R.id.cell_message_user_avatar) ImageView avatar_imageview;
        @Bind(R.id.cell_message_followtime) TextView followtime_textview;
        @Bind(R.id.cell_message_content) TextView content_textview;
        @Bind(R.id.cell_message_shownid) TextView shownID_textview;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
