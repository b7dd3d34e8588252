/*
 * Logs a user in. It checks the username format, hashes the password with MD5.md5, and sends the
 * login request with device details and stored push IDs. On success it stores the session in
 * several places, then opens either profile completion or the main screen. The last username is
 * saved under "userloginname" and filled into the field next time. The IConstants.LOGIN extra
 * chooses whether a back arrow or a go-to-main link is shown.
 */
package com.drateren.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.LoginManager;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginAction;
import com.drateren.presistence.login.LoginModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.ui.activity.mainactivity.UserInfoActivity;
import com.drateren.ui.activity.user.pwdforget.ForgetPwdActivity;
import com.drateren.util.GetPhoneMeg;
import com.drateren.util.MD5;
import com.drateren.util.SharePrefenceUtil;

public class LoginActivity extends BaseActivity {

	TextView btn_regest, tv_getpwd,tv_to_main;
	Button btn_login;
	LoginModule loginModule;
	EditText et_username, et_password;
	LoginAction loginAction;
	SharePrefenceUtil shareprefenceutil;
	Presistence loginpresistence;
	ImageView back;
	Presistence uploadBaiduPushPresistence;
	InputMethodManager manager;
	LinearLayout ll_login;

	/**
	 * Both are taken from the fields on the login tap and read again in showOnPost. What gets
	 * saved is the input as it was when login was pressed.
	 */
	String mypwd = "";
	String myname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();	
	}

	private void init() {
		loginModule = new LoginModule();

		tv_getpwd = (TextView) findViewById(R.id.login_textview_getpwd);
		btn_regest = (TextView) findViewById(R.id.login_textview_register);
		btn_login = (Button) findViewById(R.id.login_button_login);
		tv_to_main = (TextView) findViewById(R.id.tv_to_main);
		back = (ImageView) findViewById(R.id.back);
		et_username = (EditText) findViewById(R.id.login_edittext_username);
		et_password = (EditText) findViewById(R.id.login_edittext_password);

		tv_getpwd.setOnClickListener(this);
		btn_regest.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_to_main.setOnClickListener(this);
		
		shareprefenceutil = new SharePrefenceUtil(this, "userloginname");

		// 初始化帐号，为上次输入的帐号
		String usernamelogin = shareprefenceutil.getString("username");
		// If no name was ever saved, the field keeps its layout text.
		if (usernamelogin != null) {
			et_username.setText(usernamelogin);
		}
		
		 // 根据启动参数切换返回按钮和进入首页按钮
        if(getIntent().getBooleanExtra(IConstants.LOGIN, false)){
            back.setVisibility(View.GONE);
            tv_to_main.setVisibility(View.VISIBLE);
        }else {

	        tv_to_main.setVisibility(View.GONE);
	        back.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void showOnPost() {
		// The base handling runs before this screen reacts to the login reply.
		super.showOnPost();
		if (loginModule.isReturn) {
			loginModule.isReturn = false;
            if (isSuccess(loginModule)) {
				toast(loginModule.message);
				saveUserInfo(loginModule.info);

				SharePrefenceUtil s = new SharePrefenceUtil(this,
						"mypassword");
				// Stores the hash of the typed password, not the plain text, together with the
				// username under "mypassword".
				s.saveString("pwd", MD5.md5(mypwd));
				s.saveString("uname", myname);
				
				// 保存是否已设置安全问题
				if(loginModule.info.getHasSecurityQuestion()!=null && loginModule.info.getHasSecurityQuestion().equals("1")){
					SharePrefenceUtil.getInstance().saveBoolean(IConstants.ISPROTECTING, true);
				}else {
					SharePrefenceUtil.getInstance().saveBoolean(IConstants.ISPROTECTING, false);
				}

				// Login state is set in three places: the AppContext static flag, the AppContext
				// instance and LoginManager.
				AppContext.HasLogin = true;
				AppContext.getInstance().setLoginInfo(loginModule.info);
				LoginManager.save(loginModule.info);

				String surgicaltime = loginModule.info.getSurgicalTime();
				String usertruename = getUserInfo().getTrueName();
				// An empty surgical time or an empty true name sends the user to UserInfoActivity
				// with infofrom=loginpage.
				if (TextUtils.isEmpty(surgicaltime)||TextUtils.isEmpty(usertruename)) {
					Intent intent = new Intent(this, UserInfoActivity.class);
					intent.putExtra("infofrom", "loginpage");
					startActivity(intent);
					toast("请完善您的个人信息");
				}else{
					// The refresh flag is set only when a MainActivity instance exists, before the
					// main screen is started.
					if(MainActivity.instance != null){
		                MainActivity.instance.setRefresh(true);
					}
					Intent lintent = new Intent(this, MainActivity.class);
					startActivity(lintent);
				}
				// The login screen closes on both success branches, so pressing back does not
				// return to it.
				finish();
				
				
			} else {
				handleErrorMessage(loginModule);
			}
		}
	}
	
	  private void statUploadBaiduPushThread() {
	        SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.BAIDUPUSH);
	        if(su.getString(SharePrefenceUtil.BAIDUPUSH).equals(""))
				finish();
			
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_to_main:
			if(AppContext.getAppContext().isLogin()){
			}
			Intent intentToMain = new Intent(this, MainActivity.class);
			startActivity(intentToMain);
                finish();
			break;
		case R.id.login_button_login:
			mypwd = et_password.getText().toString();
			myname = et_username.getText().toString();
			if (!("").equals(et_username.getText().toString())) {
				if (!("").equals(mypwd)) {
					// Accepts 11 characters, or 13 characters with '-' as the 12th character. For
					// example, "13800000000-1" passes the check and "1380000000012" is rejected.
					if (myname.length() == 11) {
						Login();
						// The username is saved as soon as the request starts, whatever the server
						// later replies.
						shareprefenceutil.saveString("username", myname);
					} else if (myname.length() == 13) {
						if ("-".equals(myname.substring(11, 12))) {
							Login();
							shareprefenceutil.saveString("username", myname);
						} else {
							toast("用户名格式不对");
						}
					} else {
						toast("用户名格式不对");
						}

				} else {
					toast("密码不能为空");
				}
			} else {
				toast("用户名不能为空");
			}

			break;
		case R.id.login_textview_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_textview_getpwd:
			Intent getpasswordintent = new Intent(this , ForgetPwdActivity.class);
			startActivity(getpasswordintent);
			break;
		}
	}

	private void Login() {
		
        String baiduUserID = "";
        String baiduChannlID = "";
        String pushStr = SharePrefenceUtil.getBaiduInfo(this);
        // A saved push string holds "userID:channelID", split on ':'. An empty string sends both
        // IDs as empty strings.
        if (!pushStr.equals("")) {
	        baiduUserID = pushStr.split(":")[0];
	        baiduChannlID = pushStr.split(":")[1];
        }

		// The username is read from the field again and the password is sent only as MD5.md5 of
		// the field.
		loginAction = new LoginAction(IConstants.DeviceID, IConstants.ApplicationID, et_username.getText()
				.toString(), MD5.md5(et_password.getText().toString()),
				GetPhoneMeg.getImei(this), GetPhoneMeg.getPhoneModel(),
                GetPhoneMeg.getOSversion(),baiduUserID,baiduChannlID);
		loginpresistence = new Presistence(this);
		startThread(loginAction, loginModule, loginpresistence);
	}

	@Override
	public void onBackClick(View view) {
		if(MainActivity.instance != null)
            MainActivity.instance.setRefresh(true);
		finish();
	}

}
