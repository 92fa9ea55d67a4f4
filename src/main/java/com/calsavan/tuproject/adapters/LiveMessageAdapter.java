/*
 * Lists like, dislike and comment messages stored as MsgLiveList records. Each cell shows the
 * sender's avatar, the photo thumbnail, a message line and a relative create time. The message
 * line joins the sender name with a like, dislike or comment string. It is drawn red when the
 * message's update time is later than the last like or comment time set by the caller, and black
 * otherwise. Both thresholds are read on every getView, so they must be set before cells are drawn
 * to affect the highlight.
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

import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.MsgLiveList;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageAdapter extends BaseAdapter {
    private List messages = new ArrayList();

    /**
     * Highlight thresholds that start at 0, so any positive update time counts as new until the
     * caller sets them.
     */
    private long lastLikeTime = 0;
    private long lastCommentTime = 0;

    public LiveMessageAdapter(){
    }

    public void setMessages(List messageList){
        // Keeps the caller's list itself rather than a copy, so the caller's later changes show at
        // the next redraw; a null list makes getCount throw NullPointerException.
        messages = messageList;
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        MsgLiveList likeInfo = (MsgLiveList)messages.get(position);
        // The message id doubles as the row id, and since getView treats id 0 as a like or
        // dislike, all such entries share row id 0.
        return likeInfo.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            LayoutInflater layoutInflater = TuApplication.getInstance().getLayoutInflater((Context) null);
            convertView = layoutInflater.inflate(R.layout.cell_message, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }

        MsgLiveList likeInfo = (MsgLiveList)messages.get(position);

        // set avatar image
        Long userId = likeInfo.getUserId();
        String avatar_url = ServerUrls.getAvatarUrl(userId);
        ImageLoader.getInstance().displayImage(avatar_url, holder.avatar_imageview);

        // set actual photo image
        Long photoId = likeInfo.getActualPhotoId();
        String photo_url = ServerUrls.getThumbnailUrl(photoId);
        ImageLoader.getInstance().displayImage(photo_url, holder.photo_imageview);

        // set content
        String content = "";
        String name = likeInfo.getName();
        // An id of 0 marks a like or dislike entry and any other id a comment; in the first case,
        // svrStatus 0 means like and any other value dislike.
        if (likeInfo.getId() == 0) {
            if(likeInfo.getSvrStatus() == 0) {
                // An empty name uses the no-name string on its own; otherwise the name is placed
                // before the type string.
                if(name.length() == 0)
                    content = parent.getContext().getString(R.string.message_type_like_noname);
                else
                    content = name + parent.getContext().getString(R.string.message_type_like);
            } else {
                if(name.length() == 0)
                    content = parent.getContext().getString(R.string.message_type_dislike_noname);
                else
                    content = name + parent.getContext().getString(R.string.message_type_dislike);
            }
            // For example, with lastLikeTime at 1000, an update time of 1500 turns the text opaque
            // red (0xFFFF0000), while 1000 or less gives opaque black.
            if (likeInfo.getUpdateTime() > getLastLikeTime()){
                holder.content_textview.setTextColor(0xFFFF0000);
            }
            else
                holder.content_textview.setTextColor(0xFF000000);

        } else {
            if(name.length() == 0)
                content = parent.getContext().getString(R.string.message_type_comment_noname);
            else
                content = name + parent.getContext().getString(R.string.message_type_comment);
            // Comments are compared against lastCommentTime instead, so likes and comments are
            // highlighted independently.
            if (likeInfo.getUpdateTime() > getLastCommentTime())
                holder.content_textview.setTextColor(0xFFFF0000);
            else
                holder.content_textview.setTextColor(0xFF000000);
        }
        holder.content_textview.setText(content);

        // set created time
        String time = String.valueOf(likeInfo.getCreateTime());
        // The numeric create time is turned into a string first because DateUtils takes it as
        // text.
        time = DateUtils.formatRelativeDate(time);
        holder.time_textview.setText(time);

        return convertView;
    }

    static class ViewHolder{
        @Bind(R.id.cell_message_user_avatar) ImageView avatar_imageview;
        @Bind(R.id.cell_message_photo) ImageView photo_imageview;
        @Bind(R.id.cell_message_content) TextView content_textview;
        @Bind(R.id.cell_message_createtime) TextView time_textview;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    public long getLastLikeTime() {
        return lastLikeTime;
    }

    public void setLastLikeTime(long lastLikeTime) {
        this.lastLikeTime = lastLikeTime;
    }

    public long getLastCommentTime() {
        return lastCommentTime;
    }

    public void setLastCommentTime(long lastCommentTime) {
        this.lastCommentTime = lastCommentTime;
    }

}
