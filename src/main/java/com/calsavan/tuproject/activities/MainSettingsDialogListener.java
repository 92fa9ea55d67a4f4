/*
 * Answers the two buttons of an album member dialog shown by the main activity: confirm opens the
 * general settings screen, cancel does nothing more, and both dismiss the dialog.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;

class MainSettingsDialogListener implements AlbumMemberDialog.AlbumMemberDialogCallback {
    final MainActivity activity;
    final AlbumMemberDialog dialog;

    MainSettingsDialogListener(MainActivity activity, AlbumMemberDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, GeneralSettingActivity.class);
        activity.startActivity(intent);
        // The dialog is dismissed only after the settings screen has been started.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
