/*
 * Screen that lists stored questions and answers and lets the user search them. onCreate fetches
 * every entry with a page size of 1000, and the search button fetches matches for the typed text
 * with a page size of 100. Both requests share one module. showOnPost handles a result once by
 * clearing isReturn, then either shows the new list, whose rows open AnswerActivity with that
 * entry's question and answer, or empties the list and toasts a no-result message. The clear icon
 * is visible only while the input has text.
 */
package com.drateren.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsanex.pasm.R;
import com.drateren.network.Presistence;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.UMeng;

import java.util.ArrayList;
import java.util.List;

public class CommentProblermActivity extends BaseActivity implements
		View.OnClickListener {

	EditText edt_input;

	ListView listView;

	CommentProblermAdapter adapter;

	Presistence commentPresence;

	CommentProblemAction commentAction;

	CommentProblemModule commentModule;

	Button btn_search;

	ImageView del;

	/**
	 * Replaced by the module's list on each non-empty result; the item click handler reads this
	 * field, so a click maps to the list shown last.
	 */
	List<CommentProblem> list = new ArrayList<CommentProblem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_problerm);
		init();
		startGetAllCommentAnserThread();
	}

	private void init() {

		commentModule = new CommentProblemModule();
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		edt_input = (EditText) findViewById(R.id.edt_input);
		listView = (ListView) findViewById(R.id.lstView_comment_problem);
		del = (ImageView) findViewById(R.id.img_del);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				edt_input.setText("");

			}
		});

		edt_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().equals("")) {
					del.setVisibility(View.GONE);
				} else {

					del.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	@Override
	public void showOnPost() {

		// Clearing the flag means a repeat call with no new response skips this block and goes
		// straight to the base class.
		if (commentModule.isReturn) {
			commentModule.isReturn = false;

			if (isSuccess(commentModule)) {

				if (commentModule.list.size() != 0) {

					list = commentModule.list;
					adapter = new CommentProblermAdapter(this,
							LayoutInflater.from(this), list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							Intent intent = new Intent(
									CommentProblermActivity.this,
									AnswerActivity.class);
							intent.putExtra("answer", list.get(arg2)
									.getARAnser());
							intent.putExtra("question", list.get(arg2)
									.getARQuestion());
							startActivity(intent);
						}
					});

				} else {
					// Clears the list the adapter already holds. Because parseListInfo built a
					// fresh module list, this empties the previously shown rows, and
					// notifyDataSetChanged then redraws them as empty.
					list.clear();
					if (adapter == null) {
						adapter = new CommentProblermAdapter(this,
								LayoutInflater.from(this), list);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					toast("没有搜到答案");

				}

			} else {

				handleErrorMessage(commentModule);
			}

		}

		super.showOnPost();
	}

	private void getCommentAnswers() {

		UMeng.CustomEvent(this, IConstants.ONLINE_COMMENT_CLICK);
		startGetCommentAnserThread();

	}

	private void startGetCommentAnserThread() {
		// Searches with the raw text, a "-1" user, and an empty token and category; empty input is
		// sent as it is.
		commentAction = new CommentProblemAction("-1", "", edt_input.getText()
				.toString(), "", "100", "1");
		commentPresence = new Presistence(this);
		startThread(commentAction, commentModule, commentPresence);

	}

	private void startGetAllCommentAnserThread() {
		commentAction = new CommentProblemAction("-1", "", "", "", "1000", "1");
		commentPresence = new Presistence(this);
		startThread(commentAction, commentModule, commentPresence);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.btn_search:
			getCommentAnswers();
			break;
		}
	}

	@Override
	public void onBackClick(View v) {

		finish();
	}

}
