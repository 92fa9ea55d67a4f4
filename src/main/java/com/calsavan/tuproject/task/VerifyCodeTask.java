/*
 * Requests an SMS verification code for a number on a background thread under a cancellable
 * progress dialog, then posts SMS_REQUEST_DONE on the default EventBus with the status and code
 * parsed from the reply. start() takes the number and regCode. The background step stores status
 * and code in fields that postResult reads on the UI thread, and the returned value only decides
 * whether an event is sent.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.response.StatusCodeParser;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import de.greenrobot.event.EventBus;

public class VerifyCodeTask extends AsyncTask {

    protected ProgressDialog progressDialog = null;
    private int status = 0;
    private String code = "";
    private Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return verifyInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Integer) result);
    }

    public VerifyCodeTask(Context context) {
        this.context = context;
    }

    protected Integer verifyInBackground(Object... params) {
        String number = (String) params[0];
        String regCode = (String) params[1];
        status = 0;
        code = "";

        int ret = 0;

        // 发起网络请求
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("number", number));
        list.add(new BasicNameValuePair("regCode", regCode));

        // The key hashes the request address followed by number and regCode, so changing the
        // endpoint also changes the key.
        String allSend = "http://api.photoapp.example/server_v4/user_v2/sendVerifyCode_v1.php" + number + regCode;
        String key = PasswordHasher.hash(allSend);
        list.add(new BasicNameValuePair("key", key));

        try {
            String response = HttpUtils.request(true, "http://api.photoapp.example/server_v4/user_v2/sendVerifyCode_v1.php", list);
            // A null response leaves status 0 and code empty yet still returns 1; a parse failure,
            // including a missing or non-numeric status, returns 0; a request exception leaves ret
            // at 0. Except on cancel, an event is posted with whatever status and code then hold.
            if (response != null) {
                // 解析返回结果
                StatusCodeParser parser = new StatusCodeParser();
                HashMap<String, String> info = new HashMap<String, String>();

                try {
                    parser.parse(response, info);
                    status = Integer.valueOf(info.get("status"));
                    code = info.get("code");
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            ret = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    protected void onPreExecute() {
        try {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.processphoto), true, true);
            progressDialog.setOnCancelListener(new VerifyCodeCancelListener(this));
        } catch (Exception e) {
            // If the dialog cannot be shown, an event is posted at once with status 0 and an empty
            // code.
            dismissDialog();
            postResult(0);
        }
    }

    protected void showResult(Integer ret) {
        dismissDialog();
        postResult(ret);
    }

    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    protected void dismissDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            } finally {
                progressDialog = null;
            }
        }
    }

    protected void postResult(Integer ret) {
        // -1: cancelled by the user, no event is posted
        if (ret != -1) {
            EventBus.getDefault().post(new BusEvent(EventType.SMS_REQUEST_DONE, status, code));
        }
    }
}
