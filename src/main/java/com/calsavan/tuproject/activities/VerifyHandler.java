/*
 * Handles messages for the phone verification screen, where arg1 carries the event, arg2 the
 * result and obj extra data. Completed submits advance the activity and completed requests record
 * the send time; other messages either refresh the countdown or print a Throwable.
 */
package com.calsavan.tuproject.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calsavan.tuproject.utils.Logger;
import com.calsavan.www.R;

class VerifyHandler extends Handler {
  final VerifyPhoneCodeActivity activity;

  VerifyHandler(VerifyPhoneCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    int event = msg.arg1;
    int result = msg.arg2;
    Object data = msg.obj;
    Logger.log("event", "event=" + event);
    // result -1: completed; event 3: code submitted, event 2: code requested
    if (result == -1) {
      if (event == 3) {
        // TODO: 处理验证码验证通过的结果 done
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.verify_done), Toast.LENGTH_SHORT).show();
        activity.goToNextStep();
      } else if (event == 2) {
        // TODO 处理验证码请求已被接受的结果 done
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.verify_sent), Toast.LENGTH_SHORT).show();
        // lastSendTime is stamped in epoch milliseconds only on a completed event 2.
        activity.lastSendTime = System.currentTimeMillis();
      }
    } else {
      if (event == 3) {
        // TODO: 处理验证码验证失败的结果 done
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.verify_failure), Toast.LENGTH_LONG).show();
      }
      // A VerifyTimeoutTask message sets only what=1000 and leaves arg1 and arg2 at 0, so it lands
      // in this branch and refreshes the countdown. Any other non-completed message must carry a
      // Throwable in obj, or the cast fails.
      if(msg.what==1000)
      {
        activity.updateCountdown();
      }else {
        ((Throwable) data).printStackTrace();
      }
    }
  }
}
