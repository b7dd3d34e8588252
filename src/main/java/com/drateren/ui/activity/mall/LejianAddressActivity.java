/*
 * Shows an HTML page bundled in the app's assets inside a WebView, with JavaScript enabled.
 */
package com.drateren.ui.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

public class LejianAddressActivity extends BaseActivity{
	WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lejianaddressactivity);
		init();
	}
	
	private void init()
	{
		webview=(WebView) findViewById(R.id.webview);
		WebSettings settings=this.webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
		// Without a WebChromeClient, JavaScript dialogs such as alert() are not shown.
		webview.setWebChromeClient(new WebChromeClient());
		webview.loadUrl("file:///android_asset/address/address.html");
	}
	/**
	 * No click listeners are registered here, so this handler has nothing to do.
	 */
	@Override
	public void onClick(View arg0) {
	}
	
	@Override
	public void onBackClick(View view) {
		finish();
	}
	
}
