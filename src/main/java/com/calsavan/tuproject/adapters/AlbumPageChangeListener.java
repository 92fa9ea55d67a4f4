/*
 * Watches the album tab's ViewPager. When page 0 becomes selected, it records an analytics event,
 * vibrates briefly and opens AlbumActivity for this album with openCamera set to true. Other
 * positions and both scroll callbacks do nothing.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;

import com.calsavan.tuproject.activities.AlbumActivity;
import com.calsavan.tuproject.database.Album;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
    final AlbumAdapter adapter;
    final Album album;

    AlbumPageChangeListener(AlbumAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    // Landing on the first page opens the camera for this album
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "AlbumTabPageCameraClicked");

            // The vibration lasts 50 milliseconds and runs just before the activity starts.
            Vibrator vibrator = (Vibrator) adapter.context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50L);

            Intent intent = new Intent(adapter.context, AlbumActivity.class);
            intent.putExtra("albumID", album.getAlbumId());
            intent.putExtra("openCamera", true);
            adapter.context.startActivity(intent);
        }
    }

    /**
     * Scroll state and offsets are ignored; only the final page selection matters.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
