/*
 * Shows one page of the photo browser: a zoomable image through PhotoViewAttacher, plus a
 * VideoView and play button when the item has a video. A factory method packs the URLs, rotation
 * and size into the arguments, and onCreate reads them back. onCreateView wires the views and
 * listeners and registers on the default EventBus, and onActivityCreated calls loadImage once the
 * views exist. Local files load with a rotation processor, while remote images first show a cached
 * thumbnail as a placeholder. A STOP_VIDEO_PLAYBACK bus event or onPause returns a video page to
 * its still image.
 */
package com.calsavan.photobrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.AsyncImageLoader;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.RotateBitmapProcessor;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import com.nostra13.universalimageloader.utils.IoUtils;

public class ImageDetailFragment extends Fragment {
    private String url;
    private String thumbUrl;
    ImageView imageView;
    VideoView videoView;
    ImageButton playButton;
    ProgressBar loadingView;
    String videoUrl;
    /**
     * Shared by every instance; RGB_565 uses two bytes per pixel instead of four, and
     * resetViewBeforeLoading(false) keeps whatever placeholder loadImage set visible until the
     * full image arrives.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.pic_default)
            .showImageOnFail(R.drawable.pic_default)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(false)
            .build();
    PhotoViewAttacher photoViewAttacher;
    private MediaController mediaController;
    AsyncImageLoader helper;
    AsyncImageLoader.ImageLoadCallback transferListener = new TagMatchedImageListener(this);
    private int degree = 0;
    long size = 0;

    /**
     * Omits the degree argument, so onCreate's getInt returns 0 and local files are shown
     * unrotated.
     */
    public static ImageDetailFragment newInstance(String imageUrl, String thumbUrl, String videoUrl, long size) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("thumbUrl", thumbUrl);
        args.putString("videoUrl", videoUrl);
        args.putLong("size", size);
        f.setArguments(args);
        return f;
    }

    /**
     * Same as the other factory, but also stores a rotation in degrees, which loadImage applies
     * through RotateBitmapProcessor to local files only.
     */
    public static ImageDetailFragment newInstance(String imageUrl, String thumbUrl, int degree, String videoUrl, long size) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("thumbUrl", thumbUrl);
        args.putString("videoUrl", videoUrl);
        args.putInt("degree", degree);
        args.putLong("size", size);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new AsyncImageLoader();
        // Each value falls back to null or 0 when no arguments are set; loadImage needs url,
        // thumbUrl and videoUrl to be non-null, and an empty videoUrl or thumbUrl means the item
        // has none.
        url = getArguments() != null ? getArguments().getString("url") : null;
        thumbUrl = getArguments() != null ? getArguments().getString("thumbUrl") : null;
        degree = getArguments() != null ? getArguments().getInt("degree") : 0;
        videoUrl = getArguments() != null ? getArguments().getString("videoUrl") : null;
        size = getArguments() != null ? getArguments().getLong("size") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so bus events reach the fragment only
        // while its views exist.
        EventBus.getDefault().register(this);
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        playButton = (ImageButton) v.findViewById(R.id.play);
        videoView = (VideoView) v.findViewById(R.id.videoView);
        // The attacher adds pinch zoom to the ImageView, and the tap listener is set on the
        // attacher rather than on the view.
        photoViewAttacher = new PhotoViewAttacher(imageView);

        // The controller and the video view point at each other, so the on-screen controls drive
        // this VideoView.
        mediaController = new MediaController(getActivity());
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        videoView.requestFocus();

        photoViewAttacher.setOnViewTapListener(new PhotoViewTapListener(this));
        v.setOnTouchListener(new TouchToggleBarListener(this));
        loadingView = (ProgressBar) v.findViewById(R.id.loading);
        playButton.setOnClickListener(new VideoPlayClickListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadImage();
    }

    protected void loadImage() {
        // An empty videoUrl marks a plain photo, so the play button shows only for video items.
        if (videoUrl.length() > 0) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }

        if (url.startsWith("file://")) {
            String filePath = url.replace("file://", "");
            boolean isImageFile = FileUtils.fileExists(filePath);
            String imageUri;
            if (isImageFile) {
                imageView.setTag(filePath);
                imageUri = "file://" + filePath;
            } else {
                imageView.setTag(videoUrl);
                imageUri = "file://" + videoUrl;
            }
            try {
                // The rotation by degree comes from a processor built on the shared options; an
                // exception from displayImage is only printed and leaves the view unchanged.
                ImageLoader.getInstance().displayImage(imageUri, imageView, RotateBitmapProcessor.withRotation(displayOptions, degree), new ImageProgressListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Stays true unless a cached thumbnail bitmap was put on screen as a placeholder.
            boolean needToLoadFromNet = true;
            if (thumbUrl.length() > 0) {
                MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
                // The memory cache is checked first, and only the first matching bitmap is used.
                List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(thumbUrl, memoryCache);
                if (bitmaps.size() > 0) {
                    Bitmap bitmap = bitmaps.get(0);
                    imageView.setImageBitmap(bitmap);
                    needToLoadFromNet = false;
                } else {
                    // On a memory miss, the thumbnail's disk-cache file is decoded directly; a
                    // missing file or a null decode leaves needToLoadFromNet true.
                    File file = ImageLoader.getInstance().getDiskCache().get(thumbUrl);
                    if (file != null && FileUtils.fileExists(file.getAbsolutePath())) {
                        FileInputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(file.getAbsolutePath());
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            if (bitmap != null) {
                                needToLoadFromNet = false;
                                imageView.setImageBitmap(bitmap);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            IoUtils.closeSilently(inputStream);
                        }
                    }
                }
            }
            // No cached thumbnail was found, so the default picture stands in until the full image
            // loads.
            if (needToLoadFromNet) {
                imageView.setImageResource(R.drawable.pic_default);
            }
            // The full image loads in every case and replaces any thumbnail placeholder; on
            // failure the view shows pic_default, as displayOptions sets.
            ImageLoader.getInstance().displayImage(url, imageView, displayOptions, new ImageFailureProgressListener(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops any running video and restores the still image.
        resetVideoView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread; PageChangeListener posts STOP_VIDEO_PLAYBACK on
     * every page change, so each registered page resets its video.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.getType() == BusEvent.EventType.STOP_VIDEO_PLAYBACK) {
            resetVideoView();
        }
    }

    protected void resetVideoView() {
        // Does nothing for photo-only pages; otherwise it swaps the video back to the image and
        // play button, and stops playback only if it is running.
        if (videoUrl.length() > 0) {
            playButton.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        }
    }
}
