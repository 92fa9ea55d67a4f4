/*
 * Cancel callback for the SweetAlertDialog opened from
 * ChangePhotoTagActivity.AllTagLongClickListener; it cancels the dialog and touches no tags.
 */
package com.calsavan.tuproject.activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

class TagDeleteCancelListener implements SweetAlertDialog.OnSweetClickListener {
  final ChangePhotoTagActivity.AllTagLongClickListener owner;

  TagDeleteCancelListener(ChangePhotoTagActivity.AllTagLongClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(SweetAlertDialog dialog) {
    dialog.cancel();
  }
}
