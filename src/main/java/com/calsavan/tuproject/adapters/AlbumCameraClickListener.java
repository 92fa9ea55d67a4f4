/*
 * Handles a click on an album's camera entry: it records an analytics event, then either shows a
 * low-storage dialog or opens AlbumActivity for this album. The dialog gets a
 * CameraPermissionDialogListener that holds this listener, so the dialog's buttons can reach the
 * adapter's context.
 */
package com.calsavan.tuproject.adapters;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.calsavan.tuproject.activities.AlbumActivity;
import com.calsavan.tuproject.activities.AlbumMemberDialog;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.www.R;

class AlbumCameraClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final Album album;

    AlbumCameraClickListener(AlbumAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "AlbumTabPageCameraClicked");
        Logger.log("tuproject", "111111");
        if (!StoragePaths.hasEnoughSpace()) {
            // The no_storage string is a format pattern, and 100L fills its placeholder before the
            // text is handed to the dialog.
            String dialogContent = String.format(adapter.context.getString(R.string.no_storage), 100L);
            AlbumMemberDialog m = new AlbumMemberDialog(adapter.context, dialogContent);
            m.setCallback(new CameraPermissionDialogListener(this, m));
            // requestWindowFeature has to run before show(), because Android rejects window
            // features once the dialog's content has been set.
            m.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉Dialog标题栏
            m.show();
        } else {
            Intent intent = new Intent(adapter.context, AlbumActivity.class);
            intent.putExtra("albumID", album.getAlbumId());
            // openCamera is false here, while the swipe path in AlbumPageChangeListener passes
            // true for the same activity.
            intent.putExtra("openCamera", false);
            adapter.context.startActivity(intent);
        }
    }
}
