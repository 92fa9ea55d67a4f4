// Stand-in for the SMS SDK's dialog helper: the SDK is not served by any registry. A plain untitled progress dialog.
package cn.smssdk.gui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public final class CommonDialog {

    private CommonDialog() {
    }

    public static Dialog ProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }
}
