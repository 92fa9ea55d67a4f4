/*
 * Message callback for SlideshowPlayer's handler. Message 1, sent by showNext, shows the next
 * photo on backView with a random animation and schedules message 2 after 4500 ms. Message 2 calls
 * showNext, so front and back views alternate every 4.5 s while playing. It reads and writes the
 * player's index, photos, playing flag and animation sets.
 */
package com.calsavan.tuproject.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

class SlideshowHandler implements Handler.Callback {

    final SlideshowPlayer owner;

    SlideshowHandler(SlideshowPlayer owner){
        this.owner = owner;
    }
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){
            case 1:{
                // Wraps back to the first photo after the last one.
                if(owner.index >= owner.photos.size()){
                    owner.index = 0;
                }
                // Rebuilds every animation so the chosen set starts fresh.
                owner.initAnimations();
                // Math.random() is in [0, 1), so the cast gives 1 to 6; e.g. 0.5 gives 4.0, cast
                // to 4, which selects panUpSet.
                double anicount = Math.random()*6 + 1;
                int i = Integer.parseInt(String.valueOf((int)anicount));


                if(owner.playing) {
                    // The back view comes forward while the front view is hidden and given a white
                    // background.
                    owner.backView.bringToFront();
                    String s = owner.photos.get(owner.index);

                    owner.frontView.setBackgroundColor(0xFFFFFFFF);
                    owner.frontView.setVisibility(View.INVISIBLE);

                    // The memory cache is keyed by the photo string; on a miss displayImage loads
                    // it asynchronously into the view.
                    Bitmap b =  ImageLoader.getInstance().getMemoryCache().get(s);
                    if(b!=null)
                        owner.backView.setImageBitmap(b);
                    else{
                        ImageLoader.getInstance().displayImage(s, owner.backView);
                    }

                    owner.backView.setVisibility(View.VISIBLE);

                    owner.index++;
                    switch (i){
                        case 1:
                            owner.backView.setAnimation(owner.zoomOutSet);
                            break;
                        case 2:
                            owner.backView.setAnimation(owner.zoomInSet);
                            break;
                        case 3:
                            owner.backView.setAnimation(owner.panRightSet);
                            break;
                        case 4:
                            owner.backView.setAnimation(owner.panUpSet);
                            break;
                        case 5:
                            owner.backView.setAnimation(owner.panLeftSet);
                            break;
                        case 6:
                            owner.backView.setAnimation(owner.panDownSet);

                            break;
                    }

                }

                if(owner.playing){
                    // Scheduling stops once playing is false.
                    owner.handler.sendEmptyMessageDelayed(2, 4500);
                }

                break;
            }

            case 2:{

                if(owner.playing){
                    owner.showNext();
                }
                break;
            }
        }

        // Returning false lets Handler call its own handleMessage, which does nothing for a plain
        // Handler.
        return false;
    }
}
