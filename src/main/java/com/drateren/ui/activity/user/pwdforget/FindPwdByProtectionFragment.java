/*
 * Runs the security-question reset page in two steps. The first confirm fetches the questions for
 * the entered phone; when some come back, it hides that button, reveals the reset form and shows
 * the first two questions. The second confirm checks the answers and the matching passwords, then
 * sends the phone, the new password and both question ids with their answers to LoginManager.
 * Status 200 shows the same closing notice as the SMS page, and 112 shows an icon dialog.
 */
package com.drateren.ui.activity.user.pwdforget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.business.LoginManager;
import com.drateren.util.Dialog;
import com.drateren.util.UIHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindPwdByProtectionFragment extends Fragment {

	private View mainView;
	// 手机号
	private EditText edtPhone;
	private TextView txtConfirm;
	private TextView txtConfirmRenew;
	private LinearLayout layoutRenewPwd;
	private ArrayList<Question> dataList = new ArrayList<Question>();
	private EditText edtA1;
	private EditText edtA2;
	private EditText edtNewPwd;
	private EditText edtNewPwdConfirm;
	/**
	 * SQID values of the two shown questions, stored by getQuestionS and sent back with the
	 * answers; both stay 0 until a fetch returns questions.
	 */
	private int q1Id, q2Id;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_findby_protection, null,
				false);
		init();
		return mainView;
	}

	/**
	 * Binds the views; both confirm controls use the same listener, which tells them apart by id.
	 */
	private void init() {
		edtPhone = (EditText) mainView.findViewById(R.id.edt_phone);
		txtConfirm = (TextView) mainView.findViewById(R.id.txt_confirm);
		txtConfirm.setOnClickListener(listener);
		txtConfirmRenew = (TextView) mainView.findViewById(R.id.txt_confirm_renew);
		txtConfirmRenew.setOnClickListener(listener);
		layoutRenewPwd = (LinearLayout) mainView.findViewById(R.id.layout_renewPwd);
		edtA1 = (EditText) mainView.findViewById(R.id.edt_a1);
		edtA2 = (EditText) mainView.findViewById(R.id.edt_a2);
		edtNewPwd = (EditText) mainView.findViewById(R.id.edt_newPwd);
		edtNewPwdConfirm = (EditText) mainView
				.findViewById(R.id.edt_newPwd_confirm);
	}

	private void showDialog() {

		Context context = getActivity();
		final android.app.Dialog dialog = new android.app.Dialog(context,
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
		// Dismissing the notice also finishes the activity, so a successful reset leaves the
		// recovery flow.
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

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			// Step one loads the questions for the validated phone.
			case R.id.txt_confirm:
				if (checkPhone()) {
					getQuestionS();
				}
				break;
			case R.id.txt_confirm_renew:
				// check() runs only after the phone passes, so only one toast shows.
				if (checkPhone() && check()) {
					// Failures of the reset request show nothing.
					AsyncRequest request = new AsyncRequest() {

						@Override
						public void RequestError(Object manager, int code,
								String errorMessage) {

						}

						@Override
						public void RequestComplete(Object manager,
								Object result) {
							// Status is read as a string; optString turns a numeric 200 into
							// "200", so both forms match.
							String status = ((JSONObject) result).optString("Status");// 成功200
							if (status.equals("200")) {
								showDialog();
							} else if(status.equals("112")){
								// Status 112 opens an icon dialog with the protect_ctn text; any
								// other status gives no feedback.
								Dialog.showDialogIcon(getActivity(),getResources().getText(R.string.protect_ctn), null, R.drawable.funnyface);
							}else{
								
							}
						}
					};
					// Unlike the SMS page, the phone is sent as typed, not trimmed; the new
					// password is hashed by resetPasswordByProtection.
					LoginManager.getInstance().resetPasswordByProtection(
							request,
							edtPhone.getText().toString(),
							edtNewPwd.getText().toString(),
							q1Id + "",
							edtA1.getText().toString(),
							q2Id + "",
							edtA2.getText().toString());
				}
				break;
			}
		}
	};

	/**
	 * 获取问题列表
	 */
	private void getQuestionS() {
		// The phone goes to the manager untrimmed, together with the activity as a context.
		LoginManager.getInstance().getUserSecurityQuestionList(
				new AsyncRequest() {

					@Override
					public void RequestError(Object e, int code,
							String errorMessage) {

					}

					@Override
					public void RequestComplete(Object manager, Object result) {
						try {

							// If ListInfo is absent, optJSONArray returns null and the
							// NullPointerException from length() is caught below, leaving the page
							// unchanged.
							JSONArray jsonArray = ((JSONObject) result)
									.optJSONArray("ListInfo");

							// Only a non-empty list switches to the reset form; an empty one
							// leaves the first confirm showing.
							if (jsonArray.length() > 0) {
								txtConfirm.setVisibility(View.GONE);
								layoutRenewPwd.setVisibility(View.VISIBLE);
								TextView txtQ1 = (TextView) mainView
										.findViewById(R.id.txt_q1);
								TextView txtQ2 = (TextView) mainView
										.findViewById(R.id.txt_q2);
								// Entries 0 and 1 are read; with a single question, get(1) throws
								// a JSONException that is caught below, after the form has already
								// become visible.
								JSONObject obj1 = (JSONObject) jsonArray.get(0);
								JSONObject obj2 = (JSONObject) jsonArray.get(1);
								q1Id = obj1.optInt("SQID");
								q2Id = obj2.optInt("SQID");
								txtQ1.setText(obj1.optString("Question"));
								txtQ2.setText(obj2.optString("Question"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, edtPhone.getText().toString(), getActivity());
	}

	/**
	 * Same 11-character rule as the SMS page, with its own message resource.
	 */
	private boolean checkPhone() {
		if (edtPhone.getText().toString().trim().equals("")
				|| edtPhone.getText().toString().trim().length() != 11) {
			UIHelper.showToast(getActivity(), R.string.tip_phone_no_less_eleven);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Answers are checked before the passwords, which must be non-empty and equal; unlike the SMS
	 * page, no length range is checked.
	 */
	private boolean check() {
		if (TextUtils.isEmpty(edtA1.getText())) {
			UIHelper.showToast(getActivity(), R.string.answer_tips1);
		} else if (TextUtils.isEmpty(edtA2.getText())) {
			UIHelper.showToast(getActivity(), R.string.answer_tips2);
		} else if (!TextUtils.isEmpty(edtNewPwd.getText())
				&& !TextUtils.isEmpty(edtNewPwdConfirm.getText())) {
			if (!edtNewPwd.getText().toString()
					.equals(edtNewPwdConfirm.getText().toString())) {
				UIHelper.showToast(getActivity(), R.string.pwd_not_same);
			} else {
				return true;
			}
		} else {
			UIHelper.showToast(getActivity(), R.string.pwd_cannot_null);
		}
		return false;

	}
}
