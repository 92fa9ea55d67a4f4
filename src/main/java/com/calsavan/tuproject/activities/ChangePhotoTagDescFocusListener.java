/*
 * Turns text typed into ChangePhotoTagActivity's photo_desc field into selected tags as focus
 * moves onto and off the field. On focus gain, an empty field is made focusable, focus is
 * requested and the soft keyboard toggled. An invalid entry shows the tag_limit toast. A valid one
 * is selected, the field is cleared and focus is requested again. On focus loss, a non-empty valid
 * entry is selected and cleared, and an invalid one is left in place without a toast.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

class ChangePhotoTagDescFocusListener implements View.OnFocusChangeListener {
  final ChangePhotoTagActivity activity;

  ChangePhotoTagDescFocusListener(ChangePhotoTagActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(android.view.View view, boolean hasFocus) {
    if (hasFocus) {
      // The text is trimmed, so an entry of only spaces counts as empty.
      String str = this.activity.photo_desc.getText().toString().trim();
      if (str.length() == 0) {
        this.activity.photo_desc.setFocusable(true);
        this.activity.photo_desc.setFocusableInTouchMode(true);
        this.activity.photo_desc.requestFocus();
        this.activity.photo_desc.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager)
            this.activity.photo_desc.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips keyboard visibility rather than forcing it open, with
        // HIDE_NOT_ALWAYS as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      } else if (!this.activity.isValidTag(str)) {
        ToastUtils.show(this.activity.getString(R.string.tag_limit), this.activity);
      } else {
        this.activity.selectTag(str);
        this.activity.photo_desc.setText("");
        this.activity.photo_desc.setFocusable(true);
        this.activity.photo_desc.setFocusableInTouchMode(true);
        this.activity.photo_desc.requestFocus();
        this.activity.photo_desc.requestFocusFromTouch();
      }
    } else {
      String str = this.activity.photo_desc.getText().toString().trim();
      if (str.length() > 0 && this.activity.isValidTag(str)) {
        this.activity.selectTag(str);
        this.activity.photo_desc.setText("");
      }
    }
  }
}
