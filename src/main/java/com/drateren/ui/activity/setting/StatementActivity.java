/*
 * Displays a static text page from its layout. No views register for clicks, so onClick stays
 * empty, and back only finishes.
 */
package com.drateren.ui.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

/**
 * The statement (disclaimer) page of the settings; the text is in the layout.
 */
public class StatementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statementactivity);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
