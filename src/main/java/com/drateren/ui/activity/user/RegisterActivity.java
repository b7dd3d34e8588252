/*
 * Registers a new account by phone number: the user requests an SMS verification code, enters the
 * password, its confirmation and the code, accepts the agreement, and submits. Each request is an
 * action paired with a module and run through startThread. showOnPost inspects each module's
 * isReturn flag and clears it, so every response is handled once. A successful code request starts
 * a once-per-second countdown on the code button. A successful registration at once logs in with
 * the same phone and hashed password, and a successful login stores the session and opens
 * UserInfoActivity.
 */
package com.drateren.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.LoginManager;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginAction;
import com.drateren.presistence.login.LoginModule;
import com.drateren.presistence.register.GetCheckSMSAction;
import com.drateren.presistence.register.GetCheckSMSModule;
import com.drateren.presistence.register.RegisterAction;
import com.drateren.presistence.register.RegisterAction1;
import com.drateren.presistence.register.RegisterModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.mainactivity.UserInfoActivity;
import com.drateren.ui.activity.user.pwdforget.RegisterByProtectionActivity;
import com.drateren.util.MD5;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.wiget.HealthyAssessmentDialog;
import com.drateren.wiget.MyAlertDialog;
import com.drateren.wiget.OnAlertDialogOkListener;

import java.util.Timer;
import java.util.TimerTask;
import com.drateren.statics.IConstants;

public class RegisterActivity extends BaseActivity {
	
	EditText et_account,et_pwd,et_checkcode,et_nick_name,et_name,et_height,et_weight,edt_newPwd_confirm;
	Button bt_checkcode,bt_register,btn_finish;
	TextView bt_firstlogin,tv_agreement;
	/**
	 * Counts successful code requests and is raised once more on the next tap. While it is 0 a tap
	 * sends a request; after that a tap can only open the skip-or-continue dialog once the
	 * countdown has ended.
	 */
	int Register_Count = 0;
	RadioButton rb_male,rb_female;
	TelephonyManager tm;
	String month,day;
	private int year;
	ImageView cb_agreement;
	RegisterAction action;
	GetCheckSMSAction getSMSaction;
	LoginAction loginAction;
	Presistence loginpresistence;
    GetCheckSMSModule getSMSmodule;
    Presistence getSMSpresistence;
    Presistence regpresistence,postProfilePresistence;
	RegisterModule registerModule;
	LoginModule loginModule;
	String sex = "0";
	String mobilenum,pwd,newpwd;
	Timer timer;
	/**
	 * Remaining countdown seconds, shared by the timer thread that decrements it and the handler
	 * that displays it; reset to 59 before each countdown.
	 */
	int second = 59;
	
	/**
	 * Message codes sent from the timer thread to handler.
	 */
	int LOOPSECOND = 1;
	int STOPLOOP = 2;
	
	boolean loginSuccess = false;
	boolean isSelected = false;
	
