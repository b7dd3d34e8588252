/*
 * Shows the user's true name, a salutation chosen by gender, and the total score cached in the
 * "score" preferences. A help row opens MyScoreHelpActivity.
 */
package com.drateren.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.SharePrefenceUtil;

public class MyScoreActivity extends BaseActivity implements View.OnClickListener{

	TextView username, score, sex;
	RelativeLayout help;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myscoreactivity);
		init();
	}

	private void init() {
		help = (RelativeLayout) findViewById(R.id.rl_score_help);
		username = (TextView) findViewById(R.id.username);
		score = (TextView) findViewById(R.id.score);
		sex = (TextView) findViewById(R.id.sex);

		help.setOnClickListener(this);

		String sumscore = new SharePrefenceUtil(this, "score")
				.getString("score");

		// If no score has been cached, the view keeps its layout text.
		if (sumscore != null) {
			score.setText(sumscore);
		}
		
		username.setText(getUserInfo().getTrueName());
		String gender = getUserInfo().getGender();
		// Only "1" and "2" choose a salutation. Any other value leaves the sex label as it is in
		// the layout.
		if(gender.equals("1")){
			sex.setText("先生:");
		}else if (gender.equals("2")) {
			sex.setText("女士:");
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_score_help:
			Intent intent = new Intent(this, MyScoreHelpActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
