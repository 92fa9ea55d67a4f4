/*
 * Confirm callback for the SweetAlertDialog opened from SelectedTagLongClickListener. It dismisses
 * the dialog with animation and deselects the captured tag in the owner's activity. It then
 * toggles that same tag for the activity's contentId through TagContentManager.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.manager.TagContentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

class TagRemoveConfirmListener implements SweetAlertDialog.OnSweetClickListener {
  final ChangePhotoTagActivity.SelectedTagLongClickListener owner;
  final String tag;

  TagRemoveConfirmListener(ChangePhotoTagActivity.SelectedTagLongClickListener owner, String tag) {
    this.owner = owner;
    this.tag = tag;
  }

  @Override
  public void onClick(SweetAlertDialog dialog) {
    dialog.dismissWithAnimation();
    owner.activity.deselectTag(tag);
    TagContentManager.getInstance().toggleTag(owner.activity.contentId, tag);
  }
}
