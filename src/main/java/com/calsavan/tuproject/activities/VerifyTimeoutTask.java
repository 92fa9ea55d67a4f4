/*
 * Runs on the Timer's background thread and posts a what=1000 Message to activity.uiHandler. The
 * work then happens on that handler's thread instead of the Timer thread.
 */
package com.calsavan.tuproject.activities;

import android.os.Message;

import java.util.TimerTask;

class VerifyTimeoutTask extends TimerTask {
  final VerifyPhoneCodeActivity activity;

  VerifyTimeoutTask(VerifyPhoneCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Message message = new Message();
    message.what = 1000;
    activity.uiHandler.sendMessage(message);
  }
}
