/*
 * Forwards a cancel-button press to the callback's onCancel; dismissing is left to the callback.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

class AlbumMemberDialogCancelListener implements View.OnClickListener {
    final AlbumMemberDialog dialog;

    AlbumMemberDialogCancelListener(final AlbumMemberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callback.onCancel();
    }
}
