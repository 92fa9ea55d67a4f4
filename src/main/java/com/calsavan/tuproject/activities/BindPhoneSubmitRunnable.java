/*
 * Registration step for BindPhoneAnePwdActivity run as a Runnable: it sets two fields on the
 * activity's user, then starts a RegisterTask with the activity's photo and user.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.task.RegisterTask;

class BindPhoneSubmitRunnable implements Runnable {
    final BindPhoneAnePwdActivity activity;

    BindPhoneSubmitRunnable(BindPhoneAnePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both fields are written before the task is created, so startTask receives the user with
        // these values.
        this.activity.user.setNumber("0000");
        this.activity.user.setAvatarUrl("0");
        RegisterTask task = new RegisterTask(this.activity);
        task.startTask(this.activity.photo, this.activity.user);
    }
}
