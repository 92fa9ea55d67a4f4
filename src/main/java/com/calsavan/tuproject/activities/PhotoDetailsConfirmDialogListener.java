/*
 * On the dialog's confirm button, closes the dialog with its animation and then asks the photo
 * details activity, reached through the tag long-click listener, to remove the tag given as value.
 */
package com.calsavan.tuproject.activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

class PhotoDetailsConfirmDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final PhotoDetailsActivity.TagLongClickListener holder;
    final String value;

    PhotoDetailsConfirmDialogListener(PhotoDetailsActivity.TagLongClickListener holder, String value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        holder.activity.removeTag(value);
    }
}
