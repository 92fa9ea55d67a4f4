/*
 * Starts a RegisterTask with VerifyPhoneCodeActivity's photo and user. Both fields are read when
 * run executes, not when the runnable is created.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.task.RegisterTask;

class VerifyRequestRunnable implements Runnable {
  final VerifyPhoneCodeActivity activity;

  VerifyRequestRunnable(VerifyPhoneCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    (new RegisterTask(activity)).startTask(activity.photo, activity.user);
  }
}
