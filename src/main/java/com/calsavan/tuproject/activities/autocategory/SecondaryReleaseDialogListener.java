/*
 * Click handler for the release prompt button that opens a confirmation dialog showing the given
 * message. Confirming it through ReleaseDialogDisableListener starts a storage release with
 * release set to false.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;
import android.view.Window;

import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.www.R;

class SecondaryReleaseDialogListener implements View.OnClickListener {
  final SystemPhotoFragment fragment;
  final String message;

  SecondaryReleaseDialogListener(SystemPhotoFragment fragment, String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override public void onClick(View view) {
    final PromptDialog dialog = new PromptDialog(fragment.getActivity(), R.style.TANCStyle, fragment.getString(R.string.bucket_image_release_dlg_caption),
        message,
        fragment.getString(R.string.bucket_image_release_dlg_cancel), fragment.getString(R.string.bucket_image_release_dlg_ok),
        R.layout.dialog_releasestorage);
    // The listener is given the dialog itself so that either button can dismiss it.
    dialog.setListener(new ReleaseDialogDisableListener(this, dialog));
    // Requested before show() so that the dialog appears without a title bar.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.show();
  }
}
