/*
 * Lets a user choose two security questions, enter answers and send them to the server. On
 * creation it asks LoginManager for the question set, and asyncRequest splits the reply into two
 * lists, one for each picker. Tapping a question row opens a drop-down of that row's list, and
 * picking an entry sets the row's text and stores the Question through a small callback. Save
 * checks both picks and answers, then sends the two SQIDs and answers for the logged-in patient,
 * or opens LoginActivity when no patient is logged in.
 */
package com.drateren.ui.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.LoginManager;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.ui.activity.user.pwdforget.AsyncRequest;
import com.drateren.ui.activity.user.pwdforget.Question;
import com.drateren.util.Dialog;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.CheckNetUtil;

public class PwdProtectActivity  extends BaseActivity{
	/**
	 * One popup field is shared by both pickers, so a tap on either row while a popup is showing
	 * only closes it.
	 */
	private PopupWindow mPopWindow;
	private TextView encryptProblemText1;
	private TextView encryptProblemText2;
	private EditText encryptAnswer1;
	private EditText encryptAnswer2;
	private ArrayList<Question> questionList1 = new ArrayList<Question>();
	private ArrayList<Question> questionList2 = new ArrayList<Question>();
	/**
	 * Set only by the picker callbacks. doSave refuses to send while either one is null.
	 */
	private Question question1,question2;
	/**
	 * Fills both question lists from the server reply. On failure the lists stay empty, the pickers
	 * never open, and the network toast says why.
	 */
	private AsyncRequest asyncRequest = new AsyncRequest() {
		@Override
		public void RequestError(Object source, int status, String result) {
			UIHelper.showToast(PwdProtectActivity.this, R.string.network_unreached);
		}
		
		@Override
		public void RequestComplete(Object source, Object data) {
			try{
				JSONObject jsonObject = (JSONObject) data;
		        String question;
		        Question questionData;
				// If ListInfo is absent, optJSONArray returns null, the loop throws, and the catch
				// leaves both lists as they were.
				JSONArray listInfo= jsonObject.optJSONArray("ListInfo");	
				
				// first half of the questions goes to list 1, the rest to list 2
				int i;
				// For example, 5 questions give 5/2 = 2, so indices 0 and 1 go to list 1 and
				// indices 2 to 4 go to list 2. With an odd count the extra question lands in list
				// 2.
				for(i=0;i<Math.floor(listInfo.length()/2);i++){
					JSONObject information = (JSONObject) listInfo.get(i);
					questionData = new Question();
					questionData.setSQID(information.optInt("SQID"));
					question = information.optString("Question");
					questionData.setQuestion(question);
					questionList1.add(questionData);
				}
				// i carries over from the first loop, so this loop starts where list 1 ended.
				for(;i<listInfo.length();i++){
					JSONObject information = (JSONObject) listInfo.get(i);
					questionData = new Question();
					questionData.setSQID(information.optInt("SQID"));
					question = information.optString("Question");
					questionData.setQuestion(question);
					questionList2.add(questionData);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwdprotect);
		init();
	}
	
	private void init() {
		RelativeLayout encryptProblem1 = (RelativeLayout) findViewById(R.id.encrypt_problem1);
		RelativeLayout encryptProblem2 = (RelativeLayout) findViewById(R.id.encrypt_problem2);
		encryptProblemText1 = (TextView) findViewById(R.id.encrypt_problem_text1);
		encryptProblemText2 = (TextView) findViewById(R.id.encrypt_problem_text2);
		encryptAnswer1 = (EditText) findViewById (R.id.encrypt_answer1);
		encryptAnswer2 = (EditText) findViewById (R.id.encrypt_answer2);
		Button encrySave = (Button) findViewById(R.id.encrypt_save);
		
		encryptProblem1.setOnClickListener(new MyViewOnclicklistener());
		encryptProblem2.setOnClickListener(new MyViewOnclicklistener());
		encrySave.setOnClickListener(new MyViewOnclicklistener());
		
		LoginManager.getInstance().getSecurityQuestion(asyncRequest);
	}
	
	class MyViewOnclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
				switch (v.getId()) {
				case R.id.encrypt_problem1:
					if (mPopWindow != null && mPopWindow.isShowing()) {
						mPopWindow.dismiss();
					} else {
						// This AsyncRequest serves only as a selection callback.
						// showQuestionAndgetQuestion calls its RequestComplete directly with the
						// picked Question.
						showQuestionAndgetQuestion(v, encryptProblemText1, questionList1, new AsyncRequest() {
							
							@Override
							public void RequestError(Object source, int errorId, String errorMessage) {
							}
							
							@Override
							public void RequestComplete(Object source, Object data) {
								question1 = (Question)data;
							}

						});
					}
					break;

				case R.id.encrypt_problem2:
					if (mPopWindow != null && mPopWindow.isShowing()) {
						mPopWindow.dismiss();
					} else {
						showQuestionAndgetQuestion(v, encryptProblemText2, questionList2, new AsyncRequest() {
							
							@Override
							public void RequestError(Object source, int errorId, String errorMessage) {
							}
							
							@Override
							public void RequestComplete(Object source, Object data) {
								question2 = (Question)data;
							}

						});
					}
					break;
				case R.id.encrypt_save:
					doSave();
				}
		}
		
	}
	
