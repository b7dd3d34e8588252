package com.drateren.ui.activity.mainactivity;

import android.os.Bundle;
import android.view.View;

import com.welsanex.pasm.R;

/**
 * Only shows the healthyactivity layout. Clicks do nothing; the back control closes it.
 */
public class HealthyActivity extends BaseActivity {

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.healthyactivity);
	}

	public void onClick(View v) {
		
	}
	public void onBackClick(View view) {
		finish();
	}
}
