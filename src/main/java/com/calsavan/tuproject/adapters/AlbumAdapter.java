/*
 * Fills the album list. Position 0 is a fixed system-bucket row showing up to five recent native
 * photos and sync counts, and each later position shows one album. setAlbums and loadAlbums pull
 * the recent photos and counts from NativePhotoManager into fields that the next getView reads.
 * Album id 1007 renders as a plain cell through ViewHolder, while every other album renders as a
 * two-page MyViewPager whose page views live in the pager's tag and are attached by
 * ViewListPagerAdapter. The album card is page 1, and clicks and page changes go to listener
 * objects built with this adapter and the album.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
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
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.fragments.MyViewPager;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.RotateBitmapProcessor;
import com.calsavan.www.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    /**
     * Used for format strings, the 120dp pager height and constructing MyViewPager.
     */
    Context context;
    /**
     * Recent NativePhoto objects for the bucket row, each shown in one of the five thumbnail
     * slots.
     */
    private List photos = new ArrayList<NativePhoto>();
    private List albums = new ArrayList<Album>();
    private LayoutInflater inflater;
    /**
     * Single cached view for row 0. getView ignores convertView for that position and always
     * reuses this instance.
     */
    private View bucketView = null;
    /**
     * These counts stay 0 until loadCounts runs, directly or through loadAlbums or setAlbums.
     */
    private long newImageCount = 0;
    private long syncedCount = 0;
    private long totalCount = 0;
    private DisplayImageOptions displayOptions;

    public AlbumAdapter(Context _context) {
        context = _context;
        inflater = LayoutInflater.from(context);
        // Placeholder pic_default for loading, empty URI and failure. It caches in memory and on
        // disk, follows EXIF orientation, and uses RGB_565 at two bytes per pixel instead of four.
        // It resets the view before each load, so a recycled ImageView does not show the previous
        // photo while the new one loads.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.pic_default)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Replaces the recent-photo list with the five most recent ones and refreshes the counts;
     * observers are not notified here.
     */
    public void loadAlbums() {
        photos.clear();
        List recentImages = NativePhotoManager.getInstance().listRecent(5);
        photos.addAll(recentImages);
        loadCounts();
    }

    /**
     * Keeps the given list by reference, then reloads photos and counts so the bucket row matches
     * the new albums.
     */
    public void setAlbums(List lisAlbume) {
        albums = lisAlbume;
        loadAlbums();
    }

    public void loadCounts() {
        newImageCount = NativePhotoManager.getInstance().countNew();
        syncedCount = NativePhotoManager.getInstance().countSynced();
        totalCount = NativePhotoManager.getInstance().countWithContent();
    }

    @Override
    public int getCount() {
        // One extra row for the bucket, so an empty album list still yields a count of 1.
        return albums.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the bucket and yields the boxed Integer 0. Later positions are shifted by
        // one, e.g. with three albums positions 1 to 3 map to list indexes 0 to 2.
        if (albums.size() == 0 || position == 0) {
            return 0;
        }
        return albums.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        // The bucket row gets id 0; album rows use the album id of the shifted index.
        if (albums.size() == 0 || position == 0) {
            return 0;
        }
        return (((Album)(albums.get(position-1))).getAlbumId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // The bucket row never uses convertView: the cached bucketView keeps its holder, so the
        // five thumbnails are not rebound to another row's views.
        if(position == 0) {
            if (bucketView == null) {
                bucketView = TuApplication.getInstance().getLayoutInflater((Context) null).inflate(R.layout.cell_system_bucket, parent, false);
                holder = new ViewBucketHolder(bucketView);
                bucketView.setTag(holder);
            } else {
                holder = (ViewBucketHolder)bucketView.getTag();
            }
            // An array lets the photo loop fill slot i for the i-th recent photo.
            ImageView[] holders = {((ViewBucketHolder) holder).image1,
                    ((ViewBucketHolder) holder).image2,
                    ((ViewBucketHolder) holder).image3,
                    ((ViewBucketHolder) holder).image4,
                    ((ViewBucketHolder) holder).image5
            };
            int i=0;
            for(NativePhoto photo : (List<NativePhoto>)photos) {
                // A non-empty original path means a local file. The processed image path is
                // preferred, with the original as fallback when that file is missing. An empty
                // original path means the thumbnail is fetched from the server by actual id.
                if (photo.getOriginalPath().length() > 0) {
                    String thubnailLink = "file:///"+photo.getImagePath();
                    if (!FileUtils.fileExists(photo.getImagePath())) {
                        //File not exist, use source path
                        thubnailLink = "file:///" + photo.getOriginalPath();
                    }
                    int orientation = photo.getOrientation();
                    // Photos of type 2 are displayed with rotation 0 whatever their stored
                    // orientation.
                    if (photo.getType() == 2) {
                        orientation = 0;
                    }

                    // A load starts only when the slot's tag is null or differs from the link,
                    // compared case-insensitively, so rebinding the same photo does not restart
                    // its load.
                    String tagStr = (String)holders[i].getTag();
                    if (tagStr == null || (!tagStr.equalsIgnoreCase(thubnailLink))) {
                        ImageLoader.getInstance().displayImage(thubnailLink, holders[i], RotateBitmapProcessor.withRotation(displayOptions, orientation), new PhotoLoadListener(this));
                    }
                } else {
                    //Use server link to load
                    String imageLink = ServerUrls.getThumbnailDefaultUrl(photo.getActualID());
                    String tagStr = (String)holders[i].getTag();
                    if (tagStr == null || (!tagStr.equalsIgnoreCase(imageLink))) {
                        ImageLoader.getInstance().displayImage(imageLink, holders[i], displayOptions, new PhotoLoadListener(this));
                    }

                }
                // The slot index advances for every photo, whichever branch loaded it.
                ++i;
            }
            // Slots past the last photo are reset; e.g. with three photos, slots 3 and 4 get the
            // placeholder and an empty tag. An empty tag never matches a real link, so a photo
            // that later lands in that slot is loaded.
            for(int j=i; j<5; ++j) {
                holders[j].setTag("");
                holders[j].setImageResource(R.drawable.pic_default);
            }

            // The prompt shows only when the current user's delete flag plus privacy level is
            // above zero and at least one new image exists. For example, values 0 and 1 with four
            // new images show the prompt formatted with 4; otherwise it is hidden.
            if (TuApplication.getInstance().getCurrentUser().getDeleteFlag() + TuApplication.getInstance().getCurrentUser().getPrivacyLevel() > 0) {
                if (newImageCount > 0) {
                    String promptInfo = context.getString(R.string.scan_new_photo);
                    ((ViewBucketHolder) holder).newImagePrompt.setVisibility(View.VISIBLE);
                    ((ViewBucketHolder) holder).newImagePrompt.setText(String.format(promptInfo, newImageCount));
                } else {
                    ((ViewBucketHolder) holder).newImagePrompt.setVisibility(View.GONE);
                }
            }else {
                ((ViewBucketHolder) holder).newImagePrompt.setVisibility(View.GONE);
            }
            // The format takes the synced count first and the total count second.
            String strInfo = context.getString(R.string.scan_total_photo);
            ((ViewBucketHolder) holder).imageInfo.setText(String.format(strInfo, syncedCount, totalCount));

            convertView = bucketView;
        } else {
            // Album rows use position minus one, matching getItem.
            Album album = (Album)albums.get(position-1);
            // Album id 1007 gets the single add-album cell instead of a pager.
            if (album.getAlbumId() == 1007){
                if (convertView == null) {
                    convertView = TuApplication.getInstance().getLayoutInflater((Context) null).inflate(R.layout.cell_album_default, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }else {
                    // A recycled view tagged with the bucket holder or with a page list (a pager)
                    // cannot host this cell, so a new one is inflated; only a ViewHolder tag is
                    // reused.
                    Object viewTag = convertView.getTag();
                    if ((viewTag instanceof ViewBucketHolder) || (viewTag instanceof List)) {
                        convertView = TuApplication.getInstance().getLayoutInflater((Context) null).inflate(R.layout.cell_album_default, parent, false);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                    }else {
                        holder = (ViewHolder) viewTag;
                    }
                }
                ((ViewHolder)holder).albumName.setText(album.getName());
                // Only id 1007 reaches this switch, so the cover is always the add-album drawable.
                int img = 0;
                switch (album.getAlbumId().intValue()){
                    case 1007:
                        img = R.drawable.add_album_button;
                        break;
                    default:
                        break;
                }
                ((ViewHolder)holder).albumCover.setImageResource(img);
                ((ViewHolder)holder).holder.setOnClickListener(new CreateAlbumClickListener(this, album));
            }else {
                // Builds a pager 120dp high, converted to pixels, holding two page views: the
                // fragment1 layout and the album card. The page list is kept in the pager's tag
                // for later rebinding.
                if (convertView == null) {
                    //first time to load the view
                    MyViewPager viewPager = new MyViewPager(context);
                    convertView = viewPager;
                    int iHeight = CommonUtils.dpToPx(context, 120.0F);
                    android.widget.AbsListView.LayoutParams pageLP = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, iHeight);
                    viewPager.setLayoutParams(pageLP);

                    // The pages are inflated without a parent because ViewListPagerAdapter adds
                    // them to the pager later.
                    View fragment1 = inflater.inflate(R.layout.fragment1, null);
                    View fragment2= inflater.inflate(R.layout.cell_album, null);
                    List fragMents = new ArrayList<View>();
                    fragMents.add(fragment1);
                    fragMents.add(fragment2);
                    viewPager.setTag(fragMents);
                } else {
                    Object viewTag = convertView.getTag();
                    // A recycled view whose tag is not a List, such as the bucket view or an
                    // add-album cell, is replaced by a fresh pager built the same way.
                    if (!(viewTag instanceof List)) {
                        MyViewPager viewPager = new MyViewPager(context);
                        convertView = viewPager;
                        int iHeight = CommonUtils.dpToPx(context, 120.0F);
                        android.widget.AbsListView.LayoutParams pageLP = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, iHeight);
                        viewPager.setLayoutParams(pageLP);

                        View fragment1 = inflater.inflate(R.layout.fragment1, null);
                        View fragment2= inflater.inflate(R.layout.cell_album, null);
                        List fragMents = new ArrayList<View>();
                        fragMents.add(fragment1);
                        fragMents.add(fragment2);
                        viewPager.setTag(fragMents);
                    }
                }

                // Here convertView is always a pager whose tag holds the two pages, and index 1 is
                // the album card.
                MyViewPager myPager = (MyViewPager) convertView;
                List fragMents = (List)myPager.getTag();
                View groupView = (View)fragMents.get(1);

                TextView albumText = (TextView)groupView.findViewById(R.id.cell_album_albumname);
                albumText.setText(album.getName());

                // The count is hidden when zero and otherwise shown in parentheses, e.g. 7 becomes
                // "(7)".
                if (album.getPhotoCount() == 0) {
                    groupView.findViewById(R.id.cell_album_count).setVisibility(View.GONE);
                } else {
                    groupView.findViewById(R.id.cell_album_count).setVisibility(View.VISIBLE);
                    TextView photoCount = (TextView)groupView.findViewById(R.id.cell_album_count);
                    photoCount.setText("(" + album.getPhotoCount() + ")");
                }

                // A latest photo id of 0 means no cover: the time line is hidden and the
                // placeholder is shown. The tag is cleared so a cover that appears later is not
                // skipped by the tag check.
                if (album.getLatestPhotoId() == 0) {
                    groupView.findViewById(R.id.cell_album_createtime).setVisibility(View.GONE);
                    ((ImageView)groupView.findViewById(R.id.cell_album_photo)).setImageResource(R.drawable.pic_default);
                    ((ImageView)groupView.findViewById(R.id.cell_album_photo)).setTag(null);
                } else {
                    // The createtime line displays the album's getShareUrl value as text.
                    String createTime = album.getShareUrl();
                    groupView.findViewById(R.id.cell_album_createtime).setVisibility(View.VISIBLE);
                    TextView createText = (TextView)groupView.findViewById(R.id.cell_album_createtime);
                    createText.setText(createTime);
                    ImageView photoView = (ImageView)groupView.findViewById(R.id.cell_album_photo);

                    String photoLink = ServerUrls.getThumbnailUrl(album.getLatestPhotoId());
                    String tag = (String)photoView.getTag();
                    // Same tag check as the bucket thumbnails: an unchanged link does not restart
                    // the load.
                    if (tag == null || !tag.equalsIgnoreCase(photoLink)) {
                        ImageLoader.getInstance().displayImage(photoLink, photoView, displayOptions, new PhotoLoadListener(this));
                    }
                }

                // Visibility 0 hides the type icon and shows the info prefix followed by the owner
                // name. Any other value shows the group icon and uses getCoverUrl as the info
                // text.
                if (album.getVisibility() == 0) {
                    groupView.findViewById(R.id.cell_album_type).setVisibility(View.GONE);
                    String userName = album.getOwnerName();
                    String infoTxt = parent.getContext().getString(R.string.album_cell_info);
                    infoTxt += userName;
                    ((TextView) groupView.findViewById(R.id.cell_album_info)).setText(infoTxt);
                } else {
                    groupView.findViewById(R.id.cell_album_type).setVisibility(View.VISIBLE);
                    ((ImageView)groupView.findViewById(R.id.cell_album_type)).setImageResource(R.drawable.album_type_group);
                    ((TextView)groupView.findViewById(R.id.cell_album_info)).setText(album.getCoverUrl());
                }

                // A value of 0 hides the badge with INVISIBLE, which keeps its layout space; any
                // other value is shown as decimal text.
                if (album.getLastAccessTime() == 0) {
                    groupView.findViewById(R.id.cell_album_newimagecount).setVisibility(View.INVISIBLE);
                } else {
                    groupView.findViewById(R.id.cell_album_newimagecount).setVisibility(View.VISIBLE);
                    TextView imageCount = (TextView)groupView.findViewById(R.id.cell_album_newimagecount);
                    imageCount.setText(String.valueOf(album.getLastAccessTime()));
                }

                // The mute icon appears when either the comment or the image notification flag
                // equals 1.
                if (album.getNoNotiComment() == 1 || album.getNoNotiImage() == 1) {
                    groupView.findViewById(R.id.cell_album_mute).setVisibility(View.VISIBLE);
                } else {
                    groupView.findViewById(R.id.cell_album_mute).setVisibility(View.GONE);
                }

                // The card's click listener is rebuilt on every bind so it targets the current
                // album.
                groupView.setOnClickListener(new AlbumCameraClickListener(this, album));

                // A new PagerAdapter is set on every bind because the pager may be recycled from
                // another album. It must precede setCurrentItem, which opens the card page and
                // leaves page 0 reachable by swiping.
                myPager.setAdapter(new ViewListPagerAdapter(fragMents));
                myPager.setCurrentItem(1);
                // Replaces any listener left from the pager's previous album, so page changes
                // report the current one.
                myPager.setOnPageChangeListener(new AlbumPageChangeListener(this, album));
            }
        }
        return convertView;
    }

    /**
     * Common type that lets getView hold either holder kind in one variable.
     */
    static class BaseViewHolder {
    }

    static class ViewHolder extends BaseViewHolder{
        @Bind(R.id.cell_album_holder) View holder;
        @Bind(R.id.cell_album_albumname) TextView albumName;
        @Bind(R.id.cell_album_photo) RoundedImageView albumCover;

        public ViewHolder(View albumItem) {
            ButterKnife.bind(this, albumItem);
        }

    }

    static class ViewBucketHolder extends BaseViewHolder{
        @Bind(R.id.bucket_holder) View holder;
        @Bind(R.id.cell_album_photo1) ImageView image1;
        @Bind(R.id.cell_album_photo2) ImageView image2;
        @Bind(R.id.cell_album_photo3) ImageView image3;
        @Bind(R.id.cell_album_photo4) ImageView image4;
        @Bind(R.id.cell_album_photo5) ImageView image5;
        @Bind(R.id.new_image_prompt) TextView newImagePrompt;
        @Bind(R.id.new_image_info) TextView imageInfo;

        public ViewBucketHolder(View bucketItem) {
            ButterKnife.bind(this, bucketItem);
        }


        @OnClick(R.id.bucket_holder)
        void onClicked(View view) {
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent( BusEvent.EventType.ENTER_SYSTEM_BUCKET));
        }
    }


    /**
     * Serves a fixed list of already-inflated views as pager pages; each page object is the view
     * itself.
     */
    class ViewListPagerAdapter extends android.support.v4.view.PagerAdapter {

        private List pages;

        public ViewListPagerAdapter(List pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A view can have only one parent, so a page still attached somewhere is removed
            // before addView, which would otherwise throw IllegalStateException.
            ViewGroup parent = (ViewGroup)((View)pages.get(position)).getParent();
            if (parent != null) {
                parent.removeView((View) pages.get(position));
            }
            ((ViewPager)container).addView((View)pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return (container == object);
        }

        /**
         * The page is found by position in the list rather than through the passed object.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)this.pages.get(position));
        }

    }

}
