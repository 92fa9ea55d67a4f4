/*
 * Dismisses the first-time image prompt: it clears the firstTimeForImage flag, hides the prompt
 * bar, then re-evaluates the release prompt.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;

import com.calsavan.tuproject.app.TuApplication;

class PromptDismissListener implements View.OnClickListener {
  final SystemPhotoFragment fragment;

  PromptDismissListener(SystemPhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    TuApplication.getInstance().disableFlag("firstTimeForImage");
    fragment.hidePromptBar();
    // Must come after disableFlag, because updateReleasePrompt acts only when firstTimeForImage is
    // off, so the bar may reappear at once as a release prompt.
    fragment.updateReleasePrompt();
  }
}
