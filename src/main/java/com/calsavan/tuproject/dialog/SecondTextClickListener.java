/*
 * Click handler for the second description text of a RecognizeWrongDialog: it sets the dialog's
 * selection to 1 and redraws both checkboxes.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class SecondTextClickListener implements View.OnClickListener {
      final RecognizeWrongDialog dialog;

      SecondTextClickListener(RecognizeWrongDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.selection = 1;
          dialog.updateCheckboxes();
        }
    }
