/*
 * Cancels the sweet alert dialog whose button was pressed and does nothing more, leaving the
 * photo's tags as they are.
 */
package com.calsavan.tuproject.activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

class PhotoDetailsCancelDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final PhotoDetailsActivity.TagLongClickListener holder;

    PhotoDetailsCancelDialogListener(PhotoDetailsActivity.TagLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
    }
}
