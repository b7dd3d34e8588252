/*
 * Splash screen that deletes files through FileUtils.delSDFile and waits for a tap on its image.
 * The tap opens MainActivity if AppContext reports a login, or the login screen otherwise, then
 * saves the first-use flag and closes the splash.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.util.FileUtils;
import com.drateren.util.SharePrefenceUtil;

public class WelcomeActivity extends BaseActivity {
	
	SharePrefenceUtil s;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s = new SharePrefenceUtil(this, "firstinapp");
		s.getFirstUseApp();
		FileUtils.delSDFile();
		setContentView(R.layout.welcome);
		ImageView iv = (ImageView)findViewById(R.id.began);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppContext.HasLogin){
					Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
					startActivity(intent);
				}else{
					FirstIntentToLogin();
				}
				// The flag is saved after routing; finish removes the splash so Back does not
				// return to it.
				s.setFirstUseApp();
				WelcomeActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Left empty, so the back control does nothing on this screen.
	 */
	@Override
	public void onBackClick(View view) {
	}
}
