/*
 * Starts a RegisterTask with activity.newAvatar, phoneNumber, regCode and password plus a
 * nickname. The nickname is fixed at construction; the activity fields are read when run executes.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.task.RegisterTask;

class SetNicknameUploadRunnable implements Runnable {
  final SetNicknameActivity activity;

  final String nickname;

  SetNicknameUploadRunnable(SetNicknameActivity activity, String nickname) {
    this.activity = activity;
    this.nickname = nickname;
  }

  @Override
  public void run() {
    (new RegisterTask(activity)).startTask(activity.newAvatar, activity.phoneNumber, activity.regCode, activity.password, nickname);
  }
}
