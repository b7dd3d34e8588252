/*
 * Shows the healthyactivity layout and nothing else; clicks and the back handler do nothing.
 */
package com.drateren.ui.activity.mainactivity;

import android.os.Bundle;
import android.view.View;

import com.welsanex.pasm.R;

public class HealthyActivity extends BaseActivity {

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.healthyactivity);
	}

	public void onClick(View v) {
		
	}
	public void onBackClick(View view) {
	}
}
