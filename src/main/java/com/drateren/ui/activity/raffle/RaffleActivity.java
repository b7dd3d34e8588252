/*
 * Collects a name, phone number and address for a raffle entry, prefilled from the stored user
 * info, and submits them with the raffle ID from the launching intent. A button click validates
 * the fields, then startThread runs a RaffleAction against the shared RaffleModule. When
 * showOnPost later finds a reply in that module, it either shows a success dialog leading to
 * MainActivity or passes the failure to handleErrorMessage.
 */
package com.drateren.ui.activity.raffle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.welsanex.pasm.R;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.raffle.RaffleAction;
import com.drateren.presistence.raffle.RaffleModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.wiget.LotteryDrawDialog;
import com.drateren.wiget.OnAlertDialogOkListener;

/**
 * 抽奖页面
 */
public class RaffleActivity extends BaseActivity {
	EditText nameEdt;
	EditText telEdt;
	EditText addressEdt;
	Button lotteryBtn;
	String RaffleID;
	LoginInfo info;

	RaffleModule module;
	RaffleAction action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_draw);
		init();
	}

	private void init() {
		RaffleID = getIntent().getStringExtra(IConstants.RAFFILEID);

		info = getUserInfo();

		module = new RaffleModule();

		nameEdt = (EditText) findViewById(R.id.edt_name);
		telEdt = (EditText) findViewById(R.id.edt_tel);
		addressEdt = (EditText) findViewById(R.id.edt_address);

		// Fields start with the stored profile values, so a user whose profile is filled in can
		// submit without typing.
		telEdt.setText(info.getMobilePhone());
		addressEdt.setText(info.getAddress());
		nameEdt.setText(info.getTrueName());

		lotteryBtn = (Button) findViewById(R.id.btn_lottery);
		lotteryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startRaffleThread();
			}
		});
	}

	private void startRaffleThread() {
		String name = nameEdt.getText().toString();
		String tel = telEdt.getText().toString();
		String address = addressEdt.getText().toString();
		// Checks run in order and stop at the first failure, each with its own toast: name empty,
		// name under 2 characters, phone empty, phone under 11 characters, address empty. For
		// example, a valid name with a 10-digit phone toasts tip_phone_no_less_eleven and sends
		// nothing.
		if (name.equals("")) {
			toast(getString(R.string.tip_name_not_null));
		} else if (name.length() < 2) {
			toast(getString(R.string.tip_name_no_less_two));
		} else if (tel.equals("")) {
			toast(getString(R.string.tip_tel_not_null));
		} else if (tel.length() < 11) {
			toast(getString(R.string.tip_phone_no_less_eleven));
		} else if (address.equals("")) {
			toast(getString(R.string.tip_address_not_null));
		} else if (isLogin()) {
			action = new RaffleAction(info.getUserID(), info.getLoginToken(),
					RaffleID, name, tel, address);
			Presistence presistence = new Presistence(this);
			startThread(action, module, presistence);
		}
	}

	@Override
	public void showOnPost() {
		// isReturn marks a reply not yet handled; clearing it first keeps a later showOnPost call
		// from showing the dialog again for the same reply.
		if (module.isReturn) {
			module.isReturn = false;
			if (isSuccess(module)) {
				LotteryDrawDialog.creatAlertDialog(this,
						getString(R.string.tip_lottery1),
						getString(R.string.tip_lottery2));
				LotteryDrawDialog
						.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {

							// OK on the success dialog opens MainActivity; this screen is not
							// finished here.
							@Override
							public void handleOkClick() {
								Intent intent = new Intent(RaffleActivity.this,
										MainActivity.class);
								startActivity(intent);
							}

							@Override
							public void handleDismissClick() {

							}
						});
			} else {
				handleErrorMessage(module);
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
