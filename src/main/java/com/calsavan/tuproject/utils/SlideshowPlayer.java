/*
 * Plays a slideshow of image URIs across two stacked ImageViews. start sets playing and calls
 * showNext, which shows the current photo on frontView with one of six random pan or zoom sets,
 * each with a fade-in, and posts message 1 after 4500 ms. SlideshowHandler then shows the next
 * photo on backView and posts message 2, which calls showNext again. Tapping either view toggles
 * play. The index, photos, playing flag, handler and animation sets are shared with
 * SlideshowHandler.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SlideshowPlayer implements View.OnClickListener {
    ImageView backView;
    ImageView frontView;
    private ScaleAnimation scaleAnim;
    private ScaleAnimation zoomOutAnim;
    AnimationSet zoomInSet;
    AnimationSet zoomOutSet;
    AnimationSet panRightSet;
    AnimationSet panUpSet;
    AnimationSet panDownSet;
    AnimationSet panLeftSet;
    private TranslateAnimation panUpAnim;
    private TranslateAnimation panLeftAnim;
    private AlphaAnimation fadeAnim;
    private TranslateAnimation panRightAnim;
    private ScaleAnimation zoomInAnim;
    private Animation panDownAnim;
    private Context context;

    /**
     * Copies the entries of photoList into photos, so later changes to the caller's list are not
     * seen.
     */
    public SlideshowPlayer(Context ctx, ArrayList<String> photoList, ImageView backView, ImageView frontView) {

        this.backView = backView;
        this.frontView = frontView;
        this.context = ctx;
        this.photos.addAll(photoList);
    }

    /**
     * Checked by showNext and both handler cases; clearing it ends the chain of delayed messages.
     */
    boolean playing = false;
    List<String> photos = new ArrayList<String>();

    /**
     * Removes pending messages so no further step fires; the following showNext only sets
     * listeners and rebuilds animations, leaving the current image showing.
     */
    public void stop(){
        playing = false;
        handler.removeCallbacksAndMessages(null);
        showNext();
    }

    public void start(){
        playing = true;
        showNext();
    }

    public void toggle(){
        if(playing)
            stop();
        else
            start();
    }

    /**
     * Position of the next photo to show; each view's step advances it by one and wraps it at the
     * list size.
     */
    int index = 0;

    /**
     * Bound to the Looper of the constructing thread, so view updates run there.
     */
    Handler handler = new Handler(new SlideshowHandler(this));

    final void showNext(){

        // Listeners are set on every call so a tap on either view always toggles.
        backView.setOnClickListener(this);
        frontView.setOnClickListener(this);
        if (index >= photos.size()) {
            index = 0;
        }
        initAnimations();
        // Same 1 to 6 pick as in SlideshowHandler.
        double anicount = Math.random() * 6 + 1;
        int i = Integer.parseInt(String.valueOf((int) anicount));

        if(playing) {

            frontView.bringToFront();
            String s = photos.get(index);

            backView.setBackgroundColor(0xFFFFFFFF);
            backView.setVisibility(View.INVISIBLE);
            Bitmap b =  ImageLoader.getInstance().getMemoryCache().get(s);
            if(b!=null)
                frontView.setImageBitmap(b);
            else{
                ImageLoader.getInstance().displayImage(s, frontView);
            }

            frontView.setVisibility(View.VISIBLE);

            index++;
            switch (i) {
                case 1:
                    frontView.setAnimation(zoomOutSet);
                    break;
                case 2:
                    frontView.setAnimation(zoomInSet);
                    break;
                case 3:
                    frontView.setAnimation(panRightSet);
                    break;
                case 4:
                    frontView.setAnimation(panUpSet);
                    break;
                case 5:
                    frontView.setAnimation(panLeftSet);
                    break;
                case 6:
                    frontView.setAnimation(panDownSet);

                    break;
            }

        }

        if(playing){
            // 4500 ms is shorter than the 5000 ms pan and zoom, so the next photo fades in while
            // the previous one is still moving.
            handler.sendEmptyMessageDelayed(1, 4500);
        }
        else {
            Log.e("TAG", "Init2()------>" + playing);
        }
    }

    /**
     * Recreates every Animation on each call; scaleAnim and fadeAnim are added to several sets at
     * once, and each set shares its interpolator.
     */
    final void initAnimations() {

        // fade animation (self animation)
        fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setDuration(2000);
        fadeAnim.setFillAfter(true);

        // zoom out animation (large to small)
        zoomOutAnim = new ScaleAnimation(1.6f, 1.2f, 1.6f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomOutAnim.setDuration(5000);
        zoomOutAnim.setFillAfter(true);

        // zome in animation (small to large)
        zoomInAnim = new ScaleAnimation(1.2f, 1.6f, 1.2f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnim.setDuration(5000);
        zoomInAnim.setFillAfter(true);

        // zoom in animation with fadein
        zoomInSet = new AnimationSet(true);
        zoomInSet.addAnimation(zoomInAnim);
        zoomInSet.addAnimation(fadeAnim);
        zoomInSet.setFillAfter(true);

        // zoom out animation with fadein
        zoomOutSet = new AnimationSet(true);
        zoomOutSet.addAnimation(zoomOutAnim);
        zoomOutSet.addAnimation(fadeAnim);
        zoomOutSet.setFillAfter(true);

        // scale for panning
        scaleAnim = new ScaleAnimation(1.5f, 1.5f, 1.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A constant 1.5x scale is added to all four pan sets, so the panned image stays enlarged.
        scaleAnim.setDuration(5000);
        scaleAnim.setFillAfter(true);

        // pan right animation
        panRightAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.05f,
                Animation.RELATIVE_TO_PARENT, 0.05f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // Moves from (0, +5%) to (+5%, 0) of the parent, that is right and up.
        panRightAnim.setDuration(5000);
        panRightAnim.setFillAfter(true);

        // pan right animation with scale & fadein
        panRightSet = new AnimationSet(true);
        panRightSet.addAnimation(panRightAnim);
        panRightSet.addAnimation(scaleAnim);
        panRightSet.addAnimation(fadeAnim);
        panRightSet.setFillAfter(true);

        // pan left animation
        panLeftAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.05f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.05f);
        // Moves from (+5%, 0) to (0, +5%) of the parent, that is left and down.
        panLeftAnim.setDuration(5000);
        panLeftAnim.setFillAfter(true);

        // pan left animation with scale & fadein
        panLeftSet = new AnimationSet(true);
        panLeftSet.addAnimation(panLeftAnim);
        panLeftSet.addAnimation(scaleAnim);
        panLeftSet.addAnimation(fadeAnim);
        panLeftSet.setFillAfter(true);

        // pan up animation
        panUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.05f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.05f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // Moves from (-5%, -5%) to (0, 0) of the parent, that is right and down.
        panUpAnim.setDuration(5000);
        panUpAnim.setFillAfter(true);

        // pan up animation with scale & fadein
        panUpSet = new AnimationSet(true);
        panUpSet.addAnimation(panUpAnim);
        panUpSet.addAnimation(scaleAnim);
        panUpSet.addAnimation(fadeAnim);
        panUpSet.setFillAfter(true);

        // pan down animation
        panDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.05f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.05f);
        // Moves from (0, 0) to (-5%, -5%) of the parent, that is left and up.
        panDownAnim.setDuration(5000);
        panDownAnim.setFillAfter(true);

        // pan down animation with scale & fadein
        panDownSet = new AnimationSet(true);
        panDownSet.addAnimation(panDownAnim);
        panDownSet.addAnimation(scaleAnim);
        panDownSet.addAnimation(fadeAnim);
        panDownSet.setFillAfter(true);
    }

    /**
     * A tap on either view toggles play the same way.
     */
    @Override
    public void onClick(View v) {
        if (v == backView) {
            toggle();
        }

        if (v == frontView) {
            toggle();
        }
    }

}
