package com.calsavan.tuproject.activities;

class VerifyCodeParseRunnable implements Runnable {
  final VerifyCodeReaderListener listener;

  final String message;

  VerifyCodeParseRunnable(VerifyCodeReaderListener listener, String message) {
    this.listener = listener;
    this.message = message;
  }

  @Override
  public void run() {
    // The code sits between a full-width colon and a full-width comma,
    // or else between ": " and the next space.
    final int p = message.indexOf('：');
    final int k = message.indexOf('，', p);
    if(p==-1||k==-1){
      final int p2 = message.indexOf(": ");
      int p3 = -1;
      if(p2!=-1){
        p3=p2+": ".length();
      }
      final int k3 = message.indexOf(' ', p3);
      if(p3!=-1&&k3!=-1){
        String code=message.substring(p3,k3);
        listener.activity.verifycode.setText(code);
      }
      return;
    }
    String code=message.substring(p+"：".length(),k);
    listener.activity.verifycode.setText(code);
  }
}
