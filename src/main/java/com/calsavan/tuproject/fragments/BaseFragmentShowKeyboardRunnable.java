/*
 * Opens the soft keyboard for the fragment's create_album_input field as a Runnable. It gets
 * InputMethodManager from that field's own context and passes no show flags.
 */
package com.calsavan.tuproject.fragments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class BaseFragmentShowKeyboardRunnable implements Runnable {
  final BaseFragment fragment;

  BaseFragmentShowKeyboardRunnable(BaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    InputMethodManager inputMethodManager = (InputMethodManager) fragment.create_album_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(fragment.create_album_input, 0);
  }
}
