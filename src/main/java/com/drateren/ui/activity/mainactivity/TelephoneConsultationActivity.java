/*
 * Shows the consultation screen, whose call button dials the number below directly, without the
 * dialer's confirm step; back closes the screen.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welsanex.pasm.R;

/**
 * Telephone consultation: shows the hotline and places the call at once (ACTION_CALL), like the
 * other hotline buttons of the app.
 */
public class TelephoneConsultationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telephone_consultation);
		findViewById(R.id.call_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_button:
			// ACTION_CALL places the call at once and needs the call-phone permission granted;
			// without it, startActivity throws SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
