/*
 * Click handler that calls onConfirm on the ForwardDialog's listener and leaves the dialog open;
 * setListener must have run before the click.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class ForwardConfirmListener implements View.OnClickListener {
      final ForwardDialog dialog;

      ForwardConfirmListener(ForwardDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.listener.onConfirm();
        }
    }
