/*
 * Shows the details of one theme activity, identified by the "ThemeActivitiesID" intent extra, and
 * lets a logged-in user apply for it. init binds the views and sends the detail request at once.
 * The apply button sends a second request with its own module, and showOnPost handles each module
 * whose isReturn flag is set, clearing the flag. A detail result either shows an announcement in
 * its own WebView or fills the doctor card, activity text and HTML body. For those, the avatar is
 * fetched on a worker thread and posted back through handler, and the apply button is set from the
 * activity status.
 */
package com.drateren.ui.activity.themeactivities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drateren.network.HttpTask;
import com.drateren.network.Presistence;
import com.drateren.presistence.themeactivities.ThemeActivitiesAction;
import com.drateren.presistence.themeactivities.ThemeActivitiesInfo;
import com.drateren.presistence.themeactivities.ThemeActivitiesModule;
import com.drateren.presistence.themeactivities.UserApplyThemeActivitiesAction;
import com.drateren.presistence.themeactivities.UserApplyThemeActivitiesModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.mall.DoctorInfoActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.IOUtils;
import com.drateren.util.Utils;

import java.util.ArrayList;
import com.drateren.statics.IConstants;

/**
 * 主题活动详情Activity
 */
public class MyActivitiesDetailsActivity extends BaseActivity {

	/**
	 * Only one of these two WebViews is shown: announcementContent for type PUBLIC,
	 * themeActivitiesContent for every other type.
	 */
	WebView themeActivitiesContent;
	WebView announcementContent;

	Button apply;
	TextView docname,docjobtitle,docgoodat;
	  ImageView doctorinfo_imageview_dochead;
	  TextView hospitalname;
	TextView themeActivitiesName;
	TextView themeActivitiesTime;
	TextView playTypeTv;
	/**
	 * Set to the first entry of the detail result; stays null until the detail request succeeds,
	 * which the doctor-row click checks.
	 */
	ThemeActivitiesInfo info;
	ArrayList<ThemeActivitiesInfo> list;	
	ThemeActivitiesAction themeActivitiesAction; 
	UserApplyThemeActivitiesAction userApplyThemeActivitiesAction;
	
	ThemeActivitiesModule themeActivitiesModule;
	UserApplyThemeActivitiesModule userApplyThemeActivitiesModule;

