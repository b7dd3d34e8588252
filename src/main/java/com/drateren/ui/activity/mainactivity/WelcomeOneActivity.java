/*
 * Splash screen that settles the login flag and, two seconds later, sends the user onward.
 * onCreate reads the stored login info and sets AppContext.HasLogin by whether that info carries a
 * login token, clearing the stored user data when the token is missing. A Timer task then opens
 * the intro pager on first use, and otherwise the user info form, the main screen or login, and
 * finishes this screen. onDestroy cancels the timer, and back presses are swallowed.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.LoginManager;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.util.SharePrefenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeOneActivity extends BaseActivity {
	LoginInfo info;
	SharePrefenceUtil firstUsePrefs;
	Timer time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomeoneactivity);
		info = this.getUserInfo();
		firstUsePrefs = new SharePrefenceUtil(WelcomeOneActivity.this,
				"firstinapp");
		// Read once here; the timer task uses this captured value, not a later one.
		final boolean isFirstUse = firstUsePrefs.getFirstUseApp();

		if (info != null) {
			// 如果获取到登录信息，将看看是否是登录状态，准备跳转到首页面
			// 如果没有登录令牌，就清除用户数据
			if (info.getLoginToken() == null) {
				SharePrefenceUtil userPrefs = new SharePrefenceUtil(
						WelcomeOneActivity.this, SharePrefenceUtil.USERINFO);
				userPrefs.clear();
				AppContext.HasLogin = false;
			} else {
				AppContext.HasLogin = true;
			}
		} else {
			AppContext.HasLogin = false;
		}

		// 延时
		time = new Timer();
		// The task runs on the Timer's own thread after 2000 ms, not on the UI thread.
		time.schedule(new TimerTask() {

			@Override
			public void run() {
				if (isFirstUse == true) {
					Intent intent = new Intent(WelcomeOneActivity.this,
							WelcomeViewPagerActivity.class);
					WelcomeOneActivity.this.startActivity(intent);
					WelcomeOneActivity.this.finish();
				} else {
					if (AppContext.HasLogin == true) {
						String surgicaltime = getUserInfo().getSurgicalTime();
						String usertruename = getUserInfo().getTrueName();
						// A logged-in user with no surgical time or no real name is sent to fill
						// them in, tagged as coming from the welcome page.
						if (surgicaltime == null || surgicaltime.equals("")
								|| usertruename == null
								|| usertruename.equals("")) {
							Intent intentinfo = new Intent(
									WelcomeOneActivity.this,
									UserInfoActivity.class);
							intentinfo.putExtra("infofrom", "welcomepage");
							WelcomeOneActivity.this.startActivity(intentinfo);
						} else {
							LoginManager.save(getUserInfo());
							// 保存登录信息
							Intent intent = new Intent(
									WelcomeOneActivity.this, MainActivity.class);
							startActivity(intent);
						}
					} else {
						FirstIntentToLogin();
					}
					WelcomeOneActivity.this.finish();
				}
			}

		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// A screen that goes before its timer fires routes nowhere.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackClick(View view) {
	}

	/**
	 * Empty, so back does nothing while the splash waits for its timer.
	 */
	@Override
	public void onBackPressed() {
	}
}
