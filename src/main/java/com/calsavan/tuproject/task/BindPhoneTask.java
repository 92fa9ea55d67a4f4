/*
 * Binds a phone number to a user account on a background thread, shows a cancelable progress
 * dialog meanwhile, and reports the outcome on the event bus as BIND_PHONE_DONE. executeTask
 * starts it: onPreExecute shows the dialog, doInBackground calls bindPhone, and onPostExecute
 * dismisses the dialog and posts the code. The code is 1 when the server answers status 200, 2 for
 * status 400, and 0 for anything else, including network and parse failures. Cancelling the dialog
 * posts 0 at once through BindPhoneCancelListener, which uses the same dismissDialog and
 * postResult as the normal path.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class BindPhoneTask extends AsyncTask<Object, Void, Integer> {

    /**
     * Null until onPreExecute shows the dialog and again after dismissDialog, so a second dismiss
     * does nothing.
     */
    protected ProgressDialog progressDialog = null;
    private Context context;

    public BindPhoneTask(Context c){context = c;}

    /**
     * Expects four arguments in order: a Long uid, then String phone, registration code and
     * password; a wrong type or a shorter array throws here, before the try, so no request is
     * sent.
     */
    protected Integer bindPhone(Object... params){
        int res = 0;
        long uid = ((Long)params[0]).longValue();
        String phone = (String)params[1];
        String regCode = (String)params[2];
        String pwd = (String)params[3];
            final List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("uid", uid + ""));
            params2.add(new BasicNameValuePair("number", phone));
            params2.add(new BasicNameValuePair("pwd", pwd));
            params2.add(new BasicNameValuePair("regCode", regCode));
            String avatar_upload = "http://user.service.example/server_v4/user_v2/bind_v1.php";
            // The key is the hash of the endpoint URL followed by phone, registration code and
            // password, so changing any one of them changes the key.
            String avatar_url = avatar_upload + phone + regCode + pwd;
            String avatar_pwd = PasswordHasher.hash(avatar_url);
            params2.add(new BasicNameValuePair("key", avatar_pwd));
            try{
                String returnData = HttpUtils.request(true, avatar_upload, params2);
                if(returnData != null){
                    AccountInfoParser changeUserAvatarParser = new AccountInfoParser();
                    Map<String, String> avatarReplyMap = new HashMap<String, String>();
                    try{
                        changeUserAvatarParser.parse(returnData, avatarReplyMap);
                        // A missing or non-numeric status or nonce throws NumberFormatException,
                        // which the outer catch turns into 0.
                        int status = Integer.valueOf(avatarReplyMap.get("status")).intValue();
                        long nonce = Long.valueOf(avatarReplyMap.get("nonce")).longValue();
                        if(status == 200){
                            res = 1;
                        }else if(status == 400){
                            res = 2;
                        }else{
                            res = 0;
                        }
                    }catch(JSONException je){
                        je.printStackTrace();
                        res = 0;
                    }
                }else{
                    res = 0;
                }
            }catch(Exception e){
                res = 0;
            }
        return res;
    }

    /**
     * If the dialog cannot be shown, 0 is posted at once, but the background work still runs and
     * posts its own result when it finishes.
     */
    protected void onPreExecute(){
        try{
            // The last two arguments make the dialog indeterminate and cancelable, so the back key
            // triggers the cancel listener.
            progressDialog = ProgressDialog.show(context, "" , context.getString(R.string.processphoto), true, true);
            progressDialog.setOnCancelListener(new BindPhoneCancelListener(this));
        }catch(Exception ex){
            dismissDialog();
            postResult(0);
        }
    }

    /**
     * AsyncTask skips this after cancel(true), so a cancelled task posts only the listener's 0.
     */
    protected void onPostExecute(final Integer res) {
        handleResult(res);
    }

    @Override
    protected Integer doInBackground(Object... args) {
        return bindPhone(args);
    }


    protected void handleResult(Integer result){
        dismissDialog();
        postResult(result);
    }

    public void executeTask(Object... args) {
        // From API 11 on, plain execute runs tasks one at a time, so the thread pool is chosen to
        // let this task run alongside others.
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, args);
        } else {
            execute(args);
        }
    }

    /**
     * Dismiss failures are ignored, and the field is cleared in finally so later calls do nothing.
     */
    protected void dismissDialog(){
        if(progressDialog != null){
            try{
                progressDialog.dismiss();
            }catch(Exception ex){
            }finally{
                progressDialog = null;
            }
        }
    }

    protected void postResult(Integer result){
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.BIND_PHONE_DONE, result));
    }

}
