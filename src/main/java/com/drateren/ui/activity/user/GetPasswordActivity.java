/*
 * Runs a two-step password reset. The first screen takes a phone number, asks the server to send
 * an SMS code and then checks that code. The second screen takes the new password and sends it
 * together with the phone number and code kept from the first step. Every request goes through
 * startThread with an action, its module and a new Presistence. Results come back in showOnPost,
 * which checks each module's isReturn flag, clears it and branches on success. A Timer posts once
 * a second to the handler, which counts down on the get-code button until the user may request
 * another code.
 */
package com.drateren.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.welsanex.pasm.R;
import com.drateren.network.Presistence;
import com.drateren.presistence.getpassword.CheckResetPasswordCAPTCHAAction;
import com.drateren.presistence.getpassword.CheckResetPasswordCAPTCHModule;
import com.drateren.presistence.getpassword.GetSMSAction;
import com.drateren.presistence.getpassword.GetSMSModule;
import com.drateren.presistence.getpassword.ResetPasswordAction;
import com.drateren.presistence.getpassword.ResetPasswordModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.MD5;
import com.drateren.util.SharePrefenceUtil;

import java.util.Timer;
import java.util.TimerTask;
import com.drateren.statics.IConstants;

public class GetPasswordActivity extends BaseActivity {

	CheckResetPasswordCAPTCHModule checkresetpasswordcaptchmodule;
	GetSMSModule getsmsmodule;
	ResetPasswordModule resetPasswordModule;

	EditText tel, et_checkcode, newpassword, confirmpassword;
	Button getcheckcode, next, finish;
	ScrollView layout1, layout2;
	Timer timer;
	/**
	 * Countdown value for the get-code button. The handler decrements it before showing it, so the
	 * first label reads 58. When it reaches 0 it is set back to 59 for the next request.
	 */
	int second = 59;
	/**
	 * Message code that the timer posts and the handler matches.
	 */
	private int LOOPING = 1;

	/**
	 * Set to true only after the server accepts the code. After that, the next button just
	 * switches screens without checking the code again.
	 */
	boolean checkcodetag = false;

