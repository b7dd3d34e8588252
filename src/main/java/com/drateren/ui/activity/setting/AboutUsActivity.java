/*
 * Displays the about-us layout and finishes on back. It starts no request of its own.
 */
package com.drateren.ui.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

public class AboutUsActivity extends BaseActivity {
	
	private static final String TAG = "aboutUS";
	
	private ImageView web_home ;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		init();
	}

	private void init() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	/**
	 * Left empty and without the super call; this screen starts no request for it to handle.
	 */
	@Override
	public void showOnPost() {

	}
	
	/**
	 * Returns the versionName from this app's PackageInfo. A NameNotFoundException from
	 * getPackageInfo reaches the caller through the throws Exception clause.
	 */
	public String getVersionName() throws Exception 
	{ 
		//获取packagemanager的实例

		PackageManager packageManager = getPackageManager(); 
		//getPackageName()是当前应用的包名，0表示不附加额外标志
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
		return packInfo.versionName; 
		} 

}
