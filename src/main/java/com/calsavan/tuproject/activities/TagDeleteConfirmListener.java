/*
 * Confirm callback for the SweetAlertDialog opened from AllTagLongClickListener: it dismisses the
 * dialog with its animation, then calls deleteTag for the captured tag on the owner's activity.
 */
package com.calsavan.tuproject.activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

class TagDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
  final ChangePhotoTagActivity.AllTagLongClickListener owner;
  final String tag;

  TagDeleteConfirmListener(ChangePhotoTagActivity.AllTagLongClickListener owner, String tag) {
    this.owner = owner;
    this.tag = tag;
  }

  @Override
  public void onClick(SweetAlertDialog dialog) {
    dialog.dismissWithAnimation();
    owner.activity.deleteTag(tag);
  }
}
