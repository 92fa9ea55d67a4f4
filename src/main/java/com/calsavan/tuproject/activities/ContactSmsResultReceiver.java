/*
 * Broadcast receiver that reports an SMS send result for ContactActivity. It reads the result code
 * set on the broadcast: Activity.RESULT_OK shows the send_sms_succ toast, and any other code shows
 * send_sms_failed.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

class ContactSmsResultReceiver extends BroadcastReceiver {
  final ContactActivity activity;

  ContactSmsResultReceiver(ContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    switch (getResultCode()) {
      case Activity.RESULT_OK:
        ToastUtils.show(this.activity.getString(R.string.send_sms_succ), this.activity);
        break;
      default:
        ToastUtils.show(this.activity.getString(R.string.send_sms_failed), this.activity);
        break;
    }
  }
}
