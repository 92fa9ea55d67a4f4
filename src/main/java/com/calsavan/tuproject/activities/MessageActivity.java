/*
 * Lists the unread messages from MessageCache in a MessageAdapter and reloads them on each
 * onResume. Because of that, returning from a photo's comments shows the list without that photo's
 * messages. onCreate sets up the nav bar and the adapter, and the list is filled only on resume.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.tuproject.adapters.MessageAdapter;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Message2;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.www.R;

import java.util.List;

/**
 * The unread likes and comments on the user's photos in shared albums (MESSAGE rows: type 1 like, 2 dislike,
 * 3 comment). A message opens the comments of its photo, which clears that photo's messages; the right nav
 * button clears them all.
 */
public class MessageActivity extends TuBaseActivity {

    @Bind(R.id.content_listview)            ListView            listView;
    @Bind(R.id.nav_left_image)              ImageView           left_nav_imageview;
    @Bind(R.id.nav_right_image)             ImageView           right_nav_imageview;
    @Bind(R.id.nav_caption)                 TextView            nav_caption;

    /**
     * Created in onCreate; loadMessages replaces its data.
     */
    private MessageAdapter adapter;

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.nav_right_image)
    public void onMsgClicked(View view) {
        // The list is reloaded right after, so the cleared messages disappear at once.
        MessageCache.getInstance().deleteReadMessages(0);
        loadMessages();
    }

    @OnItemClick(R.id.content_listview)
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // The tapped row's message is taken from the adapter by position.
        Message2 message = (Message2) adapter.getItem(position);
        // the message's album is kept in ALBUM_ID (fromUserId) and its photo in PHOTO_ID (toUserId)
        Content photo = ContentManager.getInstance().findContent(message.getFromUserId(), message.getToUserId());
        // If the photo is not found, the tap does nothing.
        if (photo != null) {
            // CommentActivity gets the photo's ids, type, duration and native image id as extras.
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("photoID", photo.getContentId());
            intent.putExtra("albumID", photo.getAlbumId());
            intent.putExtra("actID", photo.getActualPhotoId());
            intent.putExtra("contentType", photo.getContentType());
            intent.putExtra("contentDuration", photo.getContentDuration());
            intent.putExtra("nativeImageID", photo.getNativeImageId());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(getString(R.string.message_caption));
        // The right nav button shows a delete icon, which matches what onMsgClicked does.
        right_nav_imageview.setImageResource(R.drawable.pb_delete);
        right_nav_imageview.setVisibility(View.VISIBLE);

        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up messages that were cleared or added while another
        // screen was on top.
        loadMessages();
    }

    protected void loadMessages() {
        // listUnreadOthers returns a raw List; the adapter takes it as it is and is then told to
        // redraw.
        List messages = MessageCache.getInstance().listUnreadOthers();
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
    }
}
