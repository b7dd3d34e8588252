/*
 * Runs the SMS-code password reset page: the user asks for a code for an 11-character phone, then
 * submits the code and the new password twice. Both buttons share one click listener, which
 * validates input before calling LoginManager with an AsyncRequest callback. A code request with
 * status 200 starts a 60-second MyCount that disables the code button and shows the seconds left,
 * and onDestroy cancels it. A reset with status 200 shows a notice dialog whose button closes the
 * host activity, and the password travels only as an MD5 digest.
 */
package com.drateren.ui.activity.user.pwdforget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.business.LoginManager;
import com.drateren.util.UIHelper;

import org.json.JSONObject;

import util.MD5Utils;

public class FindPwdByPhoneFragment extends Fragment {

	// 手机号
	private EditText edtPhone;
	// 验证码
	private EditText edtCheckCode;
	// 新密码
	private EditText edtNewPwd;
	// 新密码确认
	private EditText edtNewPwdConfirm;
	// 获取验证码
	private Button btnCode;
	/**
	 * Countdown started by the last successful code request; it stays null until then, which is
	 * why onDestroy checks it.
	 */
	MyCount mc;
	private View mainView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_findby_phone, null, false);
		edtPhone = (EditText) mainView.findViewById(R.id.edt_phone);
		edtCheckCode = (EditText) mainView.findViewById(R.id.edtCheckCode);
		edtNewPwd = (EditText) mainView.findViewById(R.id.edt_newPwd);
		edtNewPwdConfirm = (EditText) mainView
				.findViewById(R.id.edt_newPwd_confirm);
		btnCode = (Button) mainView.findViewById(R.id.btn_code);
		Button btnConfirm = (Button) mainView.findViewById(R.id.btn_confirm);
		// Both buttons share one listener, which dispatches on the view id.
		btnCode.setOnClickListener(listener);
		btnConfirm.setOnClickListener(listener);
		return mainView;
	}

	/**
	 * 重置密码接口
	 */
	private void resetPwd() {
		// Status 200 means the reset worked and opens the confirmation dialog, 109 shows the
		// server's Message, and any other status gives no feedback.
		AsyncRequest request = new AsyncRequest() {

			@Override
			public void RequestError(Object manager, int code,
					String errorMessage) {
				// The toast is skipped when the fragment no longer has an activity.
				if (getActivity() != null)
					UIHelper.showToast(getActivity(), R.string.network_is_unreachable);
			}

			@Override
			public void RequestComplete(Object manager, Object result) {
				int status = ((JSONObject) result).optInt("Status");// 成功200
				if(status == 200){
					showDialog();
				}else if(status == 109){
					UIHelper.showToast(getActivity(), ((JSONObject) result).optString("Message"));
					
				}
				
			}
		};
		// The phone is trimmed, matching the value checkPhone validated; the code is sent as typed
		// and the password only as its MD5 digest.
		LoginManager.getInstance().resetPassword(request,
				edtPhone.getText().toString().trim(),
				edtCheckCode.getText().toString(),
				MD5Utils.getStringDigest(edtNewPwd.getText().toString()));
	}

	private void showDialog() {

		Context context = getActivity();
		// The dialog uses the MyDialog style, and its popwindow_dialog_notify layout supplies
		// txt_content and btn_right.
		final Dialog dialog = new Dialog(context,
				R.style.MyDialog);
		View view = View.inflate(context,
				R.layout.popwindow_dialog_notify, null);
		TextView txtContent = (TextView) view
				.findViewById(R.id.txt_content);
		txtContent.setTextSize(18f);
		txtContent.setGravity(Gravity.CENTER);
		txtContent.setTextColor(context.getResources().getColor(
				R.color.font434343));
		txtContent.setText(R.string.newpassword);
		dialog.setContentView(view);
		dialog.show();
		// The right button dismisses the dialog and finishes the activity, which ends the
		// forgot-password flow.
		view.findViewById(R.id.btn_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
							getActivity().finish();
						} else {
							getActivity().finish();
						}
					}
				});
	}

	/**
	 * 发送验证码
	 */
	private void requestCheckCode() {
		AsyncRequest request = new AsyncRequest() {

			@Override
			public void RequestError(Object manager, int code,
					String errorMessage) {
				// A failed code request shows nothing to the user.
				Log.i("", "");
			}

			@Override
			public void RequestComplete(Object manager, Object result) {
				// After the fragment left its activity: no toast and no countdown (onDestroy has run).
				if (getActivity() == null)
					return;
				// Any non-empty Message is toasted whatever the status, so an error text from the
				// server reaches the user too.
				String message = ((JSONObject) result).optString("Message");
				if (!message.isEmpty()) {
					UIHelper.showToast(getActivity(), message);
				}
				int status = ((JSONObject) result).optInt("Status");// 成功200
				if (status == 200) {
					// 60 000 ms in 1 000 ms steps, so the button label counts down from about 60
					// seconds, one second per tick.
					mc = new MyCount(60 * 1000, 1000);
					mc.start();
				}
			}
		};
		LoginManager.getInstance().sendCheckCodeForFindPwd(request,
				edtPhone.getText().toString().trim());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks, which would otherwise touch btnCode and getResources()
		// after the fragment is destroyed.
		if (mc != null)
			mc.cancel();
	}

	/**
	 * Inner, not static, class, so each tick can reach the enclosing fragment's btnCode and
	 * resources.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the time runs out the button gets its blue background again, is re-enabled and
			// is relabelled for another request.
			btnCode.setBackgroundResource(R.drawable.bg_button_circle_blue);
			btnCode.setTextColor(getResources().getColor(R.color.white));
			btnCode.setText("重新获取");
			btnCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnCode.setBackgroundColor(getResources().getColor(
					R.color.bg_btn_send_identify_code));
			btnCode.setTextColor(getResources().getColor(R.color.white));
			// Integer division drops the remainder: 45 300 ms left shows 45.
			btnCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
			btnCode.setEnabled(false);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_code:
				if (checkPhone()) {
					requestCheckCode();
				}
				break;
			case R.id.btn_confirm:
				// && short-circuits, so check() runs only when the phone is valid, and at most one
				// toast appears.
				if (checkPhone() && check()) {
					resetPwd();
				}
				break;
			}
		}
	};

	private boolean checkPhone() {
		// The trimmed text must be exactly 11 characters, so an input of 10 characters fails; the
		// length test also catches empty input.
		if (edtPhone.getText().toString().trim().equals("")
				|| edtPhone.getText().toString().trim().length() != 11) {
			UIHelper.showToast(getActivity(), R.string.phone_not_eleven);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查输入内容是否合法
	 * 
	 * @return
	 */
	private boolean check() {
		// Checks run in order: code non-empty, both passwords non-empty, equal, then 6 to 20
		// characters. Each failure toasts its own message and falls through to false, so "abc12"
		// typed twice fails only with pwd_must_6_20.
		if (edtCheckCode.getText().toString().equals("")) {
			UIHelper.showToast(getActivity(), R.string.checkCode_please);
		} else if (!TextUtils.isEmpty(edtNewPwd.getText())
				&& !TextUtils.isEmpty(edtNewPwdConfirm.getText())) {
			if (!edtNewPwd.getText().toString()
					.equals(edtNewPwdConfirm.getText().toString())) {
				UIHelper.showToast(getActivity(), R.string.pwd_not_same);
			} else {
				if (edtNewPwd.getText().toString().length() < 6
						|| edtNewPwd.getText().toString().length() > 20
						|| edtNewPwdConfirm.getText().toString().length() < 6
						|| edtNewPwdConfirm.getText().toString().length() > 20) {
					UIHelper.showToast(getActivity(), R.string.pwd_must_6_20);
				} else {
					return true;
				}

			}
		} else {
			UIHelper.showToast(getActivity(), R.string.pwd_cannot_null);
		}
		return false;
	}
}
