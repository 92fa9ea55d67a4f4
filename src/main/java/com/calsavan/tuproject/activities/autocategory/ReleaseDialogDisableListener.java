/*
 * Handles the buttons of the dialog opened by SecondaryReleaseDialogListener. Confirm records an
 * analytics event with the photo type, closes the dialog, hides the prompt bar and starts a
 * release task with release set to false; cancel only closes the dialog.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.calsavan.tuproject.dialog.PromptDialog;

class ReleaseDialogDisableListener implements PromptDialog.PromptListener {
  final SecondaryReleaseDialogListener outer;
  final PromptDialog dialog;

  ReleaseDialogDisableListener(SecondaryReleaseDialogListener outer, PromptDialog dialog) {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override public void onConfirm() {
    Map<String, String> eventValue = new HashMap();
    // Concatenating with the empty string turns the int photo type into the string the event map
    // needs, e.g. 7 becomes "7".
    eventValue.put("type", "" + outer.fragment.photoType);
    com.umeng.analytics.MobclickAgent.onEvent(outer.fragment.getActivity(), "clickReleaseStorageBtn",
        eventValue);

    dialog.dismiss();

    outer.fragment.promptBar.setVisibility(View.GONE);
    outer.fragment.setReleaseStorage(false);
    // Redraws the grid so the header change from hiding the prompt bar is laid out.
    outer.fragment.photoAdapter.notifyDataSetChanged();
  }

  @Override public void onCancel() {
    dialog.dismiss();
  }
}
