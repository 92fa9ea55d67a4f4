/*
 * Passes a cancel click to the PromptDialog's listener as onCancel; the dialog stays open unless
 * the listener dismisses it.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class PromptCancelListener implements View.OnClickListener {
      final PromptDialog dialog;

      PromptCancelListener(PromptDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.listener.onCancel();
        }
    }
