/*
 * Callback for the low-storage dialog raised by AlbumCameraClickListener. Confirm opens
 * GeneralSettingActivity through the outer listener's adapter context and then dismisses the
 * dialog, while cancel only dismisses it.
 */
package com.calsavan.tuproject.adapters;

import android.content.Intent;

import com.calsavan.tuproject.activities.AlbumMemberDialog;
import com.calsavan.tuproject.activities.GeneralSettingActivity;

class CameraPermissionDialogListener implements AlbumMemberDialog.AlbumMemberDialogCallback {

    final AlbumCameraClickListener outer;
    final AlbumMemberDialog dialog;

    CameraPermissionDialogListener(AlbumCameraClickListener outer, AlbumMemberDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        Intent it = new Intent(outer.adapter.context, GeneralSettingActivity.class);
        outer.adapter.context.startActivity(it);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
