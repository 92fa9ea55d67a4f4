/*
 * Passes a confirm click to the PromptDialog's listener as onConfirm; the dialog stays open unless
 * the listener dismisses it.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class PromptConfirmListener implements View.OnClickListener {
      final PromptDialog dialog;

      PromptConfirmListener(PromptDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.listener.onConfirm();
        }
    }
