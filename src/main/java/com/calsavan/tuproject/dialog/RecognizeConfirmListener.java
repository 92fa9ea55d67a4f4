/*
 * On a confirm click, reports the dialog's type and current selection to its listener, skipping
 * the call while selection is -1; the dialog stays open.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class RecognizeConfirmListener implements View.OnClickListener {
      final RecognizeWrongDialog dialog;

      RecognizeConfirmListener(RecognizeWrongDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          if (dialog.selection != -1) {
              dialog.listener.onChoose(dialog.type, dialog.selection);
            }
        }
    }
