/*
 * Shows a raffle's description in a WebView and an entry button whose state follows the raffle
 * status in the server's reply. onCreate requests the detail through startThread, sending the user
 * ID and token, or "-1" for both when no user is stored. showOnPost loads the content and sets up
 * the button. The button sends a stored user to RaffleActivity with the same raffle ID and anyone
 * else to login, and onResume rereads the user and reapplies the button state from the cached
 * detail.
 */
package com.drateren.ui.activity.raffle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import com.welsanex.pasm.R;
import com.drateren.moudle.RaffleDetail;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.raffle.RaffleDetailAction;
import com.drateren.presistence.raffle.RaffleDetailModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.Utils;

/**
 * 抽奖详情
 */
public class RaffleDetailActivity extends BaseActivity {
	WebView webView;
	Button lotteryBtn;
	RaffleDetailModule module;
	String RaffleID;

	RaffleDetail raffleDetail;

	LoginInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_draw_intro);
		init();
		startGetRaffleDetaileThread();
	}

	private void init() {
		info = getUserInfo();

		RaffleID = getIntent().getStringExtra(IConstants.RAFFILEID);
		module = new RaffleDetailModule();

		webView = (WebView) findViewById(R.id.webview);
		lotteryBtn = (Button) findViewById(R.id.btn_lottery);
		lotteryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info == null) {
					toLogin();
				} else {
					Intent intent = new Intent(RaffleDetailActivity.this,
							RaffleActivity.class);
					intent.putExtra(IConstants.RAFFILEID, RaffleID);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void showOnPost() {
		if (module.isReturn) {
			module.isReturn = false;
			if (isSuccess(module)) {
				raffleDetail = module.detail;
				if (raffleDetail != null) {
					String raffleStatus = raffleDetail.getStatus();

					Utils.loadingWeb(webView, raffleDetail.getRaffleContent());

					lotteryBtn.setVisibility(View.VISIBLE);
					// Statuses "1", "2" and "4" disable the button and turn it grey; any other
					// status leaves it enabled. "1" shows activity_not_start, "4" shows
					// activity_has_join, and "2" sets activity_has_end but then hides the button.
					if (raffleStatus.equals("1") || raffleStatus.equals("2")
							|| raffleStatus.equals("4")) {
						lotteryBtn.setEnabled(false);
						lotteryBtn.setBackgroundResource(R.drawable.bg_button_gray);
						if (raffleStatus.equals("1")) {
							lotteryBtn
									.setText(getString(R.string.activity_not_start));
						} else if (raffleStatus.equals("2")) {
							lotteryBtn
									.setText(getString(R.string.activity_has_end));
							lotteryBtn.setVisibility(View.GONE);
						} else if (raffleStatus.equals("4")) {
							lotteryBtn
									.setText(getString(R.string.activity_has_join));
						}
					} else {
						lotteryBtn.setEnabled(true);
					}
				}
			}
		}
		super.showOnPost();
	}

	@Override
	protected void onResume() {
		// Rereading the user here lets a login done in another screen take effect on the next
		// click.
		info = getUserInfo();
		if (raffleDetail != null) {
			String raffleStatus = raffleDetail.getStatus();
			// Unlike showOnPost, a blocking status here hides the button for all three statuses,
			// not only for "2".
			if (raffleStatus.equals("1") || raffleStatus.equals("2")
					|| raffleStatus.equals("4")) {
				lotteryBtn.setEnabled(false);
				lotteryBtn.setVisibility(View.GONE);
			} else {
				lotteryBtn.setVisibility(View.VISIBLE);
				lotteryBtn.setEnabled(true);
			}
		}
		super.onResume();
	}

	private void startGetRaffleDetaileThread() {
		RaffleDetailAction action;
		if (info != null) {
			action = new RaffleDetailAction(info.getUserID(),
					info.getLoginToken(), RaffleID);
		} else {
			// With no stored user, "-1" is sent as both the user ID and the token.
			action = new RaffleDetailAction("-1", "-1", RaffleID);
		}
		Presistence presistence = new Presistence(this);
		startThread(action, module, presistence);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}
}
