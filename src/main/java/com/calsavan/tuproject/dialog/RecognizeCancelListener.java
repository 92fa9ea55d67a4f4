/*
 * Click handler that only dismisses its RecognizeWrongDialog; the RecognizeWrongListener is not
 * called, so no choice is reported.
 */
package com.calsavan.tuproject.dialog;

import android.view.View;

class RecognizeCancelListener implements View.OnClickListener {
      final RecognizeWrongDialog dialog;

      RecognizeCancelListener(RecognizeWrongDialog dialog) {
          this.dialog = dialog;
        }

      @Override
      public void onClick(View view) {
          dialog.dismiss();
        }
    }
