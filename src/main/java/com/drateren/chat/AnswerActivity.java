/*
 * Shows a question and its answer, taken from the intent's "question" and "answer" string extras,
 * with Utils.setSize applied to both views. The back action just finishes the screen.
 */
package com.drateren.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.Utils;

public class AnswerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_answer);
		
		TextView tv_answer = (TextView)findViewById(R.id.tv_answer);
		TextView tv_question = (TextView)findViewById(R.id.tv_question);
		
		Utils.setSize(this, tv_question);
		Utils.setSize(this, tv_answer);
		
		tv_answer.setText(getIntent().getStringExtra("answer"));
		tv_question.setText(getIntent().getStringExtra("question"));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
