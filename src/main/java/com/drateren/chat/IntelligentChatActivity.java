/*
 * Chat-style screen that answers typed questions from the same lookup. Each send appends an
 * outgoing Msg holding the text, then requests up to five matches. When showOnPost sees a result,
 * it appends the server's message and one incoming row per match, or a single message row when
 * there are no matches. listMsg is shared with ChattingAdapter, so new rows appear once
 * notifyDataSetChanged is called, and prPosition lets the list jump to the start of the newest
 * exchange.
 */
package com.drateren.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.network.Presistence;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.UMeng;
import com.drateren.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntelligentChatActivity extends BaseActivity {

	EditText edt_input;

	Button btn_send;

	ListView chatListView;

	CommentProblemAction commentAction;

	CommentProblemModule commentModule;

	Presistence commentPresence;

	ChattingAdapter adapter;

	List<Msg> listMsg = new ArrayList<Msg>();

	/**
	 * Size of listMsg after the last shown batch, which is the index where the next outgoing row
	 * will land.
	 */
	int prPosition = 0;

	int lastPosition = 0;

	TextView tv_comment_problem;

	RelativeLayout rl_chat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_intelligent_chat);

		init();

	}

	private void init() {
		rl_chat = (RelativeLayout) findViewById(R.id.rl_layout_chat);
		commentModule = new CommentProblemModule();
		btn_send = (Button) findViewById(R.id.btn_send_message);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getCommentAnswers();
			}
		});
		edt_input = (EditText) findViewById(R.id.edt_chat_input);
		Utils.setSize(this, edt_input);
		tv_comment_problem = (TextView) findViewById(R.id.tv_comment_problem);
		tv_comment_problem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(IntelligentChatActivity.this,
						CommentProblermActivity.class);
				startActivity(intent);

			}
		});

		chatListView = (ListView) findViewById(R.id.lstView_chat);

		String str = getResources().getString(R.string.chat_tip);
		listMsg.add(new Msg("", "", str, new Date(System.currentTimeMillis()),
				"IN"));
		adapter = new ChattingAdapter(this, listMsg, listMsg.size() - 1,
				getResources().getDrawable(R.drawable.icon_doctor_header_default), "健康顾问");
		chatListView.setAdapter(adapter);
		prPosition = listMsg.size();

	}

	private void getCommentAnswers() {

		// Only the exact empty string is refused, so no blank outgoing row or request is made for
		// it.
		if (!edt_input.getText().toString().equals("")) {
			UMeng.CustomEvent(this, IConstants.ONLINE_INPUT_CLICK);
			startGetCommentAnserThread();
		} else {

			toast("请输入问题");
		}

	}

	@Override
	public void showOnPost() {

		if (commentModule.isReturn) {
			commentModule.isReturn = false;

			if (isSuccess(commentModule)) {

				if (commentModule.list.size() != 0) {
					RefreshList();
				} else {
					NoSearchResult();

				}

			} else {

				handleErrorMessage(commentModule);
			}

		}

		super.showOnPost();
	}

	private void RefreshList() {
		// The server's message leads the batch as an answer-only row, and each match then becomes
		// an incoming row showing both question and answer.
		listMsg.add(new Msg("", "", commentModule.msg, new Date(System
				.currentTimeMillis()), "IN"));
		for (int i = 0; i < commentModule.list.size(); i++) {

			String ask = commentModule.list.get(i).getARQuestion();
			String ans = commentModule.list.get(i).getARAnser();
			listMsg.add(new Msg("", ask, ans, new Date(
					System.currentTimeMillis()), "IN"));
		}

		lastPosition = listMsg.size();

		edt_input.setText("");
		adapter.notifyDataSetChanged();
		// The expression reduces to prPosition. Example: the greeting is at 0 and prPosition is 1;
		// the user's question goes to index 1, and a message plus three matches fill indices 2 to
		// 5. lastPosition is 6, so the selection is 6 - 5 = 1, which is the user's question.
		chatListView.setSelection(lastPosition - (lastPosition - prPosition));
		prPosition = lastPosition;

	}

	private void NoSearchResult() {

		String str = commentModule.msg;

		// The message goes in the question slot with an empty answer, so the adapter shows it in
		// the question view above a blank answer view.
		listMsg.add(new Msg("", str, "", new Date(System.currentTimeMillis()),
				"IN"));

		lastPosition = listMsg.size();

		edt_input.setText("");
		adapter.notifyDataSetChanged();
		chatListView.setSelection(lastPosition - (lastPosition - prPosition));
		prPosition = lastPosition;

	}

	private void startGetCommentAnserThread() {

		// The outgoing row is added before the request, using the text still in the box; the box
		// is cleared only after a result arrives.
		listMsg.add(new Msg("", edt_input.getText().toString(), "", new Date(
				System.currentTimeMillis()), "OUT"));
		commentAction = new CommentProblemAction("-1", "", edt_input.getText()
				.toString(), "", "5", "1");
		commentPresence = new Presistence(this);
		startThread(commentAction, commentModule, commentPresence);

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onBackClick(View v) {

		finish();
	}

}
