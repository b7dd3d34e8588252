/*
 * Displays the static gongnengjieshao layout, with no requests or click handling of its own; the
 * back button finishes the activity.
 */
package com.drateren.ui.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

public class GongNengActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongnengjieshao);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

}
