/*
 * Shows the signed-in user's personal-center menu, opens the matching screen for each row tapped,
 * and checks for new messages each time the screen comes back to the front. init wires every row
 * to onClick and hides every row except settings when no login token is stored. onResume clears
 * the badge and, if login info was read at creation, starts a background fetch stamped with the
 * last saved update time. showOnPost then shows how many messages came back, saves a new update
 * time and appends the new messages to the message history stored as JSON in preferences.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welsanex.pasm.R;
import com.drateren.moudle.Message;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.message.GetMessageListAction;
import com.drateren.presistence.message.GetMessageListModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.setting.MessageListActivity;
import com.drateren.ui.activity.setting.SetUpActivity;
import com.drateren.ui.activity.themeactivities.MyActivitiesActivity;
import com.drateren.ui.activity.user.MyScoreActivity;
import com.drateren.util.SharePrefenceUtil;

import java.util.List;

public class PersonalCenterActivity extends BaseActivity{
	RelativeLayout rl_info,rl_setting,rl_huodong,rl_aftersurgery,rl_score,rl_share,rl_message;
	/**
	 * Read only in init, and only when logged in; if no user was logged in when this instance was
	 * created it stays null, and startGetMessageList never sends a request.
	 */
	LoginInfo info;
	/**
	 * One module serves every fetch; the background task fills list and sets isReturn, which is
	 * how showOnPost knows a reply has arrived.
	 */
	GetMessageListModule module;
	TextView messageNumber;
	List<Message> list;
	List<Message> historyList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenteractivity);
		init();
	}
	/**
	 * Static handle to the most recently created instance, assigned in init.
	 */
	public static PersonalCenterActivity instance = null;
	private void init(){
		instance = this;
		module = new GetMessageListModule();
		messageNumber = (TextView) findViewById(R.id.tv_message_number);
		rl_aftersurgery = (RelativeLayout)findViewById(R.id.rl_aftersurgery);
		rl_huodong = (RelativeLayout)findViewById(R.id.rl_huodong);
		rl_setting = (RelativeLayout)findViewById(R.id.rl_setting);
		rl_share = (RelativeLayout)findViewById(R.id.rl_share);
		rl_info = (RelativeLayout)findViewById(R.id.rl_info);
		rl_score = (RelativeLayout)findViewById(R.id.rl_score);
		rl_message=(RelativeLayout)findViewById(R.id.rl_message);
		rl_aftersurgery.setOnClickListener(this);
		rl_huodong.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_share.setOnClickListener(this);
		rl_info.setOnClickListener(this);
		rl_score.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		
		// rl_setting is in neither branch, so settings stays visible whether or not a user is
		// logged in.
		if(isLogin()){
			info = getUserInfo();
			rl_aftersurgery.setVisibility(View.VISIBLE);
			rl_huodong.setVisibility(View.VISIBLE);
			rl_share.setVisibility(View.VISIBLE);
			rl_info.setVisibility(View.VISIBLE);
			rl_score.setVisibility(View.VISIBLE);
			rl_message.setVisibility(View.VISIBLE);
		}else{
			rl_aftersurgery.setVisibility(View.GONE);
			rl_huodong.setVisibility(View.GONE);
			rl_share.setVisibility(View.GONE);
			rl_info.setVisibility(View.GONE);
			rl_score.setVisibility(View.GONE);
			rl_message.setVisibility(View.GONE);
		}

	}
	@Override
	protected void onResume() {
		// The badge is hidden before the request goes out, so an old count never shows while the
		// new reply is pending.
		messageNumber.setVisibility(View.GONE);
		list = null;
		startGetMessageList();
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_message:
			Intent messageIntent = new Intent(PersonalCenterActivity.this,MessageListActivity.class);
			startActivity(messageIntent);
			break;
		case R.id.rl_aftersurgery:
			Intent aftersurgergeryintent = new Intent(PersonalCenterActivity.this,DayListActivity.class);
			startActivity(aftersurgergeryintent);
			break;
		case R.id.rl_huodong:
			Intent activitiesintent = new Intent(PersonalCenterActivity.this,MyActivitiesActivity.class);
			startActivity(activitiesintent);
			break;
		case R.id.rl_share:
			Intent shareintent = new Intent(PersonalCenterActivity.this,ShareActivity.class);
			startActivity(shareintent);
			break;
		case R.id.rl_score:
			Intent scoreintent = new Intent(PersonalCenterActivity.this,MyScoreActivity.class);
			startActivity(scoreintent);
			break;
		case R.id.rl_info:
			Intent userInfoIntent = new Intent(PersonalCenterActivity.this,UserInfoActivity.class);
			userInfoIntent.putExtra("from_personalcenter", true);
			startActivity(userInfoIntent);
			break;
		case R.id.rl_setting:
			Intent moreIntent = new Intent(PersonalCenterActivity.this,SetUpActivity.class);
			startActivity(moreIntent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}
	@Override
	public void showOnPost() {
		// The flag is cleared before the reply is handled, so a later showOnPost call from another
		// task does not process the same reply twice.
		if(module.isReturn){
			module.isReturn = false;
			if(isSuccess(module)){
				// The saved time becomes the time argument of the next GetMessageListAction that
				// startGetMessageList builds.
				SharePrefenceUtil.getInstance().saveMessageUpdateTime(IConstants.getCurrentTime());
				// Read again on every answer: the message list may have cleared it meanwhile.
				historyList = SharePrefenceUtil.getInstance().getHistoryMessage();
				if(module.list!=null){
					messageNumber.setVisibility(View.VISIBLE);
					list = module.list;
					// An empty reply hides the badge; a reply with 3 messages shows "3".
					if(list.size()==0){
						messageNumber.setVisibility(View.GONE);
					}else{
						messageNumber.setText(list.size() + "");
					}
					// Merges the new messages into the stored history: 5 stored plus 3 new are
					// saved back as one JSON array of 8. With no stored history, the new list
					// alone becomes the history.
					if(historyList!=null){
						for(int i = 0;i<list.size();i++){
							historyList.add(list.get(i));
						}
						SharePrefenceUtil.getInstance().saveHistoryMessage(JSON.toJSONString(historyList));
					}else{
						SharePrefenceUtil.getInstance().saveHistoryMessage(JSON.toJSONString(list));
					}
				}else{
					messageNumber.setVisibility(View.GONE);
				}				
			}
		}
		super.showOnPost();
	}
	private void startGetMessageList(){
		// After a forced logout this value is the empty string, because loginout in ThreadActivity
		// saves "".
		String time = SharePrefenceUtil.getInstance().getMessageUpdateTime();
		if(info!=null){
			String userId = info.getUserID();
			String loginToken = info.getLoginToken();
			GetMessageListAction action = new GetMessageListAction(userId, loginToken, time);
			Presistence presistence = new Presistence(this);
			// The reply is not returned here; it comes back through module and showOnPost.
			startNoDialogThread(action, module, presistence);
		}
	}
	
}
