/*
 * Receives SMS text from SMSSDK's code reader and hands it to VerifyCodeParseRunnable on the UI
 * thread. This matters because parsing ends by setting the activity's verifycode view.
 */
package com.calsavan.tuproject.activities;

import cn.smssdk.SMSSDK;

class VerifyCodeReaderListener implements SMSSDK.VerifyCodeReadListener {
  final VerifyPhoneCodeActivity activity;

  VerifyCodeReaderListener(VerifyPhoneCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReadVerifyCode(String message) {
    activity.runOnUiThread(new VerifyCodeParseRunnable(this, message));
  }
}
