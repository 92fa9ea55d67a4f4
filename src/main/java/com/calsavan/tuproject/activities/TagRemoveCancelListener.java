/*
 * Cancel callback for the SweetAlertDialog opened from
 * ChangePhotoTagActivity.SelectedTagLongClickListener; it cancels the dialog and leaves the
 * selection unchanged.
 */
package com.calsavan.tuproject.activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

class TagRemoveCancelListener implements SweetAlertDialog.OnSweetClickListener {
  final ChangePhotoTagActivity.SelectedTagLongClickListener owner;

  TagRemoveCancelListener(ChangePhotoTagActivity.SelectedTagLongClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(SweetAlertDialog dialog) {
    dialog.cancel();
  }
}