	@SuppressLint("InflateParams")
	private void showQuestionAndgetQuestion(View topView, final TextView txtQuestion,final List<Question> questions,final AsyncRequest request){
		if (!CheckNetUtil.checkNetWork(this)) {
			toast(getText(R.string.network_unreached));
			return;
		}
		
		if (questions.size() == 0) {
			return;
		}
		
		View view = getLayoutInflater().inflate(R.layout.list_popwindow, null, false);
		// A touch handled by the popup's root view closes the popup. Returning false leaves the
		// event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopWindow.dismiss();
				return false;
			}
		});
		ListView listView = (ListView) view.findViewById(R.id.dataListView);
		// Labels are copied in list order, so a clicked position indexes both strs and questions.
		final String[] strs = new String[questions.size()];
		for (int i = 0; i < questions.size(); i++) {
			strs[i] = questions.get(i).getQuestion();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_simple, strs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {
				mPopWindow.dismiss();
				txtQuestion.setText(strs[position]);
				// Hands the chosen Question back synchronously. The callbacks in this class ignore
				// the source argument.
				request.RequestComplete("", questions.get(position));
			}
		});
		// The popup is created focusable, spans the width and wraps its content height, and drops
		// down below the tapped row.
		mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.showAsDropDown(topView);
	}
	
	
	private void doSave(){
		if (question1 == null) {
			UIHelper.showToast(this, "请选择问题1");
			return;
		}
		if (question2 == null) {
			UIHelper.showToast(this, "请选择问题2");
			return;
		}
		// Answers are checked after trimming, but they are sent below exactly as typed.
		if (TextUtils.isEmpty(encryptAnswer1.getText().toString().trim()) || TextUtils.isEmpty(encryptAnswer2.getText().toString().trim())) {
			UIHelper.showToast(getApplicationContext(), R.string.answer_please);
			return;
		}
		// A logged-in patient is required. Without one, the user is sent to LoginActivity and
		// nothing is submitted.
		if (AppContext.getAppContext().getPatient()!=null) {
			AsyncRequest request = new AsyncRequest() {
				
				@Override
				public void RequestError(Object source, int errorId, String errorMessage) {
					UIHelper.showToast(PwdProtectActivity.this, R.string.network_unreached);
				}
				
				@Override
				public void RequestComplete(Object source, Object result) {
					JSONObject data = (JSONObject) result;
					// Status is compared as the string "200". LoginManager.modifyEncrypt completes
					// only on "200", so the flag below is set only once the questions are saved.
					if(data.optString("Status").equals("200")){
						Dialog.showDialog(PwdProtectActivity.this, "密保问题设置成功", "确定");
					}
					SharePrefenceUtil.getInstance().saveBoolean(IConstants.ISPROTECTING, true);
				}
			};


			// The SQIDs are sent as decimal strings in picker order, followed by the two answers.
			LoginManager.getInstance().modifyEncrypt(this, request, getUserInfo(), String.valueOf(question1.getSQID()),String.valueOf(question2.getSQID()),
					encryptAnswer1.getText().toString(), encryptAnswer2.getText().toString());
		} else {
			Intent intent = new Intent (this, LoginActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View view) {
		
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
