/*
 * First step of changing the user's login phone number: the entered number, with spaces removed,
 * is checked through IdentifyLoginIDAction. On success the same number is stored in the cache map
 * under "newLoginID" and IdentifyMobileActivity is opened, which reads it from there. On failure
 * the server message is toasted.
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
import com.drateren.presistence.resetloginid.IdentifyLoginIDAction;
import com.drateren.presistence.resetloginid.IdentifyLoginIDModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.wiget.ContainsEmojiEditText;

public class IdentifyGetMobileActivity extends BaseActivity {
	ContainsEmojiEditText phoneEdt;
	TextView nextTv;

	IdentifyLoginIDAction identifyLoginIDAction;
	IdentifyLoginIDModule identifyLoginIDModule;

	LoginInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_identify);
		info = getUserInfo();
		identifyLoginIDModule = new IdentifyLoginIDModule();

		phoneEdt = (ContainsEmojiEditText) findViewById(R.id.edt_new_phone);
		nextTv = (TextView) findViewById(R.id.tv_next);
		nextTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getIdentify();
			}
		});
	}

	private void getIdentify() {
		String phoneStr = phoneEdt.getText().toString();
		// Empty input toasts phone_cannot_null, and input shorter than 11 characters sends
		// nothing. The length counts any spaces, which are stripped only when the request is
		// built.
		if (phoneStr.equals("")) {
			toast(getString(R.string.phone_cannot_null));
		} else if (phoneStr.length() < 11) {

		} else {
			startCheckLoginID();
			// Disabled until showOnPost handles the reply, which re-enables it for either outcome,
			// so repeated taps start no second request.
			nextTv.setEnabled(false);
		}
	}

	@Override
	public void showOnPost() {
		if (identifyLoginIDModule.isReturn) {
			identifyLoginIDModule.isReturn = false;
			nextTv.setEnabled(true);
			if (isSuccess(identifyLoginIDModule)) {
				Intent intent = new Intent(IdentifyGetMobileActivity.this,
						IdentifyMobileActivity.class);
				// The cached value is built the same way as the checked number, so both screens
				// use the identical string.
				getCacheMap().put("newLoginID",
						phoneEdt.getText().toString().replace(" ", ""));
				startActivity(intent);
			} else {
				toast(identifyLoginIDModule.message);
			}
		}
		super.showOnPost();
	}

	private void startCheckLoginID() {
		identifyLoginIDAction = new IdentifyLoginIDAction(phoneEdt.getText()
				.toString().replace(" ", ""));
		Presistence mPresistence = new Presistence(this);
		startThread(identifyLoginIDAction, identifyLoginIDModule, mPresistence);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}
}
