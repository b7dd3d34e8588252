/*
 * Second step of changing the login phone number: the user enters the verification code, and
 * FixLoginIDAction sends it with the current mobile phone and the new number taken from the cache
 * map. On success the stored user info gets the new number and is saved, and the OK button in a
 * dialog opens SetUpActivity. On failure a dialog shows the server message, and its OK finishes
 * this screen.
 */
package com.drateren.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.resetloginid.FixLoginIDAction;
import com.drateren.presistence.resetloginid.FixLoginIDModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.wiget.ContainsEmojiEditText;
import com.drateren.wiget.OnAlertDialogOkListener;
import com.drateren.wiget.TipAlertDialog;

public class IdentifyMobileActivity extends BaseActivity {
	LoginInfo info;
	FixLoginIDModule fixLoginIDModule;
	FixLoginIDAction fixLoginIDAction;

	ContainsEmojiEditText identifyCodeEdt;
	TextView identifyTv;

	String newLoginID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify_mobile);
		info = getUserInfo();
		fixLoginIDModule = new FixLoginIDModule();

		identifyCodeEdt = (ContainsEmojiEditText) findViewById(R.id.edt_identify);
		identifyTv = (TextView) findViewById(R.id.tv_identify);
		identifyTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fixMobile();
			}
		});
	}

	private void fixMobile() {
		// Only an empty code is rejected here; any other text is sent unchanged, without trimming.
		if (identifyCodeEdt.getText().toString().equals("")) {
			toast(getString(R.string.identify_code_can_not_null));
		} else {
			startFixLoginID();
		}
	}

	private void startFixLoginID() {
		// The number cached by IdentifyGetMobileActivity is consumed by the first request; the field
		// keeps it for a repeated request from this screen.
		if (newLoginID == null) {
			newLoginID = (String) getCacheMap().get("newLoginID");
			getCacheMap().remove("newLoginID");
		}
		// The current phone from the stored user is sent alongside the new one; info is read once,
		// in onCreate.
		fixLoginIDAction = new FixLoginIDAction(identifyCodeEdt.getText()
				.toString(), info.getMobilePhone(), newLoginID);
		Presistence mPresistence = new Presistence(this);
		startThread(fixLoginIDAction, fixLoginIDModule, mPresistence);
	}

	@Override
	public void showOnPost() {
		// isReturn is cleared first so each reply opens its dialog only once.
		if (fixLoginIDModule.isReturn) {
			fixLoginIDModule.isReturn = false;
			if (isSuccess(fixLoginIDModule)) {
				// The local info copy is changed first so that saveUserInfo stores the new number.
				info.setMobilePhone(newLoginID);
				saveUserInfo(info);
				TipAlertDialog.creatAlertDialog(this,
						getString(R.string.tip_fix_phone_success));
				TipAlertDialog
						.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {

							@Override
							public void handleOkClick() {
								Intent intent = new Intent(
										IdentifyMobileActivity.this,
										SetUpActivity.class);
								// The success dialog's OK starts SetUpActivity without finishing
								// this screen.
								startActivity(intent);
							}

							@Override
							public void handleDismissClick() {

							}
						});
			} else {
				TipAlertDialog.creatAlertDialog(this, fixLoginIDModule.message);
				TipAlertDialog
						.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {

							@Override
							public void handleOkClick() {
								// OK finishes this screen; the number taken from the cache is not
								// put back.
								finish();
							}

							@Override
							public void handleDismissClick() {

							}
						});
			}
		}
		super.showOnPost();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}
}
