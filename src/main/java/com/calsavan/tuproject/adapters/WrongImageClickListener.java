/*
 * Opens the recognition-error dialog when a photo's wrong marker is tapped. The dialog gets the
 * adapter's context and bucket type plus the cancel and ok labels, and its choice goes to a
 * WrongTypeDialogListener that keeps this listener to reach the adapter and the photo.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.view.Window;

import com.calsavan.tuproject.dialog.RecognizeWrongDialog;
import com.calsavan.www.R;

class WrongImageClickListener implements View.OnClickListener {
  final BucketContentAdapter2 adapter;

  final com.calsavan.tuproject.database.NativePhoto item;

  WrongImageClickListener(BucketContentAdapter2 adapter,
      com.calsavan.tuproject.database.NativePhoto item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override public void onClick(View v){
    final RecognizeWrongDialog alertDlg = new RecognizeWrongDialog(
				adapter.context, R.style.TANCStyle, adapter.bucketType,
				v.getContext().getString(R.string.bucket_image_release_dlg_cancel),
				v.getContext().getString(R.string.bucket_image_release_dlg_ok));
		
		alertDlg.setListener(new WrongTypeDialogListener(this, alertDlg));
		
		// The no-title feature must be requested before show, because a window feature has to be
		// set before the dialog's content is created.
		alertDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDlg.show();
  }
}
