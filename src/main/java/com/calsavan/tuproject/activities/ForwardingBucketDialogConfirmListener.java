/*
 * Confirm callback for a ForwardDialog that calls finishWithAlbum with the album id captured at
 * construction, then dismisses the dialog.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.ForwardDialog;

class ForwardingBucketDialogConfirmListener implements ForwardDialog.ForwardListener {
  final ForwardingBucketActivity activity;

  final long albumId;

  final ForwardDialog dialog;

  ForwardingBucketDialogConfirmListener(ForwardingBucketActivity activity, long albumId, ForwardDialog dialog) {
    this.activity = activity;
    this.albumId = albumId;
    this.dialog = dialog;
  }

  @Override
  public void onConfirm() {
    // The activity call comes first and the dismiss second, in that order.
    this.activity.finishWithAlbum(albumId);
    dialog.dismiss();
  }
}
