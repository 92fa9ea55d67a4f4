/*
 * Click handler for the second checkbox of a RecognizeWrongDialog: it sets selection to 1 and
 * redraws both checkboxes, the same as tapping the second text.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class SelectSecondListener implements View.OnClickListener {
      final RecognizeWrongDialog dialog;

      SelectSecondListener(RecognizeWrongDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.selection = 1;
          dialog.updateCheckboxes();
        }
    }
