/*
 * Shows a list of Message2 notifications, each with an avatar, a photo thumbnail, a sentence
 * saying who acted and how, and a relative time. getView inflates cell_message only when no view
 * is recycled and keeps the ViewHolder as its tag. It then fills the holder from the message at
 * that position. The actor's name comes from the contact list, falling back to the member cache.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Message2;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter{

    static class ViewHolder {
        @Bind(R.id.cell_message_user_avatar)
        ImageView avatar_imageview;
        @Bind(R.id.cell_message_photo)
        ImageView photo_imageview;
        @Bind(R.id.cell_message_content)
        TextView content_textview;
        @Bind(R.id.cell_message_createtime)
        TextView time_textview;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    private List messages;

    public MessageAdapter(){
        messages = new ArrayList();
    }

    public void setMessages(List messages){
        this.messages = messages;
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
        // Item ids are the stored message ids rather than positions.
        return ((Message2)messages.get(position)).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        if (view == null) {
            view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.cell_message, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // Only one layout is used, so any recycled view's tag is a ViewHolder.
            viewHolder = (ViewHolder)view.getTag();
        }

        Message2 message = (Message2)messages.get(position);

        String imgUrl = ServerUrls.getAvatarUrl(message.getContentId());
        // Both images load with ImageLoader's default options, unlike the placeholder options
        // MemberAdapter sets up.
        ImageLoader.getInstance().displayImage(imgUrl, viewHolder.avatar_imageview);


        String photoUrl = ServerUrls.getThumbnailUrl(message.getUpdateTime());
        ImageLoader.getInstance().displayImage(photoUrl, viewHolder.photo_imageview);


        // An empty contact name triggers the member-cache lookup; if that is empty too, the
        // no-name strings are chosen below.
        String message1 = ContactManager.getInstance().getContactName(message.getContentId());
        if (message1.length() == 0) {
            message1 = MemberCache.getInstance().getMemberName(message.getContentId());
        }
        String message2 = "";
        // Type 3 selects the comment strings, 1 the like strings and 2 the dislike strings; any
        // other type leaves the text empty. For example, a named actor with type 1 shows the name
        // followed by the like suffix.
        if (message.getType() == 3) {
            message2 = message1.length() == 0 ? parent.getContext().getString(R.string.message_type_comment_noname) :
                    message1 + parent.getContext().getString(R.string.message_type_comment);
        } else if (message.getType() == 1) {
            message2 = message1.length() == 0 ? parent.getContext().getString(R.string.message_type_like_noname) :
                    message1 + parent.getContext().getString(R.string.message_type_like);
        } else if (message.getType() == 2) {
            message2 = message1.length() == 0 ? parent.getContext().getString(R.string.message_type_dislike_noname) :
                    message1 + parent.getContext().getString(R.string.message_type_dislike);
        }
        viewHolder.content_textview.setText(message2);

        // The read time is turned into a string before relative formatting.
        String relativeTime = DateUtils.formatRelativeDate(String.valueOf(message.getReadTime()));
        viewHolder.time_textview.setText(relativeTime);

        return view;
    }
}
