/*
 * Advances the splash ad countdown by one step. It bumps activity.adClickState, enters the app
 * once the value passes 5, and otherwise relabels the skip button and reposts
 * activity.adCountdownRunnable after 1000 ms.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.www.R;

class SplashCountdownRunnable implements Runnable {
  final SplashActivity activity;

  SplashCountdownRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Removing any queued adCountdownRunnable before the repost keeps this path from stacking
    // pending steps.
    activity.handler.removeCallbacks(activity.adCountdownRunnable);

    activity.adClickState++;

    if (activity.adClickState > 5) {
      activity.enterApp();
    } else {
      activity.adShown = true;
      // For example, state 1 shows "4s" and state 5 shows "0s". The next step makes it 6 and
      // enters the app.
      int i = 5 - activity.adClickState;
      if (i < 0) i = 0;
      activity.adTimeBtn.setText(i + "s " + activity.getString(R.string.ad_skip));

      activity.handler.postDelayed(activity.adCountdownRunnable, 1000);
    }
  }
}
