/*
 * Click handler that calls onConfirm on the ForwardDialog's listener and then dismisses, so
 * onConfirm runs while the dialog still shows.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class ForwardSubmitListener implements View.OnClickListener {
      final ForwardDialog dialog;

      ForwardSubmitListener(ForwardDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View v) {
          dialog.listener.onConfirm();
          dialog.dismiss();
        }
    }
