/*
 * Lets a logged-in user change the password. The new password is checked locally, then old and new
 * passwords are MD5-hashed and sent with the device ID, user ID and login token. Validation errors
 * and server failures both appear in the errormsg text view, and a successful reply finishes the
 * screen. With no login, onCreate shows a message and hides the change button, so no request can
 * be started.
 */
package com.drateren.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.network.Presistence;
import com.drateren.presistence.changepassword.ChangePasswordAction;
import com.drateren.presistence.changepassword.ChangePasswordModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.MD5;

public class ChangePasswordActivity extends BaseActivity
{
	ChangePasswordModule	changepasswordmodule;
	EditText				et_oldpwd;
	EditText				et_newpwd;
	EditText				et_confirmpwd;
	Button					btn_changepwd;
	TextView				errormsg;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		init();
		if (!isLogin())
		{
			errormsg.setVisibility(View.VISIBLE);
			errormsg.setText("您还没有登录，不能修改密码");
			btn_changepwd.setVisibility(View.GONE);
		}
	}

	private void init()
	{
		et_oldpwd = (EditText) findViewById(R.id.changepassword_edittext_oldpwd);
		et_newpwd = (EditText) findViewById(R.id.changepassword_edittext_newpwd);
		et_confirmpwd = (EditText) findViewById(R.id.changepassword_edittext_confimpwd);
		btn_changepwd = (Button) findViewById(R.id.changepassword_button_changepassword);
		errormsg = (TextView) findViewById(R.id.changepassword_textview_errormsg);
		btn_changepwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.changepassword_button_changepassword:
				String oldpwd = et_oldpwd.getText().toString();
				String newpwd = et_newpwd.getText().toString();
				String confirmpwd = et_confirmpwd.getText().toString();
				// Checks stop at the first failure via break: empty, then a length outside 6 to 20
				// characters, then a mismatch with the confirmation. For example, a 5-character
				// password shows the length message even when the confirmation also differs.
				if (newpwd.equals("") || newpwd == null)
				{
					errormsg.setVisibility(View.VISIBLE);
					errormsg.setText("新密码不能为空");
					break;
				}
				if (newpwd.length() > 20 || newpwd.length() < 6)
				{
					errormsg.setVisibility(View.VISIBLE);
					errormsg.setText("密码长度6-20位");
					break;
				}
				if (!newpwd.equals(confirmpwd))
				{
					errormsg.setVisibility(View.VISIBLE);
					errormsg.setText("两次密码输入不一致");
					break;
				}
				// Only MD5 hashes of the passwords are passed to the action. The old password is
				// not checked here, so an empty one is hashed and sent as is.
				ChangePasswordAction changepasswordaction = new ChangePasswordAction(IConstants.DeviceID,
						getUserInfo().getUserID(), getLoginToken(), MD5.md5(oldpwd),
						MD5.md5(newpwd));
				// A fresh module is created per click, so showOnPost reads the state of the latest
				// request.
				changepasswordmodule = new ChangePasswordModule();
				Presistence presistence = new Presistence(this);
				this.startThread(changepasswordaction, changepasswordmodule, presistence);
				break;
		}
	}

	public void showOnPost()
	{
		super.showOnPost();
		// 判断请求是否有返回, 如有执行如下代码
		if (changepasswordmodule.isReturn)
		{
			changepasswordmodule.isReturn = false;
			// 请求成功,关闭页面
			if (isSuccess(changepasswordmodule))
			{
				finish();
			}
			// 请求失败,显示提示信息
			else
			{
				// Besides handleErrorMessage, the server message is written into errormsg so it
				// stays on screen.
				handleErrorMessage(changepasswordmodule);
				errormsg.setVisibility(View.VISIBLE);
				errormsg.setText(changepasswordmodule.message);
			}
		}
	}

	@Override
	public void onBackClick(View v)
	{
		finish();
	}

}
