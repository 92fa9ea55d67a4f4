/*
 * Starts a new AvatarUploadTask for SetNicknameActivity with activity.newAvatar. The field is read
 * when run executes, not when the runnable is built.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.task.AvatarUploadTask;

class SetNicknameLoadRunnable implements Runnable {
  final SetNicknameActivity activity;

  SetNicknameLoadRunnable(SetNicknameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    (new AvatarUploadTask(activity)).startTask(activity.newAvatar);
  }
}
