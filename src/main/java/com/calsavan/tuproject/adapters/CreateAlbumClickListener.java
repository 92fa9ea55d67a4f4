/*
 * Turns a click into a CREATE_ALBUM BusEvent on the default EventBus, carrying this album's type,
 * for any subscriber to act on. The adapter reference is held but not used here.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.event.BusEvent;

class CreateAlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final Album album;

    CreateAlbumClickListener(AlbumAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.CREATE_ALBUM, album.getType()));
    }
}