	String checkcode = "";
	String telnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getpassword);
		init();
		// 从欢迎页进入时直接显示设置新密码界面
		if ("fromwelcome".equals(getIntent().getStringExtra("from"))) {
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		checkresetpasswordcaptchmodule = new CheckResetPasswordCAPTCHModule();
		getsmsmodule = new GetSMSModule();
		resetPasswordModule = new ResetPasswordModule();
		tel = (EditText) findViewById(R.id.getpassword_edittext_tel);
		getcheckcode = (Button) findViewById(R.id.getpassword_button_getcheckcode);
		next = (Button) findViewById(R.id.getpassword_button_next);
		layout1 = (ScrollView) findViewById(R.id.getpassword_layout1);
		layout2 = (ScrollView) findViewById(R.id.getpassword_layout2);
		et_checkcode = (EditText) findViewById(R.id.getpassword_edittext_checkcode);
		newpassword = (EditText) findViewById(R.id.getpassword_edittext_newpwd);
		confirmpassword = (EditText) findViewById(R.id.getpassword_edittext_confirmpwd);
		finish = (Button) findViewById(R.id.getpassword_button_finish);

		getcheckcode.setOnClickListener(this);
		finish.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getpassword_button_getcheckcode:
			telnum = this.tel.getText().toString().trim();
			// Only emptiness and length are checked. Any 11-character input is sent, and 10 or 12
			// characters are rejected.
			if (telnum.equals("")) {
				toast("手机号不能为空");
			} else if (telnum.length() != 11) {
				toast("手机号码格式不正确");
			} else {
				GetSMSAction getsmsaction = new GetSMSAction(IConstants.DeviceID, telnum);
				Presistence presistence = new Presistence(this);
				startThread(getsmsaction, getsmsmodule, presistence);
				// Disabled at once so that repeated taps cannot start several SMS requests.
				// showOnPost enables it again if the request fails.
				this.getcheckcode.setEnabled(false);
			}
			break;
		case R.id.getpassword_button_next:
			checkcode = this.et_checkcode.getText().toString();
			if (checkcode.equals("") | checkcode == null) {
				toast("请输入验证码");
			} else {
				// A code that has already been accepted is not sent again; the tap only changes
				// which screen is visible.
				if (!checkcodetag) {
					checkcode(et_checkcode.getText().toString());
				} else {
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.getpassword_button_finish:
			String newpasswords = newpassword.getText().toString();
			String confirmpasswords = confirmpassword.getText().toString();

			int pwdlenght = newpasswords.length();

			// Matching is checked before length, and the allowed length is 6 to 20 inclusive. A
			// 5-character pair that matches still gets the length message.
			if (!newpasswords.equals(confirmpasswords)) {
				toast("两次密码输入不一致");
			} else if (pwdlenght > 20 | pwdlenght < 6) {
				toast("密码长度6-20位");
			} else {
				// The new password is hashed with MD5.md5 before sending. telnum and checkcode are
				// the values kept from the first screen.
				ResetPasswordAction getpasswordaction = new ResetPasswordAction(
						IConstants.DeviceID, telnum, checkcode, MD5.md5(newpasswords));
				Presistence pre = new Presistence(this);
				startThread(getpasswordaction, resetPasswordModule, pre);
			}

			break;
		}
	}

	private void checkcode(String code) {
		CheckResetPasswordCAPTCHAAction checkresetpasswordcaptchaaction = new CheckResetPasswordCAPTCHAAction(
				tel.getText().toString().trim(), code);
		Presistence presistence = new Presistence(this);
		startThread(checkresetpasswordcaptchaaction,
				checkresetpasswordcaptchmodule, presistence);
	}

	@Override
	protected void onPause() {
		// Records this screen as the current activity status while it is paused. onDestroy clears
		// the status to an empty string.
		SharePrefenceUtil.setActivityStatus(this, "getpassword");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that the timer thread stops posting to the handler after the activity is
		// gone.
		if (timer != null)
			timer.cancel();
		SharePrefenceUtil.setActivityStatus(this, "");
		super.onDestroy();
	}

	private void startTimer() {
		timer = new Timer();
		// The first tick comes after 100 ms and later ticks every 1000 ms. The tick runs on the
		// Timer's thread, so it only posts a message and the button is changed in handleMessage.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(LOOPING);
			}
		}, 100, 1000);
	}

	/**
	 * Created in a field initializer with no Looper argument, so it binds to the thread that
	 * builds the activity and updates views there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LOOPING) {
				second--;
				if (second > 0) {
					getcheckcode.setText("剩余" + second + "秒");
				} else {
					// Resets the counter and cancels this Timer, so the next successful SMS
					// request starts a new one from 59.
					second = 59;
					timer.cancel();
					getcheckcode.setEnabled(true);
					getcheckcode.setText("点击获取验证码");
				}
			}
		}
	};

	@Override
	public void showOnPost() {
		if (getsmsmodule.isReturn) {
			// Cleared before branching so that a later showOnPost call does not handle the same
			// reply again. Each module is checked on its own.
			getsmsmodule.isReturn = false;
            if (isSuccess(getsmsmodule)) {
				getcheckcode.setEnabled(false);
				startTimer();
			} else {
				// Enabled again so the user can retry after a failed send.
				getcheckcode.setEnabled(true);
				toast(getsmsmodule.message);
			}
		}
		if (checkresetpasswordcaptchmodule.isReturn) {
			checkresetpasswordcaptchmodule.isReturn = false;
			if (isSuccess(checkresetpasswordcaptchmodule)) {
				checkcodetag = true;
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
			} else {
				handleErrorMessage(checkresetpasswordcaptchmodule);
			}
		}
		if (resetPasswordModule.isReturn) {
			resetPasswordModule.isReturn = false;
			if(isSuccess(resetPasswordModule)){
				toast("设置新密码成功");
				// The activity closes only after a successful reset. On failure it stays open so
				// the user can try again.
				finish();
			}else {
				handleErrorMessage(resetPasswordModule);
			}
		}
		super.showOnPost();
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

}
