/*
 * Click handler that only dismisses its ForwardDialog; the ForwardListener is not called, so a
 * cancel reports nothing back.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class ForwardCancelListener implements View.OnClickListener {
      final ForwardDialog dialog;

      ForwardCancelListener(ForwardDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.dismiss();
        }
    }