    /**
     * Created on the thread that builds the activity, so the timer's messages update the button on
     * the UI thread. Trace: the first tick after 100 ms shows 58, and the text counts down each
     * second to 0. The tick after that sends STOPLOOP, which re-enables the button, cancels the
     * timer and sets the label that the code-button branch compares against.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    			if (msg.what == LOOPSECOND) {
    				bt_checkcode.setText(second + "秒后重新发送");
    			}
    			if(msg.what == STOPLOOP){
    				bt_checkcode.setClickable(true);
    				if(Register_Count < 2){
						timer.cancel();
						bt_checkcode.setText("重新获取");
					}
    				else{
    					timer.cancel();
    					bt_checkcode.setText("重新获取");
    				}
    			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.registered);
		init();
	}
	private void init()
	{
		// Supplies the device ID sent with both the registration and the login request.
		tm = (TelephonyManager) getBaseContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		
		et_account = (EditText)findViewById(R.id.reg_edittext_account);
        edt_newPwd_confirm = (EditText) findViewById(R.id.edt_newPwd_confirm);

		et_pwd = (EditText)findViewById(R.id.reg_edittext_password);

		et_checkcode = (EditText)findViewById(R.id.reg_edittext_checkcode);

		bt_checkcode = (Button)findViewById(R.id.reg_button_checkcode);

		bt_register = (Button)findViewById(R.id.reg_button_registion);

		bt_firstlogin = (TextView)findViewById(R.id.reg_button_login);
		bt_checkcode.setOnClickListener(this);

		bt_register.setOnClickListener(this);

		bt_firstlogin.setOnClickListener(this);
		
		registerModule = new RegisterModule();
		
		getSMSmodule = new GetCheckSMSModule();
		
		loginModule = new LoginModule();
		
		tv_agreement = (TextView)findViewById(R.id.agreement);
		
		cb_agreement = (ImageView)findViewById(R.id.cb_agreement);
		
		tv_agreement.setOnClickListener(this);
		
		cb_agreement.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_agreement:
			if(isSelected){
				isSelected = false;
				cb_agreement.setImageResource(R.drawable.bg_unselected);
			}else{
				isSelected = true;
				cb_agreement.setImageResource(R.drawable.bg_selected);
			}
			break;
		case R.id.agreement:
			HealthyAssessmentDialog.creatAlertDialog(this,getResources().getString(R.string.mianze));
			break;
		case R.id.reg_button_login:
			this.finish();
			break;

		// Trace with successful sends: the first tap, with the count at 0, sends a request, and
		// success makes the count 1. The next tap raises it to 2, so no request is sent directly;
		// a dialog appears only when the button shows the label set after the countdown. Failed
		// sends leave the count at 0, so taps keep sending directly.
		case R.id.reg_button_checkcode:
			if (checkPhone()) {
				
				if (Register_Count == 1) {
					Register_Count++;
				}

				if(Register_Count < 1 ){
					 getSMSaction = new GetCheckSMSAction(IConstants.DeviceID,mobilenum);
		             getSMSpresistence = new Presistence(this);
		             startThread(getSMSaction, getSMSmodule, getSMSpresistence);
				}else{
					if (bt_checkcode.getText().toString().trim().equals("重新获取")) {
						MyAlertDialog.creatAlertDialog(this, "注册", getString(R.string.check_toast));
                        ((TextView) MyAlertDialog.getViewOk()).setText("跳过");
                        ((TextView) MyAlertDialog.getViewCancel()).setText("继续");
						MyAlertDialog.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {
							@Override
							public void handleOkClick() {
								Intent intent = new Intent(RegisterActivity.this,RegisterByProtectionActivity.class);
								mobilenum = et_account.getText().toString().trim();
								if (mobilenum.isEmpty()) {
	                                toast(getResources().getText(R.string.tip_phone_no_less_eleven));
								}else{
									intent.putExtra("phone", mobilenum);
									startActivity(intent);
								}
							}							
						    @Override
							public void handleDismissClick() {
								getSMSaction = new GetCheckSMSAction(IConstants.DeviceID,mobilenum);
					             getSMSpresistence = new Presistence(RegisterActivity.this);
					             startThread(getSMSaction, getSMSmodule, getSMSpresistence);
						    }
						});					
					}
				}
			}
			break;

		case R.id.reg_button_registion:
			// check fills mobilenum and pwd, which this request uses and which startLoginThread
			// and showOnPost reuse later, so the stored values are the ones validated here. The
			// password is sent only as its MD5 hash.
			if (check()) {
				RegisterAction1 action = new RegisterAction1(IConstants.DeviceID,IConstants.ApplicationID,mobilenum,MD5.md5(pwd),tm.getDeviceId(), 
						Build.MODEL,
						Build.VERSION.RELEASE,et_checkcode.getText().toString());
				regpresistence = new Presistence(this);
				startThread(action, registerModule, regpresistence);
			} 
			break;
		}
	}
	
	
	/**
	 * Accepts only a trimmed value of exactly 11 characters, and stores it in mobilenum as a side
	 * effect for the code request.
	 */
	private boolean checkPhone() {
		boolean result = false;
		mobilenum = et_account.getText().toString().trim();
		if (!mobilenum.equals("") && mobilenum.length() == 11) {
			result = true;
		} else {
			toast("请输入11位手机号");
		}
		return result;
	}
	
	/**
	 * Same rules as check without the code field, with the phone checked before the password
	 * match, length and agreement.
	 */
	private boolean lessCheck(){
		boolean result = false;
		mobilenum = et_account.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		newpwd = edt_newPwd_confirm.getText().toString().trim();
		if (!mobilenum.equals("") && mobilenum.length() == 11) {
			if (!pwd.equals(newpwd)) {
                toast(this.getResources().getText(R.string.pwd_not_same));
            } else if (pwd.equals("") || pwd.length() < 6) {
				toast("请输入6~20位密码");
			}  else if(!isSelected){
				toast("请您阅读并同意用户隐私协议");
			}else {
			 result = true;
			}
		} else {
			toast("请输入11位手机号");
		}
		return result;
	}
	
