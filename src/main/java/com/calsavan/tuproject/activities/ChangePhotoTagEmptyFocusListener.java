/*
 * Holds a ChangePhotoTagActivity reference and receives focus-change callbacks, leaving the view
 * and the activity as they are.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

class ChangePhotoTagEmptyFocusListener implements View.OnFocusChangeListener {
  final ChangePhotoTagActivity activity;

  ChangePhotoTagEmptyFocusListener(ChangePhotoTagActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(android.view.View view, boolean hasFocus) {

  }
}
