/*
 * Shows the phone number, requests an SMS verification code through VerifyCodeTask, and checks the
 * typed code against the code delivered back over EventBus before moving on. onCreate reads the
 * number, region code, password, uid, optional user snapshot, photo and flow type from the intent,
 * registers an SMS receiver and the EventBus subscriber, then calls requestSmsCode. The
 * SMS_REQUEST_DONE event clears smsTask, stores expectedCode and starts the 61-second resend
 * countdown. doLogin compares the input with expectedCode, and goToNextStep picks registration,
 * phone binding, nickname setup or password reset. The REGISTER_DONE and BIND_PHONE_DONE events
 * then finish the flow, and onDestroy undoes the timers, the subscriber and the receiver.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.gui.SMSReceiver;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dao.user.UserInfoSnapshot;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.task.VerifyCodeTask;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyPhoneCodeActivity extends Activity {
	
	@Bind(R.id.nav_left_image) ImageView left_nav_imageview;
	@Bind(R.id.phone_num) TextView phone_num;
	@Bind(R.id.reSendVerifyCode)TextView reSendVerifyCode;
	@Bind(R.id.countdown_timer) TextView countDownTimer;
	@Bind(R.id.verifycode) EditText verifycode;
	@Bind(R.id.login) Button login;
	
	private BroadcastReceiver smsReceiver;
	/**
	 * Empty until an SMS_REQUEST_DONE event arrives with status 200, and reset to empty at the
	 * start of every such event, so an old code cannot be used after a failed request.
	 */
	private String expectedCode = "";
	/**
	 * Stays 0 unless the intent has "type"; if that extra is present but is not an int,
	 * getIntExtra yields -1, which takes the non-binding branches.
	 */
	private int flowType = 0;
	UserInfoSnapshot user = null;
	AvatarPhoto photo = null;
	String number = "";
	String regCode = "";
	String password = "";
	/**
	 * Read with default 0; goToNextStep uses 0 to choose nickname setup over password reset.
	 */
	private long uid = 0;
	private int countdownSeconds = 0;
	Timer resendTimer = null;
	TimerTask resendTask = new VerifyTimeoutTask(this);
	/**
	 * A value of 0 puts the first resend far outside the 60-second window, so it is never
	 * throttled.
	 */
	long lastSendTime = 0;
	Handler uiHandler = new VerifyHandler(this);
	/**
	 * Runs for 61 s with 1 s ticks, one second longer than the 60 s resend throttle.
	 */
	private CountDownTimer resendCountDown = new VerifyResendCountDownTimer(this, 61*1000, 1000);
	
	/**
	 * Non-null while a request is pending; requestSmsCode treats null as idle.
	 */
	private VerifyCodeTask smsTask = null;

	/**
	 * 点击左侧箭头、用户取消验证或点击系统返回按钮。<br>
	 * 绑定手机号时回到上一个页面，其他情况跳转到启动页面。
	 */
	@OnClick(R.id.nav_left_image) 
	void onCancelClicked(View v) {
		
		if (flowType == 1) {
			finish();
			// finish only schedules destruction, so the analytics call after it still runs.
			MobclickAgent.onEvent(this, "BindPhoneCancelClicked");
		}
		else {
			startActivity(new Intent(this, SplashActivity.class));
			finish();

			MobclickAgent.onEvent(this, "VerifyPageCancelClicked");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone_code);
		
		// Must come before init, which uses left_nav_imageview and reSendVerifyCode.
		ButterKnife.bind(this);

		// 屏幕不息屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// 初始化UI
		init();
		
		// 获取跳入的页面的信息
		number = getIntent().getStringExtra("number");
		regCode = getIntent().getStringExtra("regcode");
		password = getIntent().getStringExtra("pwd");
		uid = getIntent().getLongExtra("uid", 0);
		if (getIntent().hasExtra("user")) {
			user = (UserInfoSnapshot)getIntent().getSerializableExtra("user");
		}
		else {
			user = null;
		}
		if (getIntent().hasExtra("photo")) {
			photo = (AvatarPhoto)getIntent().getSerializableExtra("photo");
		}
		else {
			photo = null;
		}

		if (getIntent().hasExtra("type")) {
			flowType = getIntent().getIntExtra("type", -1);
		}
		
		// Region code and number are joined as they are; for example, regcode "1" and number
		// "5551234" display as "+15551234".
		phone_num.setText("+" + regCode + number);
		
		//截获验证短信
		smsReceiver = new SMSReceiver(new VerifyCodeReaderListener(this));
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		
		// Registering before requestSmsCode means the subscriber already exists when
		// SMS_REQUEST_DONE is posted.
		EventBus.getDefault().register(this);

		//请求发送短信验证码
		requestSmsCode();
	    
	}
	
	/**
	 * 验证码校验通过后进入下一步。<br>
	 * 有用户信息时，按流程类型延迟一秒执行注册或绑定手机号的处理。<br>
	 * 没有用户信息时，uid为0则进入设置昵称的页面，否则进入重置密码的页面。
	 */
	protected void goToNextStep() {
		if (user != null) {
			// When a user is present but flowType is neither 0 nor 1, nothing happens here except
			// the analytics event below.
			if (flowType == 0) {
				// The Handler is bound to the calling thread's looper. The activity is not
				// finished here; onEventMainThread handles REGISTER_DONE or BIND_PHONE_DONE.
				new Handler().postDelayed(new VerifyRequestRunnable(this), 1000);
			}
			else if (flowType == 1) {
				new Handler().postDelayed(new VerifyLoginRunnable(this), 1000);
			}
		}
		else {
			if (uid == 0) {
				
				Intent intent = new Intent(VerifyPhoneCodeActivity.this, SetNicknameActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("regcode", regCode);
				intent.putExtra("pwd", password);
				startActivity(intent);
				finish();
			}
			else {
				
				Intent intent = new Intent(VerifyPhoneCodeActivity.this, ResetPasswordActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
				finish();
			}
		}

		MobclickAgent.onEvent(VerifyPhoneCodeActivity.this, "VerifyPageNextClicked");
	}

	// 倒数计时
	protected void updateCountdown() {
		// The post-decrement shows the current value and then lowers it. At 1, the label shows "1"
		// and the counter becomes 0. The next call shows "0" and the counter becomes -1, which
		// restores the prompt text.
		reSendVerifyCode.setText(countdownSeconds-- + "");
		// The timer is cancelled only when resendTimer is set.
		if (countdownSeconds < 0 && resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
			reSendVerifyCode.setText(R.string.no_confirm_code);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
		// Calling cancel on a CountDownTimer that never started has no effect, so this is done
		// unconditionally.
		resendCountDown.cancel();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(smsReceiver);
	}


	/**
	 * 点击下一步时触发验证逻辑。<br>
	 * 输入的验证码将与服务器返回的验证码进行比较（忽略大小写），如果相同，进入下一步流程，否则弹出验证码错误的提示。
	 */
	@OnClick(R.id.login) 
	public void doLogin(View login) {
		String inputCode = verifycode.getText().toString();
		// Empty input gets its own prompt, so an empty expectedCode never matches anything.
		if (!TextUtils.isEmpty(inputCode)) {
			// The comparison ignores case: typed "ab12" matches an expected "AB12".
			if(expectedCode.equalsIgnoreCase(inputCode)){
				goToNextStep();
			}else{
				//验证失败
				Toast.makeText(getApplicationContext(), getString(R.string.verify_failure), Toast.LENGTH_LONG).show();
			}
		}else {
			ToastUtils.show(getString(R.string.no_confirm_code2), this);
		}
	}
	
	/**
	 * 距上次发送不足60秒时提示用户不要太频繁，不重新请求；否则重新请求短信验证码
	 */
	@OnClick(R.id.reSendVerifyCode) 
	public void reSendVerifyCode(View v) {
		// lastSendTime changes only on a status 200 result, so after a failed request a retry goes
		// through at once; requestSmsCode still ignores the click while a request is pending.
		if (System.currentTimeMillis() - lastSendTime < 60*1000) {
			ToastUtils.show(getString(R.string.verify_frequency), this);
		}else{
			requestSmsCode();
		}
	}

	/**
	 * 点击系统返回键时触发，处理流程等同{@link #onCancelClicked(View)}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors onCancelClicked but logs no analytics event; returning true consumes the key, so
		// the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flowType == 1) {
				finish();
			}else{
				startActivity(new Intent(this, SplashActivity.class));
				finish();
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("verifyPhoneCodePage");
		MobclickAgent.onResume(this);
	};
	
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("verifyPhoneCodePage");
		MobclickAgent.onPause(this);
		
		// peekDecorView returns null when the window has no decor yet; the keyboard is hidden only
		// when a decor view exists.
		View view = VerifyPhoneCodeActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

	};
	
	/**
	 * 接收注册、绑定手机号和短信验证码请求结果的eventbus消息
	 */
	public void onEventMainThread(BusEvent event) {
		if (event.getType() == BusEvent.EventType.REGISTER_DONE) {
			
			// The event data must be an Integer; a null value would fail when it is unboxed for
			// the comparison below.
			Integer errorType = (Integer)event.getData();
			
			if (errorType == 1) {
				
				Intent intent = new Intent(VerifyPhoneCodeActivity.this, MainActivity.class);
				// Clearing the task means back navigation from MainActivity cannot return to the
				// verify or splash pages.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				
				MobclickAgent.onEvent(this, "FBSignupSuccess");
			}
			else if (errorType == 2) {
				MobclickAgent.onEvent(this, "FBSignupPhoneExist" );
				Intent intent = new Intent(VerifyPhoneCodeActivity.this, BindPhoneAnePwdActivity.class);
				// When the phone number already exists, the user snapshot and optional photo are
				// forwarded with type 0 so the bind page can continue the same account.
				intent.putExtra("user", user);
				if (photo != null) {
					intent.putExtra("photo", photo);
				}
				intent.putExtra("type", 0);
				startActivity(intent);
				finish();
				ToastUtils.show(TuApplication.getInstance().getString(R.string.bind_error_prompt2), 
						TuApplication.getInstance().getApplicationContext());
			} else {
				MobclickAgent.onEvent(this, "FBSignupFailed");
				ToastUtils.show(TuApplication.getInstance().getString(R.string.register_error_tip4)
						, TuApplication.getInstance().getApplicationContext());
			}
		} 
		else if (event.getType() == BusEvent.EventType.BIND_PHONE_DONE) {
			
			Integer errorType = (Integer) event.getData();
			
			if (errorType == 1) {
				
				UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
				currentUser.setTel(number);
				currentUser.setRegionCode(regCode);
				currentUser.setPwd(password);
				
				// The local user record is updated only after the server reports a successful
				// bind.
				TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(currentUser);
				
				this.finish();
				
				MobclickAgent.onEvent(this, "BindPhoneSuccess");
			}
			else if (errorType == 2) {
				MobclickAgent.onEvent(this, "BindPhoneExist" );
				ToastUtils.show(TuApplication.getInstance().getString(R.string.bind_error_prompt2), 
						TuApplication.getInstance().getApplicationContext());
				this.finish();
			} 
			else {

				MobclickAgent.onEvent(this, "BindPhoneFailed");
				ToastUtils.show(TuApplication.getInstance().getString(R.string.bind_error_prompt), 
						TuApplication.getInstance().getApplicationContext());
			}
		}else if(event.getType() == BusEvent.EventType.SMS_REQUEST_DONE){
			// The countdown is stopped and the old code dropped before the status is checked, so
			// only a fresh success re-arms them.
			resendCountDown.cancel();
			expectedCode = "";//重置期待验证码

			// The HTTP-style status travels in the event's time field; only 200 is treated as
			// success.
			int errorType = (int) event.getTime();
			String data = (String) event.getData();

			smsTask.cancel(true);
			// Clearing the reference lets requestSmsCode start a new task.
			smsTask=null;

			if (errorType==200) {
				Toast.makeText(getApplicationContext(), getString(R.string.verify_sent), Toast.LENGTH_SHORT).show();
				// lastSendTime is stamped only on success, which is what the 60-second throttle in
				// reSendVerifyCode measures from.
				lastSendTime = System.currentTimeMillis();
				resendCountDown.start();
				expectedCode = data;
			}else if(errorType==400){
				Toast.makeText(getApplicationContext(), getString(R.string.sms_400), Toast.LENGTH_SHORT).show();
			}else if(errorType==401){
				Toast.makeText(getApplicationContext(), getString(R.string.sms_401), Toast.LENGTH_SHORT).show();
			}else if(errorType==402){
				Toast.makeText(getApplicationContext(), getString(R.string.sms_402), Toast.LENGTH_SHORT).show();
			}else if(errorType==403){
				Toast.makeText(getApplicationContext(), getString(R.string.sms_403), Toast.LENGTH_SHORT).show();
			}else if(errorType==404){
				Toast.makeText(getApplicationContext(), getString(R.string.sms_404), Toast.LENGTH_SHORT).show();
			}else if(errorType==405){
				Toast.makeText(getApplicationContext(), getString(R.string.sms_405), Toast.LENGTH_SHORT).show();
			}else if(errorType==406){
				Toast.makeText(getApplicationContext(), getString(R.string.sms_406), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), getString(R.string.sms_rest), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 请求发送短信验证码，已有进行中的请求时不重复发送
	 */
	protected void requestSmsCode(){
		// Calls from onCreate and from resend clicks start at most one task at a time; the
		// reference is cleared in the SMS_REQUEST_DONE handler.
		if(smsTask==null) {
			smsTask = new VerifyCodeTask(this);
			smsTask.start(number, regCode);
		}
	}
	
	/**
	 * 初始化布局和显示项目
	 */
	private void init() {

		left_nav_imageview.setVisibility(View.VISIBLE);
		// The resend label starts with the prompt text; updateCountdown restores the same text
		// when its count runs out.
		reSendVerifyCode.setText(R.string.no_confirm_code);
	}
}
