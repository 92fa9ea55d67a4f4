/*
 * Drives the resend cooldown. Each tick disables the resend control and shows the remaining
 * seconds; the last whole second, or onFinish, re-enables it and clears the label.
 */
package com.calsavan.tuproject.activities;

import android.os.CountDownTimer;

class VerifyResendCountDownTimer extends CountDownTimer {
  final VerifyPhoneCodeActivity activity;

  VerifyResendCountDownTimer(VerifyPhoneCodeActivity activity, long millisInFuture,
      long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  @Override
  public void onFinish() {
    // the last tick need not come at exactly one second left: the end re-enables the resend
    activity.reSendVerifyCode.setEnabled(true);
    activity.countDownTimer.setText("");
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Integer division floors, and the label subtracts one more. At 59,999 ms, time is 59 and the
    // label shows "58秒"; between 1,000 and 1,999 ms, time is 1 and resend is enabled again.
    int time = (int) (millisUntilFinished / 1000);

    activity.reSendVerifyCode.setEnabled(false);
    activity.countDownTimer.setText((time - 1) + "秒");
    if (time == 1) {
      activity.reSendVerifyCode.setEnabled(true);
      activity.countDownTimer.setText("");
    }
  }
}
