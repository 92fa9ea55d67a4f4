/*
 * Handles clickbtn: calls the callback's onConfirm, then dismisses the dialog, so it closes even
 * if the callback does not close it.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

class AlbumMemberDialogClickListener implements View.OnClickListener {
    final AlbumMemberDialog dialog;

    AlbumMemberDialogClickListener(final AlbumMemberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callback.onConfirm();
        dialog.dismiss();
    }
}
