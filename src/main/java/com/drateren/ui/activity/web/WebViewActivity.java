/*
 * Loads the "url" extra into a WebView and keeps the header title in step with it. The "type" flag
 * decides the title: when true, the "title" extra stays; otherwise each title the page reports
 * replaces it. The back button only finishes the activity.
 */
package com.drateren.ui.activity.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

/**
 * Shows a web page: an article of a banner ("url", "title", "type" true) or a shop page (only
 * "url"). An article keeps the given title; any other page shows the page's own title.
 */
public class WebViewActivity extends BaseActivity {
	WebView webview;
	TextView title;
	boolean isArticle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.tv_title);
		webview = (WebView) findViewById(R.id.webview);
		// A missing "type" reads as false, so a caller that sends only a url gets the page's own
		// title.
		isArticle = getIntent().getBooleanExtra("type", false);
		String titleText = getIntent().getStringExtra("title");
		// Without a "title" extra, the layout's text stays until the page reports its title.
		if (titleText != null) {
			title.setText(titleText);
		}
		WebSettings settings = webview.getSettings();
		// JavaScript is on and pages start zoomed out to fit the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		// links open inside this view, not in a browser
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (!isArticle) {
					title.setText(pageTitle);
				}
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
