/*
 * Logs the wheel's current item and stores it in activity.ageIndex only once scrolling finishes,
 * so positions passed mid-scroll are never recorded. Scroll start is ignored.
 */
package com.calsavan.tuproject.activities;

import android.util.Log;

import evsalio.OnWheelScrollListener;
import evsalio.WheelView;

class WheelFirstScrollListener implements OnWheelScrollListener {
  final WheelBasedActivity activity;

  WheelFirstScrollListener(WheelBasedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollingStarted(WheelView wheel) {
  }

  @Override
  public void onScrollingFinished(WheelView wheel) {
    Log.i("onScrollingFinished", wheel.getCurrentItem() + "");
    activity.ageIndex = wheel.getCurrentItem();
  }
}