	/**
	 * Reports only the first rule that fails, in this order: password and confirmation match,
	 * 11-character phone, password of at least 6 characters, non-empty code, accepted agreement.
	 * For example, with mismatched passwords and an empty phone, only the mismatch toast appears.
	 */
	private boolean check() {
		boolean result = false;
		mobilenum = et_account.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		newpwd = edt_newPwd_confirm.getText().toString().trim();
		if (!pwd.equals(newpwd)) {
			toast(this.getResources().getText(R.string.pwd_not_same));
		} else if (mobilenum.equals("") || mobilenum.length() != 11) {
			toast("请输入11位手机号");
		} else if (pwd.length() < 6) {
			toast("请输入6~20位密码");
		} else if (et_checkcode.getText().toString().equals("")) {
			toast("请输入正确的验证码");
		}  else if(!isSelected){
			toast("请您阅读并同意用户隐私协议");
		}else {
            result = true;
        }
		return result;
	}
	
	/**
	 * Push IDs are stored as one string, with the user ID before the colon and the channel ID
	 * after it; when nothing is stored, both are sent empty.
	 */
	private void startLoginThread(){
		String baiduUserID="";
		String baiduChannlID="";
		
		String pushStr = SharePrefenceUtil.getBaiduInfo(RegisterActivity.this);
		if(!pushStr.equals("")){
			baiduUserID = pushStr.split(":")[0];
			baiduChannlID = pushStr.split(":")[1];
		}
		loginAction= new LoginAction(IConstants.DeviceID,IConstants.ApplicationID,mobilenum,MD5.md5(pwd),tm.getDeviceId(), 
				Build.MODEL,
				Build.VERSION.RELEASE,baiduUserID,baiduChannlID);
		loginpresistence = new Presistence(this);
		startThread(loginAction, loginModule, loginpresistence);
	}

	@Override
	public void showOnPost() {
		super.showOnPost();
		// Each module block is independent and clears its own flag, so one call can handle several
		// returned responses.
		if (getSMSmodule.isReturn) {
			getSMSmodule.isReturn = false;
			if(isSuccess(getSMSmodule)){
				toast(getSMSmodule.message);
				second = 59;
				Register_Count++;
				bt_checkcode.setClickable(false);				
				// The button stays unclickable until STOPLOOP. The timer runs its task after 100
				// ms and then every 1000 ms.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (second > 0) {
							second--;
							handler.sendEmptyMessage(LOOPSECOND);
						} else {
							handler.sendEmptyMessage(STOPLOOP);	
						}						
					}
				},100,1000);
			}else{
				// A failed request re-enables the button so the user can retry at once.
				bt_checkcode.setClickable(true);
				handleErrorMessage(getSMSmodule);
			}
		}
		if (registerModule.isReturn) {
			registerModule.isReturn = false;
			if(isSuccess(registerModule)){
				// Login is started first, and the hashed password and phone are then saved under
				// mypassword.
				startLoginThread();
				 SharePrefenceUtil s = new SharePrefenceUtil(this, "mypassword");
	             s.saveString("pwd", MD5.md5(pwd));
	             s.saveString("uname", mobilenum);
			}else{
				handleErrorMessage(registerModule);
			}
		}
		if(loginModule.isReturn){
			loginModule.isReturn = false;
			// Login info is kept in LoginManager, the USERINFO preferences and AppContext, and
			// then HasLogin is set. Finishing this screen keeps Back from returning to the
			// registration form.
			if(isSuccess(loginModule)){
				toast("注册成功,请完善个人信息");	
				SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
				LoginManager.save(loginModule.info);
				su.saveObject(SharePrefenceUtil.USERINFO, loginModule.info);
				
				AppContext.getInstance().setLoginInfo(loginModule.info);
				AppContext.HasLogin = true;
				Intent intent = new Intent(RegisterActivity.this,UserInfoActivity.class);	    	
				intent.putExtra("infofrom", "registeractivity");
				startActivity(intent);
				RegisterActivity.this.finish();				
			}
		}
	}
	@Override
    public void onBackClick(View view) {
		finish();
    }
	@Override
    protected void onPause() {
        // Records this screen as the last active one when paused; onDestroy clears the record.
        SharePrefenceUtil.setActivityStatus(RegisterActivity.this, "registeractivity");
        super.onPause();
    }
	@Override
	protected void onDestroy() {
		// timer exists only after a successful code request; cancelling it stops messages reaching
		// handler once the activity is gone.
		if(timer != null){
			timer.cancel();
		}
		SharePrefenceUtil.setActivityStatus(RegisterActivity.this, "");
		super.onDestroy();
	}
}
