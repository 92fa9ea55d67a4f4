/*
 * Forwards a confirm-button press to the callback's onConfirm; the dialog stays open unless the
 * callback dismisses it.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

class AlbumMemberDialogConfirmListener implements View.OnClickListener {
    final AlbumMemberDialog dialog;

    AlbumMemberDialogConfirmListener(final AlbumMemberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callback.onConfirm();
    }
}
