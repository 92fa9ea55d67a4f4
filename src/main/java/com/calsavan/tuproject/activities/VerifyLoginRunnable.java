/*
 * Runs a BindPhoneTask with the user id, number, regCode and password, all read from the activity
 * at run time. activity.user must be non-null by then.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.task.BindPhoneTask;

class VerifyLoginRunnable implements Runnable {
  final VerifyPhoneCodeActivity activity;

  VerifyLoginRunnable(VerifyPhoneCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    (new BindPhoneTask(activity)).executeTask(activity.user.getUserId(), activity.number, activity.regCode, activity.password);
  }
}
