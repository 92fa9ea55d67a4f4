/*
 * Click handler for the first checkbox of a RecognizeWrongDialog: it sets selection to 0 and
 * redraws both checkboxes, the same as tapping the first text.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class SelectFirstListener implements View.OnClickListener {
      final RecognizeWrongDialog dialog;

      SelectFirstListener(RecognizeWrongDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.selection = 0;
          dialog.updateCheckboxes();
        }
    }
