/*
 * Handles sign-in through Facebook or WeChat, picking a country for a phone number and checking
 * the number against per-country patterns. A social login starts in loginWithFacebook or
 * loginWithWechat, which show a progress dialog and register this activity as the platform
 * listener. The onComplete, onError and onCancel callbacks turn results into messages, and
 * handleMessage handles them through UIHandler. A completed login sends the profile to the server
 * through verifyThirdPartyLogin. The country fields start from the phone operator in onCreate and
 * are replaced later by onDataReady; an EventBus event, received only between onResume and
 * onPause, opens the bind-phone screen.
 */
package com.calsavan.tuproject.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.ShareSDKR;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CommonDialog;
import cn.smssdk.gui.CountryPage;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.callback.DataCallback;
import com.calsavan.tuproject.dao.user.UserInfoSnapshot;
import com.calsavan.tuproject.dialog.WebViewDialog;
import com.calsavan.tuproject.event.EventPayload;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;
import com.calsavan.tuproject.task.AccountRequests;
import com.mob.tools.utils.UIHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountryActivity extends TuBaseActivity implements
        Handler.Callback, PlatformActionListener,
        DataCallback {

    /**
     * Profile passed to the bind-phone screen; it is only read here.
     */
    UserInfoSnapshot currentUser = null;
    /**
     * Optional avatar for the bind-phone screen; cleared when the avatar file for an event is
     * missing.
     */
    AvatarPhoto photo = null;
    /**
     * Created on first use in showCountryPicker and reused for later pickers.
     */
    private CountryPickHandler pageListener = null;
    private Dialog progressDialog;
    /**
     * Maps a country id to a regex string for its phone numbers; stays null until onDataReady, and
     * while null every number passes validation.
     */
    private HashMap countryRules;
    protected String countryCode = "";
    protected String zoneCode = "";
    private String countryId;
    private String countryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String []country = findDefaultCountry();
        if(country != null){
            zoneCode = country[1];
            countryCode = country[0];
        }

        // Always starts the picker at this id, whatever country the operator lookup found above.
        countryId = "42";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_country, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 carries a Facebook profile map, 2 a WeChat result, and 3 is a status message
        // whose arg1 is 1 for complete, 2 for error, 3 for cancel.
        switch (msg.what) {
            case 1: {
                HashMap record = (HashMap) msg.obj;

                String username = (String) record.get("name");
                String openId = (String) record.get("id");
                String gender = (String) record.get("gender");
                String birthday = (String) record.get("birthday");
                String relationship = (String) record.get("link");
                HashMap coverImg = (HashMap) record.get("picture");
                String imgUrl = "";
                // Takes the avatar URL from picture.data.url; if either map is absent the URL
                // stays an empty string.
                if(coverImg != null){
                    HashMap temp = (HashMap)coverImg.get("data");
                    if(temp != null)
                        imgUrl = (String)temp.get("url");
                }
                verifyThirdPartyLogin(username, openId, gender, birthday, imgUrl, 1, "");
            }
            break;
            case 2: {
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                HashMap res = (HashMap) msg.obj;
                String username = platform.getDb().getUserName();
                String imgUrl = platform.getDb().getUserIcon();
                // WeChat's unionid goes in the openId slot and its openid in typeUserID, the
                // reverse of what the names suggest.
                String tempUserID = platform.getDb().get("unionid");
                String openId = platform.getDb().get("openid");
                verifyThirdPartyLogin(username, tempUserID, "", "", imgUrl, 2, openId);
            }
            break;
            default: {
                Platform platform = (Platform) msg.obj;
                String text = "sign up via " + platform.getName();
                switch (msg.arg1) {
                    case 1: {
                        // A completed login only rewrites the text and shows no toast; the data
                        // message that follows carries on the login.
                        text = platform.getName() + " completed at " + text;
                    }
                    break;
                    case 2: {
                        text = platform.getName() + " caught error at " + text;
                        ToastUtils.show(text, TuApplication.getInstance().getApplicationContext());
                    }
                    break;
                    case 3: {
                        text = platform.getName() + " canceled at " + text;
                        ToastUtils.show(text, TuApplication.getInstance().getApplicationContext());
                    }
                    break;
                }
                // Every status message (complete, error or cancel) closes the progress dialog
                // opened by the login methods.
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
            break;
        }
        // Returns false to report the message as not consumed.
        return false;
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap map) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        msg.what = 3;
        // The status message is queued before the data message, so the dialog is closed before
        // verifyThirdPartyLogin runs.
        UIHandler.sendMessage(msg, this);

        Message msg1 = new Message();
        // Any platform other than Facebook is treated as WeChat and handled with message 2.
        if(platform.getName() == Facebook.NAME)
            msg1.what = 1;
        else
            msg1.what = 2;
        msg1.obj = map;

        UIHandler.sendMessage(msg1, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = platform;
        msg.what = 3;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        msg.what = 3;
        UIHandler.sendMessage(msg, this);
    }

    private String[] findDefaultCountry() {
        // Looks up a country by the operator code; if that fails, falls back to the country for
        // the same id that onCreate gives countryId.
        String mcc = getOperatorCode();
        String[] country = null;
        if (!TextUtils.isEmpty(mcc)) {
            country = SMSSDK.getCountryByMCC(mcc);
        }

        if(country == null) {
            Log.w("SMSSDK", "no country found by MCC: " + mcc);
            country = SMSSDK.getCountry("42");
        }
        return country;
    }

    private String getOperatorCode(){
        String mcc;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperator();
        // Prefers the operator of the current network and uses the SIM operator only when that is
        // empty, for example when there is no service.
        if (!TextUtils.isEmpty(operator)) {
            mcc = operator;
        } else {
            mcc = tm.getSimOperator();
        }

        return mcc;
    }

    protected void showCountryPicker(){
        if(pageListener == null)
            pageListener = new CountryPickHandler(this);
        CountryPage page = new CountryPage();
        page.setCountryId(countryId);
        page.setCountryRuls(countryRules);
        page.showForResult(this, null, pageListener);

    }

    protected void isAppInForeground(){

    }

    protected String stripPlusPrefix(String number) {
        // Removes one leading plus only, so "+12345" becomes "12345" and "12345" stays as it is.
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        return number;
    }

    protected boolean validatePhoneNumber(String phone, String country){
        boolean correct = true;

        if (countryRules != null) {
            // matches() needs the whole number to fit the pattern, not just part of it.
            Pattern p = Pattern.compile((String) countryRules.get(country));
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                correct = false;
                int smssdkResId = ShareSDKR.getStringRes(this, "smssdk_write_right_mobile_phone");
                // Shows the toast only if the SDK has that string resource.
                if (smssdkResId > 0) {
                    Toast.makeText(this, smssdkResId, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return correct;
    }

    protected void loginWithWechat(){
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // Removes any saved account so the user is asked to authorize again instead of reusing an
        // old session.
        if(platform.isValid() || platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        ShareSDK.removeCookieOnAuthorize(true);
        // The listener must be set before showUser so that the result reaches onComplete, onError
        // or onCancel here.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        platform.showUser(null);
        // Any dialog still open is dismissed before the field is overwritten, so it isn't left on
        // screen with no reference to it.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        progressDialog = CommonDialog.ProgressDialog(this);
        if (progressDialog != null) {
            // Touching outside does not close the dialog; only a status message in handleMessage
            // does.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    protected void loginWithFacebook(){
        Platform platform = ShareSDK.getPlatform(Facebook.NAME);
        if(platform.isValid() || platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        ShareSDK.removeCookieOnAuthorize(true);
        platform.getName();
        platform.setPlatformActionListener(this);
        platform.showUser(null);
        platform.SSOSetting(false);
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog = CommonDialog.ProgressDialog(this);
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    private void verifyThirdPartyLogin(String userName, String openId,
                                       String gender, String birthday,
                                       String imgUrl, int type,
                                       String typeUserID) {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Random random = new SecureRandom();
        // The server gets a random password that the user never typed; for example, nextInt()
        // returning 123 gives "1230000". The plain text also goes to the response handler while
        // the request carries its hash.
        String defaultPwd = Math.abs(random.nextInt()) + "0000";//随机生成密码
        int genderNum = -1;
        try {
            // "male" in any case gives 0 and any other string gives 1, including the empty string
            // passed for WeChat; a null gender throws, which is caught, and leaves -1.
            genderNum = gender.equalsIgnoreCase("male")? 0 : 1;
        }catch (Exception ignored){}

        String action = "https://user.app.example/server_v4/user_v2/verifyThirdParty_v1.php";
        RequestParams parm = AccountRequests.thirdPartyParams(action,
                "0000", PasswordHasher.hash(defaultPwd), "0", userName,
                openId, genderNum, birthday, imgUrl, type, typeUserID);

        // The response handler gets the same values as the request, so it can use them after the
        // server answers.
        HttpApi.send(false, action, parm, new CountryVerifyResponseHandler(this, type, birthday, genderNum,
                openId, defaultPwd, userName, typeUserID, imgUrl));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keep the calls paired, so events arrive
        // only while the activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Hides the soft keyboard when leaving the screen, if the window already has a decor view.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void openBindPhoneScreen(){
        Intent intent = new Intent(this, BindPhoneAnePwdActivity.class);
        // The user is always passed, the photo only when one was set, and type 0 tells the bind
        // screen which flow it is in.
        intent.putExtra("user", currentUser);
        if(photo != null)
            intent.putExtra("photo", photo);
        intent.putExtra("type", 0);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the bind screen does not
        // come back here.
        finish();
    }

    public void onEventMainThread(EventPayload payload) {
        // Acts only on events that are not selected and have a non-empty title; the title is read
        // as a file path to the downloaded avatar.
        if(!payload.getSelected() && payload.getTitle().length() != 0){
            String desFile = payload.getTitle();
            File file = new File(desFile);
            if(file.exists()) {
                openBindPhoneScreen();
            }else{
                photo = null;
                ToastUtils.show(getString(R.string.fb_avatar_failed), this);
            }
        }
    }

    protected void showTermsDialog(){
        // Shows the terms page from the app's bundled assets in a dialog with cancel and confirm
        // buttons.
        WebViewDialog dlg = new WebViewDialog(this, R.style.TANCStyle,
                getString(R.string.bucket_image_delete_dlg_caption), getString(R.string.bucket_image_delete_dlg_desc),
                getString(R.string.bucket_image_release_dlg_cancel), getString(R.string.bucket_image_release_dlg_ok), R.layout.dialog_web,
                "file:///android_asset/term.html");

        dlg.setListener(new CountryPickerCallback(this, dlg));

        // The no-title feature is requested before show(), since window features must be set
        // before the dialog's content is created.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
    }

    @Override
    public void onDataReady(String result, String country, HashMap rules, String code) {
        // Replaces the picker id, the validation rules and the country name with the values from
        // the callback.
        countryId = country;
        countryRules = rules;
        countryName = result;
        // zoneCode is reset and then set to the country name string, not a dialing code.
        zoneCode = "";
        zoneCode += countryName;
        countryCode = code;
        // Does nothing in this class; it runs after all the country fields have been updated.
        isAppInForeground();
    }
}