	/**
	 * Captured once in init; both the detail and the apply request read "ThemeActivitiesID" from
	 * it.
	 */
	Intent getIntent;
	HttpTask applyPresistence;
	LinearLayout doctorinfoLayout;
	 Bitmap bitmap;
	 RelativeLayout doctorDetailRl;
	 ImageLoader imageLoader;  
	  DisplayImageOptions options;
	  /**
	   * Circular avatar written by the download thread; it is handed to DoctorInfoActivity and is
	   * still null if the download has not finished or returned nothing.
	   */
	  Bitmap bm;
	// 在主线程显示下载好的头像
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			doctorinfo_imageview_dochead.setImageBitmap((Bitmap) msg.obj);
		}
	};

	/**
	 * Compared with info.getActTypeCode(); only PUBLIC and OFFLINE get their own branch, so codes
	 * 2 to 4 take the "other" path in showOnPost.
	 */
	private int PUBLIC = 1;      
	private int PHONE = 2;  
	private int NET = 3;      
	private int PHONE_NET = 4;   
	private int OFFLINE = 5;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activites_details);
		init();

	}

	/**
	 * Must run after setContentView because every view is looked up by id; JavaScript is switched
	 * on in both WebViews before any content is loaded into them.
	 */
	private void init() {

		themeActivitiesContent = (WebView) findViewById(R.id.themeActivitiesContent);
		announcementContent = (WebView) findViewById(R.id.announcementContent);
		
		WebSettings setting =  announcementContent.getSettings();
        setting.setJavaScriptEnabled(true);
		WebSettings settings =  themeActivitiesContent.getSettings();
        settings.setJavaScriptEnabled(true);
		 doctorDetailRl = (RelativeLayout) findViewById(R.id.rl_doctor_detail);
		
		 docname = (TextView) findViewById(R.id.docinfo_textview_docname);
		 doctorinfo_imageview_dochead = (ImageView) findViewById(R.id.doctorinfo_imageview_dochead);
		 
	  
		themeActivitiesName = (TextView) findViewById(R.id.theme_activities_name);
		themeActivitiesTime = (TextView) findViewById(R.id.activity_time);
		docjobtitle = (TextView) findViewById(R.id.docinfo_textview_zhichen);
		 
		  docgoodat = (TextView) findViewById(R.id.docinfo_textview_goodat);
		  hospitalname = (TextView) findViewById(R.id.docinfo_textview_hospitalname);
		 doctorinfoLayout = (LinearLayout) findViewById(R.id.doctorinfoLayout);
		playTypeTv = (TextView) findViewById(R.id.play_type);
		
		
		themeActivitiesModule = new ThemeActivitiesModule();
		userApplyThemeActivitiesModule = new UserApplyThemeActivitiesModule();
		
		getIntent = getIntent();

		apply = (Button) findViewById(R.id.themeActivitiesApply);

		// The detail request is sent before the click listeners are attached; its result arrives
		// later in showOnPost.
		startThemeActivitiesDetailsThread();
		
		// Both the apply button and the doctor row route their clicks to onClick below.
		apply.setOnClickListener(this);
		doctorDetailRl.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_doctor_detail:		
			// Taps on the doctor row before the detail request succeeds are ignored.
			if(info!=null)
			{
			Intent intent=new Intent(this, DoctorInfoActivity.class);
			intent.putExtra("hospitalName", info.getHospitalName());
			intent.putExtra("doctorid", info.getDoctorID());
			intent.putExtra("From", "DetailsActivity");
			// May pass a null bitmap if the avatar thread has not yet finished.
			intent.putExtra("bitmap", bm);
			startActivity(intent);
			}
			break;
		case R.id.themeActivitiesApply:

			// A logged-out user is sent to LoginActivity with the "From" marker and no request is
			// made.
			if (isLogin()) {

				String id = getIntent.getStringExtra("ThemeActivitiesID");

				userApplyThemeActivitiesAction = new UserApplyThemeActivitiesAction(
						IConstants.DeviceID, getUserInfo().getUserID(), getLoginToken(),id);

				// Each apply tap gets a fresh Presistence and a fresh action carrying the current
				// user id and login token.
				applyPresistence = new Presistence(this);
				startThread(userApplyThemeActivitiesAction,
						userApplyThemeActivitiesModule,
						applyPresistence);
			} else {
				Intent intent = new Intent(MyActivitiesDetailsActivity.this,
						LoginActivity.class);
				intent.putExtra("From", "DetailsActivity");
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 请求活动详情
	 */
	private void startThemeActivitiesDetailsThread() {

		// Builds the detail request for the id in the intent; the result is read from
		// themeActivitiesModule in showOnPost.
		String id = getIntent.getStringExtra("ThemeActivitiesID");

		if (isLogin()) {

			themeActivitiesAction = new ThemeActivitiesAction(IConstants.DeviceID,
					getUserInfo().getUserID(), getLoginToken(), id);
		} else {
			// A logged-out request carries empty device, user and token values and only the
			// activity id.
			themeActivitiesAction = new ThemeActivitiesAction("", "", "", id);
		}
		Presistence presistence = new Presistence(this);
		startThread(themeActivitiesAction, themeActivitiesModule,
				presistence);
	}

	public void showOnPost() {
		super.showOnPost();

		// The two modules are checked separately, so one call can handle an apply result and a
		// detail result together; clearing isReturn stops a later call from handling the same
		// result again.
		if (userApplyThemeActivitiesModule.isReturn) {

			userApplyThemeActivitiesModule.isReturn = false;

			if (this.isSuccess(userApplyThemeActivitiesModule)) {

				// After a successful apply the button turns grey, reads "已申请" and is disabled so
				// it cannot be sent twice.
				apply.setBackgroundResource(R.drawable.button_bg_gray);
				apply.setText("已申请");
				apply.setEnabled(false);
			} else {
				handleErrorMessage(userApplyThemeActivitiesModule);
			}
		}

		if (themeActivitiesModule.isReturn) {

			themeActivitiesModule.isReturn = false;

			if (this.isSuccess(themeActivitiesModule)) {
				
				list = themeActivitiesModule.list;
				// Only the first element of the returned list is used as the activity shown.
				info = list.get(0);
				Boolean IsSign = info.getHasApply();
				String ActivityStatus = info.getActivityStatus();
				int activityType = info.getActTypeCode();
				if (activityType ==PUBLIC) {
					//公告不显示医生相关信息
					announcementContent.getSettings().setJavaScriptEnabled(true);
					announcementContent.getSettings().setLoadWithOverviewMode(true);//加载自适应屏幕
					announcementContent.setWebChromeClient(new WebChromeClient());
					// The HTML body is loaded as UTF-8 text with an empty base URL and an empty
					// history URL.
					announcementContent.loadDataWithBaseURL("", info.getContent(), "text/html", "utf-8", "");
					
					
				} else {
			 
						 // The avatar is only fetched when the avatar address is neither null nor
						 // empty.
						 if(info.getAvatar()!=null &&!"".equals(info.getAvatar())){
							 // The network fetch runs on a new thread; the result reaches the
							 // ImageView through handler.
							 new Thread(new Runnable() {

								@Override
								public void run() {
									// 首先得到头像地址
									String headpicpath = info.getAvatar();

									if (!headpicpath.equals("")
											|| headpicpath != null) {

										// 获得头像bitmap
										Utils util = new Utils();
										Bitmap bitmap = IOUtils
												.getBitmapFromURL(info.getAvatar());

										if (bitmap != null) {
											// The fetched image is cropped to a circle by
											// Utils.circleBitmap, kept in bm for the doctor page
											// and sent to handler for display.
											bm=util.circleBitmap( IOUtils.getBitmapFromURL(info.getAvatar()));
											Message msg = new Message();
											msg.obj = bm;
									 	handler.sendMessage(msg);

										}

									}

								}

							}).start();
						}
					 
					 
					 docname.setText(info.getDoctorName());
					 docjobtitle.setText(info.getJobTitle());
					 String docskill=info.getSkill();
		 			 // The "goodat" label is prefixed to the skill text.
		 			 docgoodat.setText(getResources().getString(R.string.goodat)+docskill);
		 			 hospitalname.setText(info.getHospitalName());		
					
					
					// Activity name, type text and time text come straight from the result and are
					// only filled for non-announcement types.
					themeActivitiesName.setText(info.getActivityName());
					playTypeTv.setText(info.getActivityTypeText());
					themeActivitiesTime.setText(info.getActivityTimeText());

					// 下面的文字内容自适应手机屏幕，主要由html的设定控制
					themeActivitiesContent.getSettings().setLoadWithOverviewMode(
							true);
					themeActivitiesContent.setWebChromeClient(new WebChromeClient());
					themeActivitiesContent.loadDataWithBaseURL("", info.getContent(), "text/html",
							"utf-8", "");
				}
				
				//线下活动
				if (activityType == OFFLINE) {
					// Status "2" with HasApply true gives a grey disabled "已报名"; with HasApply
					// false it gives an enabled "免费报名". Statuses "1", "4" and "5" disable the
					// button with their own text, and any other status leaves the button as laid
					// out.
					if (ActivityStatus.equals("2")) {// 正在进行中
						if (IsSign) {// 已报名
							apply.setText("已报名");
							apply.setBackgroundResource(R.drawable.button_bg_gray);
							apply.setEnabled(false);
						} else {// 未报名
							apply.setText("免费报名");
							apply.setEnabled(true);
						}
					} else if (ActivityStatus.equals("1")) {// 未开始
						apply.setText("即将开始");
						apply.setEnabled(false);

					} else if (ActivityStatus.equals("4")) {// 已报名
						apply.setText("已报名");
						apply.setEnabled(false);

					} else if (ActivityStatus.equals("5")) {// 已结束
						apply.setText("活动结束");
						apply.setEnabled(false);
					}
				} else if (activityType == PUBLIC) {// 公告
					// An announcement hides the detail WebView, the doctor card and the apply
					// button, and shows announcementContent instead.
					themeActivitiesContent.setVisibility(View.GONE);
					doctorinfoLayout.setVisibility(View.GONE);
					announcementContent.setVisibility(View.VISIBLE);
					apply.setVisibility(View.GONE);
				} else {// 其它
					// Same status mapping as the offline branch above.
					if (ActivityStatus.equals("2")) {// 正在进行中
						if (IsSign) {// 已报名
							apply.setText("已报名");
							apply.setBackgroundResource(R.drawable.button_bg_gray);
							apply.setEnabled(false);
						} else {// 未报名
							apply.setText("免费报名");
							apply.setEnabled(true);
						}

					} else if (ActivityStatus.equals("1")) {// 未开始
						apply.setText("即将开始");
						apply.setEnabled(false);

					} else if (ActivityStatus.equals("4")) {// 已报名
						apply.setText("已报名");
						apply.setEnabled(false);

					} else if (ActivityStatus.equals("5")) {// 已结束
						apply.setText("活动结束");
						apply.setEnabled(false);
					}
				}
				

			} else {
				// A failed detail request leaves info null, so the doctor row stays inert.
				handleErrorMessage(themeActivitiesModule);
			}
		}
	}
	public void onBackClick(View view) {
		finish();
	}
	protected void onPause() {
		
		
		// Both WebViews are paused before super.onPause so page media stops along with the
		// activity.
		themeActivitiesContent.onPause();//暂停视频等播放
		announcementContent.onPause();//暂停视频等播放
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		// The WebViews are destroyed before super.onDestroy so their resources are released with
		// the activity.
		themeActivitiesContent.destroy();
		announcementContent.destroy();
		super.onDestroy();
	}
}
