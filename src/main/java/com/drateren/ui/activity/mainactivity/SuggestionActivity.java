/*
 * Collects a feedback text and an optional phone number, checks them, and submits them with the
 * user's ID, login token, OS version and phone model. When the server reports success, it shows a
 * toast, puts an Advice built from the current field values into the cache map under "advice", and
 * closes the screen.
 */
package com.drateren.ui.activity.mainactivity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.moudle.Advice;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.suggestion.SuggestionAction;
import com.drateren.presistence.suggestion.SuggestionModule;
import com.drateren.statics.IConstants;
import com.drateren.util.GetPhoneMeg;
import com.drateren.wiget.EmojiFilter;

public class SuggestionActivity extends BaseActivity {
	TextView tv_sure;
	EditText edt_suggestion,edt_phone;
	SuggestionModule module;
	SuggestionAction action;
	Presistence presistence;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		init();
	}

	private void init(){
		module = new SuggestionModule();
		tv_sure = (TextView)findViewById(R.id.btn_submit);
		edt_suggestion = (EditText)findViewById(R.id.edt_input_suggestion);
		// Only the feedback field gets this filter; the phone field accepts any input.
		edt_suggestion.setFilters(new InputFilter[]{new EmojiFilter()});//不能编辑表情
		edt_phone = (EditText)findViewById(R.id.edt_phone_number);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startSuggestionThread();
			}
		});
	}
	@Override
	public void onClick(View arg0) {}
	@Override
	public void onBackClick(View view) {
		finish();
	}
	@Override
	public void showOnPost() {
		if(module.isReturn){
			module.isReturn = false;
			if(isSuccess(module)){
				toast(getString(R.string.suggestion_toast_success));
				// getCurrentAdvice reads the fields again when the reply arrives, with an empty
				// reply and today's date as the creation time.
				getCacheMap().put("advice", getCurrentAdvice());
				finish();
			}else{
				handleErrorMessage(module);
			}
		}
		super.showOnPost();
	}
	
	private Advice getCurrentAdvice(){
		Advice advice = new Advice();
		advice.setAdviceContent(edt_suggestion.getText().toString());
		advice.setContactInfo(edt_phone.getText().toString());
		advice.setRecordCreateTime(IConstants.getYMDCurrentTime());
		advice.setReplyContent("");
		return advice;
	}
	
	private void startSuggestionThread(){
		// check has already shown a toast when it returns false, so the method just stops here.
		if (check()) {
		}else{
			return;
		}
		LoginInfo info = getUserInfo();
		action = new SuggestionAction(info.getUserID(), edt_suggestion.getText().toString(), 
				info.getLoginToken(), edt_phone.getText().toString(), GetPhoneMeg.getOSversion(),
				GetPhoneMeg.getPhoneModel());
		presistence = new Presistence(SuggestionActivity.this);
		startThread(action, module, presistence);
	}
	private boolean check(){
		String phone = edt_phone.getText().toString();
		// Rules: the feedback text must not be empty, and the phone is optional but must have at
		// least 11 characters if given. "1380013" (7 characters) is rejected; an empty phone or
		// one of 11 or more characters passes.
		if (edt_suggestion.getText().toString().equals("")) {
			toast(getString(R.string.suggestion_tip1));
		}else if (!phone.equals("")  && phone.length() <11) {
			toast(getString(R.string.phone_not_eleven));
		}
		else{
			return true;
		}
		return false;
	}
}
