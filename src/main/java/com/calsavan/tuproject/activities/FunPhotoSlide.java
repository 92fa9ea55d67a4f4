/*
 * Plays a full-screen slideshow, with the screen kept on, of images that are currently in the
 * image loader's memory cache. onCreate collects up to 100 cache keys containing "type=0" and
 * hands them, with two ImageViews, to SlideshowPlayer. If no key matches, it shows a toast and
 * finishes instead.
 */
package com.calsavan.tuproject.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.utils.SlideshowPlayer;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;

public class FunPhotoSlide extends TuBaseActivity {

    private ImageView firstImageView;
    private ImageView secondImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide);

        firstImageView = (ImageView) findViewById(R.id.iv_main1);
        secondImageView = (ImageView) findViewById(R.id.iv_main2);

        ContentManager.getInstance().countAllContents();
        ArrayList<String> arrayList = new ArrayList<>();

        int num = 0;
        Collection<String> urls = ImageLoader.getInstance().getMemoryCache().keys();
        for (String url : urls) {
            String url_ = (String) url;
            // Keys without "type=0" are skipped before counting, so only matching keys count
            // toward the limit.
            if (!url_.contains("type=0")) {
                continue;
            } else {
                ++num;
            }

            // num is raised before this check, so the 101st match breaks out before it is added.
            // At most 100 URLs are kept, in the order the cache returns its keys.
            if (num > 100) {
                break;
            }

            arrayList.add(url_);
        }

        if (arrayList.size() == 0) {
            ToastUtils.show(getString(R.string.fun_slide_nophotos), this);
            finish();
        } else {
            // The second view is passed before the first; SlideshowPlayer decides how the two
            // alternate.
            SlideshowPlayer player = new SlideshowPlayer(this, arrayList,
                    secondImageView, firstImageView);
            player.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
