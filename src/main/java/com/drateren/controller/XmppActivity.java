/*
 * Hosts ChattingFragment in the shared fragment container, passing the launching intent's extras
 * on unchanged as the fragment's arguments. The back-click and click handlers do nothing.
 */
package com.drateren.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

/**
 *  聊天的activity
 *
 */
public class XmppActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		ChattingFragment fragment = new ChattingFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragemnt_content, fragment).commit();
	}
	@Override
	public void onBackClick(View v) {

	}

	@Override
	public void onClick(View view) {

	}
}
