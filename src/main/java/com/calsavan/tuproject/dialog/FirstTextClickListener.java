/*
 * Click handler for the first description text of a RecognizeWrongDialog: it sets the dialog's
 * selection to 0 and redraws both checkboxes.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class FirstTextClickListener implements View.OnClickListener {
      final RecognizeWrongDialog dialog;

      FirstTextClickListener(RecognizeWrongDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.selection = 0;
          dialog.updateCheckboxes();
        }
    }
