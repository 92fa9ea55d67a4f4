/*
 * Applies messages posted for the photo details screen; code 100 carries a resolved address string
 * that becomes the address text view's content.
 */
package com.calsavan.tuproject.activities;

import android.os.Handler;
import android.os.Message;

class PhotoDetailsHandler extends Handler {
    final PhotoDetailsActivity activity;

    PhotoDetailsHandler(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // resolved address sent by PhotoDetailsAddressTask
            case 100:
                String address = (String) msg.obj;
                activity.address_textview.setText(address);
                break;
        }

        // Other codes are ignored here but still passed on to the base handler.
        super.handleMessage(msg);
    }
}
