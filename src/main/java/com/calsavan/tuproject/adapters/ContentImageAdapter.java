/*
 * Drives a list of album content rows. loadItems turns Content records into LiveItem entries and
 * resolves uploader names through MemberCache, and getView fills a recycled row through
 * ViewHolder, loading thumbnails and avatars with Universal Image Loader. Most row clicks become
 * EventBus BusEvents carrying the row's position. The like button instead toggles the stored
 * Content and the row directly. The adapter is also the list's scroll listener: onScroll records
 * the last visible index, and onScrollStateChanged calls refresh on the hosting context once
 * scrolling stops with that index equal to totalCount.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.activities.live.LiveRefreshCallback;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentImageAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Holds the views of one row plus the LiveItem and position last rendered into it. getView
     * resets both on every bind, so a recycled row's click handlers act on the entry currently
     * shown.
     */
    static class ViewHolder {

        @Bind(R.id.cell_user_avatar) ImageView userAvatar_imageview;
        @Bind(R.id.cell_user_name) TextView userName_textview;
        @Bind(R.id.cell_shoot_time) TextView photoShoottime_textview;
        @Bind(R.id.address_button) ImageButton photoAddress_button;
        @Bind(R.id.cell_photo) ImageView photo_imageview;
        @Bind(R.id.comment_count) TextView commentCount_textview;
        @Bind(R.id.like_count) TextView likeCount_textview;
        @Bind(R.id.photo_footer_bar_like) ImageView likedFlag_imageview;
        @Bind(R.id.desc_input_holder) LinearLayout desc_input_holder;
        @Bind(R.id.desc_input) TextView desc_input;
        @Bind(R.id.videoflg) ImageView playBtn;

        private LiveItem item;
        public void setItem(LiveItem item) {
            this.item = item;
        }

        /**
         * getView stores the row position here, so every event posted below carries the list
         * position, not a content id.
         */
        private long photoId;

        public void setPhotoId(long photoId) {
            this.photoId = photoId;
        }

        @OnClick(R.id.cell_more_holder) void onMoreClicked(View view)
        {
            // Each click handler only posts a BusEvent of its own type with photoId; what happens
            // next is up to the subscribers.
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_MORE_CLICKED, photoId));
        }

        @OnClick(R.id.photo_footer_share) void onForwardClicked(View view)
        {
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_SHARING_CLICKED, photoId));
        }

        @OnClick(R.id.cell_comment_holder) void onCommentClicked(View view)
        {
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_COMMENT_CLICKED, photoId));
        }

        @OnClick(R.id.cell_like_holder) void onLikeClicked(View view)
        {
            // If the bound item's album and content ids find no Content, the click changes nothing
            // at all.
            Content content = ContentManager.getInstance().findContent(item.getAlbumId(), item.getContentId());
            if (content != null)
            {
                // storageType serves as the liked flag here: 0 becomes 1 (liked), and any other
                // value becomes 0.
                int liked = content.getStorageType();
                // The starting count comes from LikeManager rather than the item, then moves by
                // one. For example, 3 counted likes on an unliked item gives 4 and the liked icon.
                long likeCount =  LikeManager.getInstance().countLikes(item.getAlbumId(), item.getContentId());
                if (liked == 0)
                {
                    likeCount ++;
                    likedFlag_imageview.setImageResource(R.drawable.imagelist_liked);
                    liked = 1;
                }
                else
                {
                    likeCount --;
                    likedFlag_imageview.setImageResource(R.drawable.imagelist_like);
                    liked = 0;
                }

                // A zero count hides the label, the same rule getView applies when the row is
                // bound again.
                if (likeCount == 0) {
                    likeCount_textview.setVisibility(View.GONE);
                } else {
                    likeCount_textview.setVisibility(View.VISIBLE);
                    likeCount_textview.setText(likeCount + "");
                }

                // The new count and flag are written back and saved. Because loadItems reads
                // storageType as the liked state, the toggle survives a later reload.
                content.setLikeCount(likeCount);
                content.setStorageType(liked);
                content.setVisibility(1);

                ContentManager.getInstance().saveContent(content);

                // The LiveItem is updated as well, so when this row is recycled and rebound,
                // getView shows the new state without a reload.
                item.setLiked(liked);
                item.setLikeCount(likeCount);
                com.umeng.analytics.MobclickAgent.onEvent(view.getContext(), "AlbumPageLikeClicked");
            }
        }

        @OnClick(R.id.desc_input_holder) void onDescHolderClicked(View view)
        {
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_PHOTO_DESC_CLICKED, photoId));
        }

        @OnClick(R.id.address_button) void onAddressClicked(View view)
        {
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_ADDRESS_CLICKED, photoId));
        }

        @OnClick(R.id.cell_photo) void onPhotoClicked(View view)
        {
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_PHOTO_CLICKED, photoId));
        }

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Shared by every image load in getView. Images are cached in memory and on disk, pic_default
     * shows while loading, for an empty URI and on failure, and the view is reset before loading,
     * so a recycled row never keeps the previous row's picture.
     */
    DisplayImageOptions displayOptions = null;
    private Context context;

    /**
     * Position given to the next LiveItem built. It keeps counting across appended pages and
     * returns to 0 only when the list is replaced.
     */
    private int nextPosition = 0;
    /**
     * Updated by onScroll and compared with totalCount in onScrollStateChanged to decide when to
     * ask for a refresh.
     */
    private int lastVisibleIndex;
    private int totalCount;

    /**
     * Holds LiveItem instances only; getItemId and getView cast elements to LiveItem.
     */
    private List items = new ArrayList<> ();

    /**
     * With append false, the list is cleared first; otherwise new rows follow the old ones. With
     * null newItems, nothing is added and totalCount keeps its earlier value. loadItems does not
     * notify the list, so callers must do that.
     */
    public void loadItems(List newItems, long albumId, boolean append)
    {
        if (append == false)
        {
            this.items.clear();
            nextPosition = 0;
        }

        if (newItems != null)
        {
            // Maps uploader id to member name for the album's other members, built once per call
            // and used below to prefer the member name over the name stored in the Content.
            Map<Long, String> displayNameMap = new HashMap<>();
            List<Member> otherMembers = MemberCache.getInstance().listOthers(albumId);
            for (Member member : otherMembers)
            {
                displayNameMap.put(member.getUserId().longValue(), member.getName());
            }

            // Elements are cast to Content without a check, so a list holding anything else fails
            // here with a ClassCastException.
            for (Content content : (List<Content>) newItems)
            {
                LiveItem item = new LiveItem();
                item.setPosition(nextPosition ++);
                item.setAlbumId(content.getAlbumId());
                item.setActualPhotoId(content.getActualPhotoId());
                item.setCommentCount(content.getCommentCount());
                item.setLikeCount(content.getLikeCount());
                String displayName = displayNameMap.get(content.getUploaderId());
                if (displayName == null)
                {
                    displayName = content.getUploaderName();
                }

                // When owner and uploader differ, the photobrowser_forwardname string is appended
                // to the shown name.
                if (content.getOwnerId() != content.getUploaderId())
                {
                    displayName = displayName + TuApplication.getInstance().getApplicationContext().getString(R.string.photobrowser_forwardname);
                }
                item.setUploaderName(displayName);
                item.setContentId(content.getContentId());
                item.setSourceType(content.getSourceType());
                item.setUploaderId(content.getUploaderId());
                item.setContentType(content.getContentType());
                item.setContentDuration(content.getContentDuration());
                // createTime is turned into a string before DateUtils formats it as a relative
                // date.
                item.setShootTime(DateUtils.formatRelativeDate(String.valueOf(content.getCreateTime())));
                // A fresh LiveItem is built for each Content, so hasAddress is true only when the
                // latitude is nonzero.
                if (content.getLatitude() != 0) {
                    item.setHasAddress(true);
                }
                item.setLiked(content.getStorageType());
                item.setDescription(content.getDescription());
                this.items.add(item);
            }
            // When appending, this counts earlier pages too. For example, 10 existing and 5 new
            // items give 15.
            totalCount = items.size();
        }
    }

    public ContentImageAdapter(Context context)
    {
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.pic_default)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int index)
    {
        return items.get(index);
    }

    @Override
    public long getItemId(int index)
    {
        return ((LiveItem)items.get(index)).getContentId();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if (convertView == null)
        {
            // The row is inflated against the parent but not attached, leaving the ListView to add
            // it; the holder is kept in the tag for reuse.
            convertView = TuApplication.getInstance().getLayoutInflater((Context)null).inflate(R.layout.cell_list_photo, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        LiveItem item = (LiveItem)items.get(position);
        holder.userName_textview.setText(item.getUploaderName());

        if (item.hasAddress())
        {
            holder.photoAddress_button.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.photoAddress_button.setVisibility(View.GONE);
        }

        Long photoId = item.getActualPhotoId();
        // Content types 3 and 1 show the play overlay and load the thumbnail URL; every other type
        // hides the overlay and loads the default thumbnail URL.
        if (item.getContentType() == 3 || item.getContentType() == 1) {
            holder.playBtn.setVisibility(View.VISIBLE);
            String url = ServerUrls.getThumbnailUrl(photoId);
            ImageLoader.getInstance().displayImage(url, holder.photo_imageview, displayOptions);
        } else {
            holder.playBtn.setVisibility(View.GONE);
            String url = ServerUrls.getThumbnailDefaultUrl(photoId);
            ImageLoader.getInstance().displayImage(url, holder.photo_imageview, displayOptions);
        }

        holder.photoShoottime_textview.setText(item.getShootTime());
        // The position, not the photo id read above, becomes the holder's photoId for click
        // events.
        holder.setPhotoId(position);
        holder.setItem(item);

        String url = ServerUrls.getAvatarUrl(item.getUploaderId());
        // The avatar uses the same display options, so a missing or failed avatar also shows
        // pic_default.
        ImageLoader.getInstance().displayImage(url, holder.userAvatar_imageview, displayOptions);

        //Like area
        //Like count
        if (item.getLikeCount() == 0)
        {
            holder.likeCount_textview.setVisibility(View.GONE);
        }
        else
        {
            holder.likeCount_textview.setVisibility(View.VISIBLE);
            holder.likeCount_textview.setText(item.getLikeCount() + "");
        }
        //Comment count
        if (item.getCommentCount() == 0)
        {
            holder.commentCount_textview.setVisibility(View.GONE);
        }
        else
        {
            holder.commentCount_textview.setVisibility(View.VISIBLE);
            holder.commentCount_textview.setText(item.getCommentCount() + "");
        }
        //Like flag
        if (item.getLiked() == 1)
        {
            // Only a liked value of 1 shows the liked icon, matching the 0 and 1 that
            // onLikeClicked writes.
            holder.likedFlag_imageview.setImageResource(R.drawable.imagelist_liked);
        }
        else
        {
            holder.likedFlag_imageview.setImageResource(R.drawable.imagelist_like);
        }

        // A null or empty description hides the whole holder; the old text stays in desc_input but
        // is not visible.
        if (item.getDescription() != null && item.getDescription().length() > 0)
        {
            holder.desc_input.setText(item.getDescription());
            holder.desc_input_holder.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.desc_input_holder.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // For example, firstVisibleItem 4 and visibleItemCount 7 give lastVisibleIndex 10, which
        // triggers a refresh when 10 items have been loaded and the list comes to rest.
        if (lastVisibleIndex == totalCount && scrollState == SCROLL_STATE_IDLE)
        {
            // The context passed to the constructor must implement LiveRefreshCallback, or this
            // cast throws.
            LiveRefreshCallback refresher = (LiveRefreshCallback)this.context;
            refresher.refresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Index of the last row on screen, e.g. first 2 with 5 visible gives 6.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
