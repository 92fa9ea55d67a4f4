/*
 * Feeds a list view for one post's comment screen. Row 0 shows the post's thumbnail and
 * description, row 1 shows the like button and the likers' avatars, and each later row shows one
 * comment, taken from the list at position minus two. Post data is looked up on every bind through
 * the ContentManager, ContentDescManager, LiveContentManager and LikeManager singletons, while the
 * comment list comes from setComments. Each row keeps a holder in its tag and binds its views
 * through ButterKnife. The photo holder forwards taps as BusEvents on the default EventBus, and
 * the liker holder toggles the stored like state itself.
 */
package com.calsavan.tuproject.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.Like;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Raw list of comments. getView casts each element to Comment, so nothing else may be put in
     * it.
     */
    private List comments = new ArrayList();

    /**
     * These identify the post that all lookups read. mediaId and mediaType are used only for the
     * thumbnail, and only when no stored Content with source type 0 is found.
     */
    private long postId;
    private long userId;
    private long mediaId;
    private int sourceType;
    private int sourceId;
    private int mediaType;

    /**
     * Read once in the constructor. getView calls getUid on it for the liker and comment rows, so
     * getCurrentUser must return a user when the adapter is built.
     */
    private UserInfo currentUser;

    private DisplayImageOptions imageOptions;

    public CommentAdapter(long postId , long userId , long mediaId , int sourceType, int mediaType, int sourceId) {
        this.postId = postId;
        this.userId = userId;
        this.mediaId = mediaId;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.mediaType = mediaType;

        this.currentUser = TuApplication.getInstance().getCurrentUser();

        // Shared by every image the adapter shows. Nothing is kept in the memory cache, images are
        // cached on disk, and pic_default covers empty and failed URLs. RGB_565 uses two bytes per
        // pixel instead of four. Because resetViewBeforeLoading is off, a recycled ImageView keeps
        // its old picture until the new one arrives.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();


    }


    /**
     * Keeps the caller's list itself rather than a copy, and does not notify the list view, so the
     * caller must call notifyDataSetChanged after setting or changing it. The list must not be
     * null, since getCount calls size on it.
     */
    public void setComments(List comments) {
        this.comments = comments;
    }

    /**
     * Example: three comments give five rows, and positions 2 to 4 map to comments 0 to 2. An
     * empty list still gives the two header rows.
     */
    @Override
    public int getCount() {
        // first row shows the photo, second row the likers
        return comments.size()+2;
    }

    @Override
    public Object getItem(int position) {
        return this.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * The adapter keeps the default single view type, so the list may hand back a recycled row of
     * any of the three layouts at any position. Each branch therefore checks the holder type in
     * the tag and inflates a fresh row when it does not match. Every row this method creates
     * carries a BaseViewHolder subclass as its tag, and the cast relies on that.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Row 0: the post's thumbnail and description.
        if(i == 0) {
            ViewHolderForPhoto holder;
            if(view == null){

                final LayoutInflater mInflater = TuApplication.getInstance().getLayoutInflater(null);
                view = mInflater.inflate(R.layout.cell_comment_photo, viewGroup, false);

                holder = new ViewHolderForPhoto(view);
                view.setTag(holder);
            }else{
                BaseViewHolder tag = (BaseViewHolder)view.getTag();
                if(!(tag instanceof ViewHolderForPhoto)){

                    final LayoutInflater mInflater = TuApplication.getInstance().getLayoutInflater(null);
                    view = mInflater.inflate(R.layout.cell_comment_photo, viewGroup, false);

                    holder = new ViewHolderForPhoto(view);
                    view.setTag(holder);

                } else {
                    holder = (ViewHolderForPhoto)tag;
                }
            }

            // Source type 0 takes the description from ContentDesc only. Any other type prefers
            // the LiveContent description and falls back to ContentDesc when no LiveContent is
            // stored. In every case the bar is shown only when the text has something besides
            // whitespace, so a description made only of spaces hides it.
            if (sourceType == 0) {
                ContentDesc desc = ContentDescManager.getInstance().getContentDesc(userId, postId);

                if (desc != null) {
                    if (desc.getText() != null && desc.getText().trim().length() > 0) {
                        // Visibility is set on the parent of bar_desc_input, which must be a
                        // LinearLayout or the cast throws. Hiding the parent hides the whole bar,
                        // while the old text stays in the view.
                        holder.bar_desc_input.setText(desc.getText());
                        ((LinearLayout) holder.bar_desc_input.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((LinearLayout) holder.bar_desc_input.getParent()).setVisibility(View.GONE);
                    }
                } else {
                    ((LinearLayout) holder.bar_desc_input.getParent()).setVisibility(View.GONE);
                }

            } else {//live content
                LiveContent liveContent = LiveContentManager.getInstance().getLiveContent(userId, postId);

                if (liveContent != null) {
                    if (liveContent.getDesc() != null && liveContent.getDesc().trim().length() > 0) {
                        holder.bar_desc_input.setText(liveContent.getDesc());
                        ((LinearLayout) holder.bar_desc_input.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((LinearLayout) holder.bar_desc_input.getParent()).setVisibility(View.GONE);
                    }
                } else {
                    ContentDesc desc = ContentDescManager.getInstance().getContentDesc(userId, postId);

                    if (desc != null) {
                        if (desc.getText() != null && desc.getText().trim().length() > 0) {
                            holder.bar_desc_input.setText(desc.getText());
                            ((LinearLayout) holder.bar_desc_input.getParent()).setVisibility(View.VISIBLE);
                        } else {
                            ((LinearLayout) holder.bar_desc_input.getParent()).setVisibility(View.GONE);
                        }
                    } else {
                        ((LinearLayout) holder.bar_desc_input.getParent()).setVisibility(View.GONE);
                    }

                }

            }

            // A stored Content with source type 0 supplies the photo id and the content type.
            // Otherwise, including when no Content is found, the mediaId and mediaType given to
            // the constructor are used.
            Content content = ContentManager.getInstance().findContent(userId, postId);

            if(content!= null && content.getSourceType() == 0) {
                String url ;
                // Content types 1 and 3 use getThumbnailUrl and show the play overlay; every other
                // type uses getThumbnailDefaultUrl and hides it. The overlay is set in both
                // branches because a recycled row may still be showing it.
                if(content.getContentType() == 3 ||content.getContentType() == 1) {
                    url = ServerUrls.getThumbnailUrl(content.getActualPhotoId());
                    holder.playBtn.setVisibility(View.VISIBLE);
                } else {
                    url = ServerUrls.getThumbnailDefaultUrl(content.getActualPhotoId());
                    holder.playBtn.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(url, holder.photo, imageOptions);
            } else {
                String url;


                if(mediaType == 3 ||mediaType == 1) {
                    url = ServerUrls.getThumbnailUrl(mediaId);
                    holder.playBtn.setVisibility(View.VISIBLE);
                } else {
                    url = ServerUrls.getThumbnailDefaultUrl(mediaId);
                    holder.playBtn.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(url, holder.photo, imageOptions);


            }

            return view;
        } else if(i == 1) {
            // Row 1: the like button and the bar of likers' avatars.
            ViewHolderForLiker holder;
            if(view == null){

                final LayoutInflater mInflater = TuApplication.getInstance().getLayoutInflater(null);
                view = mInflater.inflate(R.layout.cell_comment_liker, viewGroup, false);

                // The holder copies userId and postId so that its click handler toggles this
                // adapter's post.
                holder = new ViewHolderForLiker(view, userId, postId);
                view.setTag(holder);
            }else{
                BaseViewHolder tag = (BaseViewHolder)view.getTag();
                if(!(tag instanceof ViewHolderForLiker)){

                    final LayoutInflater mInflater = TuApplication.getInstance().getLayoutInflater(null);
                    view = mInflater.inflate(R.layout.cell_comment_liker, viewGroup, false);

                    holder = new ViewHolderForLiker(view, userId, postId);
                    view.setTag(holder);

                } else {
                    holder = (ViewHolderForLiker) tag;
                }
            }

            Content content = ContentManager.getInstance().findContent(userId, postId);

            // Storage type 1 shows the comment_zan icon and any other value shows comment_like.
            // When no Content is found, the icon stays as the recycled row had it.
            if(content != null) {
                if (content.getStorageType() == 1) {
                    holder.likerBtn.setImageResource(R.drawable.comment_zan);
                } else {
                    holder.likerBtn.setImageResource(R.drawable.comment_like);
                }
            }

            // A recycled row still holds the avatars from its last bind, so clearing first keeps
            // them from piling up.
            holder.holderView.removeAllViews();

            List<Like> likers = LikeManager.getInstance().getLikes(userId, postId);

            if(likers != null) {
                int sz = likers.size();
                for (int j = 0; j < sz; j++) {
                    Like like = likers.get(j);
                    // longValue unboxes both ids, because == on two Long objects compares
                    // references and can fail even when the ids are equal.
                    if(like.getUserId().longValue() != currentUser.getUid().longValue()) {//the current user's own avatar is not shown

                        final LayoutInflater mInflater = TuApplication.getInstance().getLayoutInflater(null);
                        // A fresh item is inflated for each liker. Passing false keeps it from
                        // being attached to the list view, and it is added to the bar only if it
                        // contains the avatar view.
                        View itemView = mInflater.inflate(R.layout.cell_comment_liker_bar_item, viewGroup, false);

                        ImageView avatar = (ImageView) itemView.findViewById(R.id.cell_comment_liker_bar_avatar);

                        if (avatar != null) {
                            holder.holderView.addView(itemView);
                            String url = ServerUrls.getAvatarUrl(like.getUserId());
                            ImageLoader.getInstance().displayImage(url, avatar, imageOptions);
                        }
                    }
                }
            }

            return view;
        } else {
            // Rows from 2 on: one comment each.
            ViewHolder holder;
            //viewholder pattern
            if(view == null){

                final LayoutInflater mInflater = TuApplication.getInstance().getLayoutInflater(null);
                view = mInflater.inflate(R.layout.cell_comment, viewGroup, false);

                holder = new ViewHolder(view);
                view.setTag(holder);
            }else{
                BaseViewHolder tag = (BaseViewHolder)view.getTag();
                if(!(tag instanceof ViewHolder)){

                    final LayoutInflater mInflater = TuApplication.getInstance().getLayoutInflater(null);
                    view = mInflater.inflate(R.layout.cell_comment, viewGroup, false);

                    holder = new ViewHolder(view);
                    view.setTag(holder);

                } else {
                    holder = (ViewHolder)tag;
                }
            }

            // Rows start two places after the comments, so row 2 shows comments.get(0).
            final Comment comment = (Comment)comments.get(i - 2);

            final String url = ServerUrls.getAvatarUrl(comment.getUid());

            // A comment by the current user goes in the textTo layout and uses avatar2, msg2,
            // voice2, voiceDuration2 and date2. Anyone else's comment goes in textFrom and uses
            // the unnumbered views. Only one side is visible per row.
            if(comment.getUid().longValue() == currentUser.getUid().longValue()) {

                holder.textFrom.setVisibility(View.GONE);
                holder.textTo.setVisibility(View.VISIBLE);


                ImageLoader.getInstance().displayImage(url, holder.avatar2, imageOptions);

                // Type 1 shows the text bubble and type 0 shows the voice bubble with its length.
                // For any other type the visibilities stay as the recycled row left them, and a
                // null message leaves the old text in place.
                if(comment.getType() == 1) {
                    holder.msg2.setVisibility(View.VISIBLE);
                    holder.voice2.setVisibility(View.GONE);
                    holder.voiceDuration2.setVisibility(View.GONE);

                    if(comment.getMsg() != null) {
                        holder.msg2.setText(comment.getMsg());
                    }

                } else if(comment.getType() == 0) {
                    holder.msg2.setVisibility(View.GONE);
                    holder.voice2.setVisibility(View.VISIBLE);
                    holder.voiceDuration2.setVisibility(View.VISIBLE);

                    // The duration gets an s suffix, so 12 shows as 12s.
                    holder.voiceDuration2.setText(comment.getDuration() + "s");
                }


                long pst = comment.getCreateTime();

                String time = String.valueOf(comment.getCreateTime());
                // createTime is passed to DateUtils as its decimal string.
                holder.date2.setText(DateUtils.formatRelativeDate(String.valueOf(comment.getCreateTime())));

            } else {

                holder.textFrom.setVisibility(View.VISIBLE);
                holder.textTo.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(url, holder.avatar, imageOptions);

                if(comment.getType() == 1) {//text
                    holder.msg.setVisibility(View.VISIBLE);
                    holder.voice.setVisibility(View.GONE);
                    holder.voiceDuration.setVisibility(View.GONE);

                    if(comment.getMsg() != null) {
                        holder.msg.setText(comment.getMsg());
                    }

                    // Only other users' comments are styled by editFlag. A value of 0 uses
                    // button_bg_color, and any other value or null uses black. The voice branch
                    // below keys its bubble background and icon to the same flag.
                    if(comment.getEditFlag() != null) {
                        if(comment.getEditFlag() == 0) {
                            holder.msg.setTextColor(viewGroup.getResources().getColor(R.color.button_bg_color));
                        } else {
                            holder.msg.setTextColor(viewGroup.getResources().getColor(R.color.black_color));
                        }
                    } else {
                        holder.msg.setTextColor(viewGroup.getResources().getColor(R.color.black_color));
                    }

                } else if(comment.getType() == 0) {//voice
                    holder.msg.setVisibility(View.GONE);
                    holder.voice.setVisibility(View.VISIBLE);
                    holder.voiceDuration.setVisibility(View.VISIBLE);

                    holder.voiceDuration.setText(comment.getDuration() + "s");



                    // editFlag 0 gives the focused bubble and the yellow icon; any other value or
                    // null gives the normal pair. Both are set every time, so a recycled row does
                    // not keep the other look.
                    if(comment.getEditFlag() != null) {

                        if(comment.getEditFlag() == 0) {
                            holder.voice.setBackgroundResource(R.drawable.comment_chatfrom_bg_focused);
                            holder.voice_vol1.setImageResource(R.drawable.chat_play_audio_l3_yellow);
                        } else  {
                            holder.voice.setBackgroundResource(R.drawable.comment_chatfrom_bg_normal);
                            holder.voice_vol1.setImageResource(R.drawable.chat_play_audio_l3);
                        }
                    } else {
                        holder.voice.setBackgroundResource(R.drawable.comment_chatfrom_bg_normal);
                        holder.voice_vol1.setImageResource(R.drawable.chat_play_audio_l3);
                    }
                }

                long pst = comment.getCreateTime();


                String time = String.valueOf(comment.getCreateTime());

                String datetim = DateUtils.formatRelativeDate(time);
                holder.date.setText(datetim);

            }

            return view;
        }
    }

    /**
     * Common tag type, which lets getView cast any recycled row's tag before checking which holder
     * it is.
     */
    static class BaseViewHolder {
    }

    /**
     * Holds the views for both sides of a comment row. ButterKnife.bind fills every field from the
     * row view and fails if any id is absent from the layout.
     */
    static class ViewHolder extends  BaseViewHolder{


        @Bind(R.id.cell_comment_user_avatar)ImageView avatar;
        @Bind(R.id.cell_comment_msg)TextView msg;
        @Bind(R.id.cell_comment_voice)View voice;
        @Bind(R.id.cell_comment_voice_vol1)ImageView voice_vol1;

        @Bind(R.id.cell_comment_voice2)View voice2;
        @Bind(R.id.cell_comment_voice_vol2)View voice_vol2;
        @Bind(R.id.cell_comment_user_avatar2)ImageView avatar2;
        @Bind(R.id.cell_comment_msg2)TextView msg2;
        @Bind(R.id.cell_text_from)RelativeLayout textFrom;
        @Bind(R.id.cell_text_to)RelativeLayout textTo;
        @Bind(R.id.cell_comment_voiceduration)TextView voiceDuration;
        @Bind(R.id.cell_comment_voiceduration2)TextView voiceDuration2;
        @Bind(R.id.cell_comment_date) TextView date;
        @Bind(R.id.cell_comment_date2) TextView date2;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for the photo row. Its taps are not handled here; they are posted as BusEvents for
     * subscribers on the default EventBus.
     */
    static class ViewHolderForPhoto extends  BaseViewHolder{
        @Bind(R.id.cell_comment_photo) ImageView photo;
        @Bind(R.id.bar_desc_input_holder) LinearLayout bar_desc_input_holder;
        @Bind(R.id.bar_desc_input) TextView bar_desc_input;
        @Bind(R.id.videoflg) ImageView playBtn;


        public ViewHolderForPhoto(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cell_comment_photo)
        public void onPhotoClicked(View view) {
            // The event carries a null payload.
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.COMMENT_IMAGE_CLICKED, null));
        }

        @OnClick(R.id.bar_desc_input_holder)
        public void onDescHolderClicked(View view) {
            // Sends the text currently shown, which getView set from the post's description.
            String desc = bar_desc_input.getText().toString();
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.COMMENT_DESC_CLICKED, desc));
        }


    }

    /**
     * Holder for the likers row. It keeps the post's ids so its click handler can look up the post
     * without the adapter.
     */
    static class ViewHolderForLiker extends  BaseViewHolder{
        @Bind(R.id.cell_comment_liker_btn) ImageView likerBtn;
        @Bind(R.id.cell_comment_liker_bar_holder) LinearLayout holderView;

        private long userId;
        private long postId;

        public ViewHolderForLiker(View view, long userId, long postId) {
            ButterKnife.bind(this, view);
            this.userId = userId;
            this.postId = postId;
        }

        /**
         * Flips the post's stored like state and count, then saves them. Storage type 0 becomes 1
         * and the count from LikeManager goes up by one; any other value becomes 0 and the count
         * goes down by one. With four stored likes, liking saves 5 and unliking saves 3. No Like
         * record is added or removed, and the avatar bar is not redrawn. Nothing happens if no
         * Content is stored.
         */
        @OnClick(R.id.cell_comment_liker_btn)
        public void onLikeClicked(View view) {
            Content content = ContentManager.getInstance().findContent(userId, postId);
            if(content == null) {
                return;
            }
            int like_status_to_be = 0;

            int like_status = content.getStorageType();
            long longCount = LikeManager.getInstance().countLikes(userId, postId);

            if(like_status == 0) {
                like_status_to_be = 1;
                longCount++;
            } else {
                longCount--;
            }
            content.setStorageType(like_status_to_be);
            // Visibility is set to 1 on every toggle, whichever way it goes.
            content.setVisibility(1);
            content.setLikeCount(longCount);
            ContentManager.getInstance().saveContent(content);

            // The icon is chosen from the saved state by the same rule that getView uses.
            if(content.getStorageType() == 1) {//like clicked
                likerBtn.setImageResource(R.drawable.comment_zan);
            } else {//unlike clicked
                likerBtn.setImageResource(R.drawable.comment_like);
            }
        }
    }
}
