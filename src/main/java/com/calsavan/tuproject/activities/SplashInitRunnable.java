/*
 * Calls SplashActivity.showAd when run, so the ad display can be scheduled as a Runnable.
 */
package com.calsavan.tuproject.activities;

class SplashInitRunnable implements Runnable {
  final SplashActivity activity;

  SplashInitRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showAd();
  }
}
