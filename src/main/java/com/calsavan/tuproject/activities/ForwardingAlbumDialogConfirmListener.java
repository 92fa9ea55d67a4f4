/*
 * Confirm callback for a ForwardDialog that adds photos to the album whose id was captured at
 * construction, then dismisses the dialog.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.ForwardDialog;

class ForwardingAlbumDialogConfirmListener implements ForwardDialog.ForwardListener {
  final ForwardingAlbumActivity activity;

  final long albumId;

  final ForwardDialog dialog;

  ForwardingAlbumDialogConfirmListener(ForwardingAlbumActivity activity, long albumId, ForwardDialog dialog) {
    this.activity = activity;
    this.albumId = albumId;
    this.dialog = dialog;
  }

  @Override
  public void onConfirm() {
    // The album id is fixed when the listener is made, so each dialog confirms for one album.
    this.activity.addPhotosToAlbum(albumId);
    dialog.dismiss();
  }
}
