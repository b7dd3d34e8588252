/*
 * Runs the app's home screen: it wires the feature buttons, shows a looping banner pager and
 * starts several background requests whose results come back through showOnPost. onCreate inflates
 * the layout, stores the activity in the static instance and calls init, which binds views and
 * draws the banner from cached cover images. It then starts the startup/version request and the
 * cover image request; onResume adds the article list and, when needed, the score request. Each
 * request fills a module whose isReturn flag showOnPost checks, resets and handles. The first
 * banner pages show a post-surgery day or week countdown built from the user's surgical date in
 * bannerTitle. For a logged-in patient whose account passes isRegexAccount, a Timer also watches
 * the chat login state.
 */
package com.drateren.ui.activity.mainactivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drateren.adapter.HomeViewPagerAdapter;
import com.drateren.application.AppContext;
import com.drateren.business.AppCommonService;
import com.drateren.business.DataHandler;
import com.drateren.business.PatientManager;
import com.drateren.business.chatcore.ChatManager;
import com.drateren.business.uiflow.UITransition;
import com.drateren.chat.IntelligentChatActivity;
import com.drateren.controller.album.AlbumHelper;
import com.drateren.controller.dialog.CommonPopUpWindow;
import com.drateren.moudle.FocuseImage;
import com.drateren.network.Presistence;
import com.drateren.presistence.article.GetArcicleListModule;
import com.drateren.presistence.article.GetArticleListAction;
import com.drateren.presistence.article.GetFocusesAction;
import com.drateren.presistence.article.GetFocusesModule;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.score.GetUserScoreAction;
import com.drateren.presistence.score.GetUserScoreModule;
import com.drateren.startup.StartUpAction;
import com.drateren.startup.StartUpInfo;
import com.drateren.startup.StartUpModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.concentricencyclopedia.EncyclopediaChooseActivity;
import com.drateren.ui.activity.mall.HealthyMallActivity;
import com.drateren.ui.activity.themeactivities.MainActivitiesActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.ImageLoaderUtil;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.SingManager;
import com.drateren.util.UMeng;
import com.drateren.util.UpdateManager;
import com.drateren.util.Utils;
import com.drateren.util.formatStrings;
import com.drateren.wiget.MyAlertDialog;
import com.drateren.wiget.MyViewPager;
import com.drateren.wiget.OnAlertDialogOkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.Doctor;
import model.Patient;

/**
 * Home activity; it also listens for the OK button of the exit dialog through
 * OnAlertDialogOkListener.
 */
public class MainActivity extends BaseActivity implements
		OnAlertDialogOkListener {

	/**
	 * Pages given to the pager and its adapter: banner views mixed with cover images, in the order
	 * built by initViewPager.
	 */
	List<View> advPics;// 广告的条目
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One dot per page group, pointCount long; built by initPoints and handed to the pager so it
	 * can move the focus.
	 */
	ImageView[] imageViews;// 广告条目个数 用来显示底部啊小圆点数目 以及可点击的图片个数
	/**
	 * Countdown banner views made by initBannerView; reFresh recomputes their text in place.
	 */
	View[] bannerViews;
	/**
	 * Set in onCreate; the banner click listeners use it as the Intent context.
	 */
	public static MainActivity instance = null;

	ViewGroup group;
	ImageView defaultImg;
	MyViewPager viewPager;
	RelativeLayout viewPagerLineLayout;
	/**
	 * The pager's own layout params; init sets the height to 9/16 of the screen width and every
	 * banner view reuses the same object.
	 */
	ViewGroup.LayoutParams lp;
	/**
	 * Preferences file "daynum"; bannerTitle writes the computed shuhouday value to it.
	 */
	SharePrefenceUtil daynumPrefs;

	StartUpModule startUpModule;
	GetArcicleListModule getarciclelistmodule; // 同辛列表的module
	private Timer timer;
	// 跳转到各个页面的控件
	ImageView tv_healthy, tv_activities, tv_connectdoc, tv_call,
			imageview_maindoctor;
	DisplayMetrics metrics;
	// 顶部偏移层
	RelativeLayout rl_yellow_window;
	TextView tv_login_immediately;

	ImageView iv_shut_window;

	ImageView newArticleImg;

	GetUserScoreModule gsm;
	// 获取广告页面集合的数据
	GetFocusesModule focusesModule;


	ImageView selfImg;
	ImageView wikiImg;

	/**
	 * Surgical date string from the login info, compared with today using the yyyy-MM-dd pattern.
	 */
	String surgicaltime = "";
	/**
	 * Days from the surgical date to today, as returned by dateDiff; bannerTitle forces it to 1
	 * when the result is zero or less.
	 */
	long theafterday = 1;
	/**
	 * Label and archive name below are read when a banner is clicked, so a click always uses the
	 * values from the latest bannerTitle run.
	 */
	String surgeryday = "";
	/**
	 * Index saved to daynumPrefs: days 1..7 map to 1..7, weeks 2..13 map to 8..19, and later weeks
	 * map to week+6, capped at 58.
	 */
	int shuhouday = 1;
	String filename = "day_1.zip";
	/**
	 * Set from outside through setRefresh; the next onResume clears it and rebuilds the banner
	 * text once.
	 */
	private boolean isRefresh = false;
	/**
	 * Number of dots, equal to the cover count plus one for the countdown banner.
	 */
	int pointCount = 0;
	ImageView red_tip;
	/**
	 * Texts for weeks 14 to 52, 39 entries, read at index zhou-14 so week 14 gives index 0 and
	 * week 52 gives index 38.
	 */
	int[] weekbander = { R.string.weekbanner14, R.string.weekbanner15,
			R.string.weekbanner16, R.string.weekbanner17,
			R.string.weekbanner18, R.string.weekbanner19,
			R.string.weekbanner20, R.string.weekbanner21,
			R.string.weekbanner22, R.string.weekbanner23,
			R.string.weekbanner24, R.string.weekbanner25,
			R.string.weekbanner26, R.string.weekbanner27,
			R.string.weekbanner28, R.string.weekbanner29,
			R.string.weekbanner30, R.string.weekbanner31,
			R.string.weekbanner32, R.string.weekbanner33,
			R.string.weekbanner34, R.string.weekbanner35,
			R.string.weekbanner36, R.string.weekbanner37,
			R.string.weekbanner38, R.string.weekbanner39,
			R.string.weekbanner40, R.string.weekbanner41,
			R.string.weekbanner42, R.string.weekbanner43,
			R.string.weekbanner44, R.string.weekbanner45,
			R.string.weekbanner46, R.string.weekbanner47,
			R.string.weekbanner48, R.string.weekbanner49,
			R.string.weekbanner50, R.string.weekbanner51, R.string.weekbanner52 };

	/**
	 * Order matters here: the layout must be set before init looks up views, and the image loader
	 * must be initialised before init can show cached covers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainactivity);
		// Inflates a second copy of the layout for AppContext; this view tree is not the one
		// setContentView put on screen.
		View v = View.inflate(this, R.layout.mainactivity, null);
		AppContext.getAppContext().setMainView(v);// 保存主界面视图
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 将activity的值赋给静态变量
		instance = this;
		imageview_maindoctor = (ImageView) this
				.findViewById(R.id.imageview_maindoctor);
		imageview_maindoctor.setOnClickListener(this);
		init();
		setGuideResId(R.drawable.guide);
		try {
			// A guest starts up with user id "-1" and an empty token; any exception, such as a
			// failed package lookup in getVersionName, is printed and the screen still loads.
			if (isLogin()) {
				StartUp(getUserInfo().getUserID(), getUserInfo()
						.getLoginToken());
			} else {
				StartUp("-1", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Asks the server for cover images; the answer replaces the cached banner in showOnPost.
		getFocuse();
	}
	
	private void showRelieveRelationShipDialog(){
		CommonPopUpWindow hasReleaseTip = new CommonPopUpWindow(
				this,R.layout.dialog_has_release_tip);
		hasReleaseTip.registerDismissClick(R.id.layout_bg);
		hasReleaseTip.registerDismissClick(R.id.btn_left);
	}

	/**
	 * Sets up chat, the timer and the doctor list only for a logged-in patient with a valid
	 * account, then binds all views and listeners for every user.
	 */
	private void init() {
		Patient patient = AppContext.getAppContext().getPatient();

		// Without a patient, isRegexAccount counts the account as invalid.
		if (patient != null && AppContext.HasLogin && !isRegexAccount()) {

			startTimer();

			AlbumHelper helper = AlbumHelper.getHelper();

			AppCommonService.getInstance().setupChatService();

			// 初始化轻说话英文翻译单词
			SingManager.getInstance().preparResource();

			if (patient != null) {
				PatientManager.getInstance().getDoctorList(null,
						patient.getPatientId(), new DataHandler<List<Doctor>>() {

							@Override
							public void onData(int statusCode, String message,
									List<Doctor> data) {

							}
						});
			}

		}

		// Registers the handler that shows or hides the tips badge.
		setTipsHandler();

		startUpModule = new StartUpModule(); // 启动获取信息
		gsm = new GetUserScoreModule();
		group = (ViewGroup) findViewById(R.id.viewGroup);
		defaultImg = (ImageView) findViewById(R.id.default_img);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		lp = viewPager.getLayoutParams();

		daynumPrefs = new SharePrefenceUtil(this, "daynum");

		metrics = new DisplayMetrics();
		// 获取屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Banner height as a 16:9 strip: a 1080 px wide screen gives 1080*9/16 = 607 px after
		// integer division.
		lp.height = (metrics.widthPixels) * 9 / 16;

		defaultImg.setLayoutParams(lp);
		viewPager.setLayoutParams(lp);
		viewPagerLineLayout = (RelativeLayout) findViewById(R.id.ll_viewPager);
		focusesModule = new GetFocusesModule();
		getarciclelistmodule = new GetArcicleListModule();
		tv_healthy = (ImageView) findViewById(R.id.healthy_center);
		tv_activities = (ImageView) findViewById(R.id.activies_theme);
		tv_connectdoc = (ImageView) findViewById(R.id.connect_doctor);
		tv_call = (ImageView) findViewById(R.id.call);
		tv_login_immediately = (TextView) findViewById(R.id.tv_login_immediately);
		rl_yellow_window = (RelativeLayout) findViewById(R.id.rl_yellow_window);
		iv_shut_window = (ImageView) findViewById(R.id.iv_shut_window);
		// 设置同辛图标
		newArticleImg = (ImageView) findViewById(R.id.im_new_article);
		selfImg = (ImageView) findViewById(R.id.self_center);
		wikiImg = (ImageView) findViewById(R.id.healthy_wiki);
		tv_healthy.setOnClickListener(this);
		tv_activities.setOnClickListener(this);
		tv_connectdoc.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		selfImg.setOnClickListener(this);
		wikiImg.setOnClickListener(this);
		tv_login_immediately.setOnClickListener(this);
		iv_shut_window.setOnClickListener(this);
		// Draws the last saved covers at once, before the network answer arrives.
		initFocuseWithNative();
	}

	/**
	 * Reads the cover list saved by showOnPost; when nothing is saved the list is null and the
	 * default image stays visible.
	 */
	private void initFocuseWithNative() {
		List<FocuseImage> list = SharePrefenceUtil.getInstance()
				.getFocuseImages();
		if (list != null) {
			initViewPager(list);
		}
	}

	/**
	 * Builds num countdown banners with the pager's height; each click opens AfterSurgeryActivity
	 * when theafterday is positive. Tag 0 marks a banner, while cover images get tags 1 and up.
	 */
	private void initBannerView(int num) {
		bannerViews = new View[num];
		for (int i = 0; i < num; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.img_knowlege, null);
			view.setLayoutParams(lp);
			view.setTag(0);
			// 添加图片本身
			TextView tv_afterday = (TextView) view.findViewById(R.id.firstday);

			LinearLayout ll_banner = (LinearLayout) view
					.findViewById(R.id.banner);

			ll_banner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the fields at click time, so the day label and archive name match the
					// most recent bannerTitle call.
					if (theafterday > 0) {
						Intent aftersurgeryintent = new Intent(instance,
								AfterSurgeryActivity.class);
						aftersurgeryintent.putExtra("day", surgeryday);
						aftersurgeryintent.putExtra("filename", filename);
						startActivity(aftersurgeryintent);
					}

				}
			});

			TextView tv_content = new TextView(this);
			// 设置头部的文字提示
			bannerTitle(tv_afterday, tv_content, ll_banner);
			bannerViews[i] = view;
		}

	}

	/**
	 * Computes the countdown from the surgical date and writes its label, text, background and
	 * archive name. Logged-out users always get day 1, and a logged-in user with no surgical date
	 * is sent to UserInfoActivity and no index is saved.
	 */
	private void bannerTitle(TextView tv_afterday, TextView tv_content,
			LinearLayout ll_banner) {
		if (AppContext.HasLogin) {
			surgicaltime = getUserInfo().getSurgicalTime();
			if (surgicaltime == null || "".equals(surgicaltime)) {
				Intent intent = new Intent(this, UserInfoActivity.class);
				startActivity(intent);
				toast("请填写您的手术时间");
			} else {
				// Example: a date five days ago gives 5, so the label is day 5, the file is
				// day_5.zip and shuhouday is 5; a future date gives a negative value and falls
				// into day 1.
				theafterday = formatStrings.dateDiff(surgicaltime,
						formatStrings.getTodayDate(), "yyyy-MM-dd");

				// 七天以内
				if (theafterday <= 7) {
					if (theafterday <= 0) {
						tv_afterday.setText("术后第1天");
						surgeryday = "第1天";
						filename = "day_1.zip";
						shuhouday = 1;
						theafterday = 1;
					} else {
						tv_afterday.setText("术后第" + theafterday + "天");
						surgeryday = "第" + theafterday + "天";
						filename = "day_" + theafterday + ".zip";
						shuhouday = (int) theafterday;
					}

					// banner显示的文字
					if (theafterday == 1) {
						tv_content.setText(getResources().getString(
								R.string.banner1));
					}
					if (theafterday == 2) {
						tv_content.setText(getResources().getString(
								R.string.banner2));
					}
					if (theafterday == 3) {
						tv_content.setText(getResources().getString(
								R.string.banner3));
					}
					if (theafterday == 4) {
						tv_content.setText(getResources().getString(
								R.string.banner4));
					}
					if (theafterday == 5) {
						tv_content.setText(getResources().getString(
								R.string.banner5));
					}
					if (theafterday == 6) {
						tv_content.setText(getResources().getString(
								R.string.banner6));
					}
					if (theafterday == 7) {
						tv_content.setText(getResources().getString(
								R.string.banner7));
					}
				} else if (7 < theafterday && theafterday <= 14) {
					tv_afterday.setText("术后第2周");
					tv_content.setText(getResources().getString(
							R.string.banner8));
					surgeryday = "2";
					filename = "week_2.zip";
					shuhouday = 8;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (14 < theafterday && theafterday <= 21) {
					tv_afterday.setText("术后第3周");
					tv_content.setText(getResources().getString(
							R.string.banner9));
					surgeryday = "第3周";
					filename = "week_3.zip";
					shuhouday = 9;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (21 < theafterday && theafterday <= 28) {
					tv_afterday.setText("术后第4周");
					tv_content.setText(getResources().getString(
							R.string.banner10));
					surgeryday = "第4周";
					filename = "week_4.zip";
					shuhouday = 10;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (28 < theafterday && theafterday <= 35) {
					tv_afterday.setText("术后第5周");
					tv_content.setText(getResources().getString(
							R.string.banner11));
					surgeryday = "第5周";
					filename = "week_5.zip";
					shuhouday = 11;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (35 < theafterday && theafterday <= 42) {
					tv_afterday.setText("术后第6周");
					tv_content.setText(getResources().getString(
							R.string.banner12));
					surgeryday = "第6周";
					filename = "week_6.zip";
					shuhouday = 12;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (42 < theafterday && theafterday <= 49) {
					tv_afterday.setText("术后第7周");
					tv_content.setText(getResources().getString(
							R.string.banner13));
					surgeryday = "第7周";
					filename = "week_7.zip";
					shuhouday = 13;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (49 < theafterday && theafterday <= 56) {
					tv_afterday.setText("术后第8周");
					tv_content.setText(getResources().getString(
							R.string.banner14));
					surgeryday = "第8周";
					filename = "week_8.zip";
					shuhouday = 14;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (56 < theafterday && theafterday <= 63) {
					tv_afterday.setText("术后第9周");
					tv_content.setText(getResources().getString(
							R.string.banner15));
					surgeryday = "第9周";
					filename = "week_9.zip";
					shuhouday = 15;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (63 < theafterday && theafterday <= 70) {
					tv_afterday.setText("术后第10周");
					tv_content.setText(getResources().getString(
							R.string.banner16));
					surgeryday = "第10周";
					filename = "week_10.zip";
					shuhouday = 16;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (70 < theafterday && theafterday <= 77) {
					tv_afterday.setText("术后第11周");
					tv_content.setText(getResources().getString(
							R.string.banner17));
					surgeryday = "第11周";
					filename = "week_11.zip";
					shuhouday = 17;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (77 < theafterday && theafterday <= 84) {
					tv_afterday.setText("术后第12周");
					tv_content.setText(getResources().getString(
							R.string.banner18));
					surgeryday = "第12周";
					filename = "week_12.zip";
					shuhouday = 18;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else if (84 < theafterday && theafterday <= 91) {
					tv_afterday.setText("术后第13周");
					tv_content.setText(getResources().getString(
							R.string.banner19));
					surgeryday = "第13周";
					filename = "week_13.zip";
					shuhouday = 19;
					ll_banner.setBackgroundResource(R.drawable.banner);
				} else {
					ll_banner.setBackgroundResource(R.drawable.banner);
					// Weeks are rounded up: 98 days gives exactly 14, while 100 days gives 100/7 =
					// 14 plus 1 = 15, index 21 and weekbander[1].
					int zhou = 1;
					if (theafterday % 7 == 0) {
						zhou = (int) theafterday / 7;
					} else {
						zhou = (int) theafterday / 7 + 1;
					}
					// More than 52 weeks (365 days or more) is capped at week 52 with index 58.
					if (zhou > 52) {
						tv_afterday.setText("术后第52周");
						surgeryday = "第52周";
						shuhouday = 58;
						filename = "week_52.zip";
						tv_content.setText(getResources().getString(
								R.string.weekbanner52));
					} else {
						tv_afterday.setText("术后第" + zhou + "周");
						surgeryday = "第" + zhou + "周";
						shuhouday = zhou + 6;
						filename = "week_" + zhou + ".zip";
						// This branch only sees more than 91 days, so zhou is at least 14 (92 days
						// gives 13+1) and the array index stays at 0 or above.
						if (zhou >= 14) {
							tv_content.setText(weekbander[zhou - 14]);
						}
					}
				}
				// Saved only on the computed path; an empty surgical date leaves the stored value
				// unchanged.
				daynumPrefs.setShuHouDayNum(shuhouday);
			}
		} else {
			ll_banner.setBackgroundResource(R.drawable.banner);
			tv_afterday.setText("术后第1天");
			surgeryday = "第1天";
			filename = "day_1.zip";
			shuhouday = 1;
			theafterday = 1;
			tv_content.setText(getResources().getString(R.string.banner1));
			daynumPrefs.setShuHouDayNum(shuhouday);
		}
	}

	/**
	 * Sends each button to its screen. Closing the yellow window also sets hasShutWindow, which
	 * stops onResume from showing it again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_immediately:
			Intent loginIntent = new Intent(MainActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);

			break;

		case R.id.iv_shut_window:
			rl_yellow_window.setVisibility(View.GONE);
			hasShutWindow = true;
			break;
		case R.id.connect_doctor:
			Intent chatIntent = new Intent(MainActivity.this,
					IntelligentChatActivity.class);
			startActivity(chatIntent);
			break;
		case R.id.call:
			Intent callIntent = new Intent(MainActivity.this,
					TelephoneConsultationActivity.class);
			startActivity(callIntent);
			break;
		case R.id.activies_theme:
			Intent mallintent = new Intent(MainActivity.this,
					MainActivitiesActivity.class);
			startActivity(mallintent);

			break;
		case R.id.healthy_center:
			Intent intent = new Intent(MainActivity.this,
					HealthyMallActivity.class);
			startActivity(intent);
			break;
		case R.id.healthy_wiki:
			Intent catalogueintent = new Intent(MainActivity.this,
					EncyclopediaChooseActivity.class);
			startActivity(catalogueintent);
			break;

		// The doctor button has three outcomes: guests go to login, accounts that isRegexAccount
		// flags get a notice dialog, and other users open XdoctorActivity.
		case R.id.imageview_maindoctor:
			if (!AppContext.HasLogin) {
				Intent intentactivity = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intentactivity);
				UITransition.setActivityStartRightIn(MainActivity.this);
			} else if(isRegexAccount()){
				final Dialog dialog = new Dialog(this, R.style.MyDialog);

				View dialogView = View.inflate(this,
						R.layout.popwindow_dialog_notify, null);

				dialog.setContentView(dialogView);
				dialog.show();

				// The dialog's right button only dismisses it; nothing else happens for such
				// accounts.
				dialogView.findViewById(R.id.btn_right)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (dialog != null) {
									dialog.dismiss();
								}

							}
						});
			}else {
				Intent intentactivity = new Intent(MainActivity.this,
						XdoctorActivity.class);
				startActivity(intentactivity);
				UITransition.setActivityStartRightIn(MainActivity.this);
			}

			break;
		case R.id.self_center:

			Intent personalintent = new Intent(MainActivity.this,
					PersonalCenterActivity.class);
			startActivity(personalintent);
			break;
		}
	}

	/**
	 * Handles any finished background responses. Clearing each isReturn flag before acting keeps a
	 * later call from handling the same response twice.
	 */
	@Override
	public void showOnPost() {
		if (startUpModule.isReturn) {
			startUpModule.isReturn = false;
			if (isSuccess(startUpModule)) {
				StartUpInfo info = startUpModule.info;
				// An update is offered only when ClientUpdate is exactly the string "True"; the
				// download URL and notes go to UpdateManager.
				if (info.ClientUpdate.equals("True")) {
					String appurl = info.ClientDownloadUrl;
					String updatemessage = info.ClientUpgradeMemo;
					UpdateManager mUpdateManager = new UpdateManager(this,
							appurl, updatemessage);
					mUpdateManager.checkUpdateInfo();
				}
			}
		}

		// 同辛的红点
		if (getarciclelistmodule.isReturn) {
			getarciclelistmodule.isReturn = false;
			if (isSuccess(getarciclelistmodule)) {
				String datacount = getarciclelistmodule.datacount;
				// Stores the returned count under TONGXINLISTCOUNT; Utils.isShowTongXin then
				// decides whether the new-article mark shows.
				SharePrefenceUtil sp = new SharePrefenceUtil(this,
						SharePrefenceUtil.TONGXINLISTCOUNT);
				sp.saveString("datacount", datacount);
				Utils.isShowTongXin(this, newArticleImg);
			}
		}

		if (gsm.isReturn) {
			gsm.isReturn = false;
			if (isSuccess(gsm)) {

				SharePrefenceUtil sp = new SharePrefenceUtil(this, "score");
				sp.saveString("score", gsm.userscore);
			}
		}

		if (focusesModule.isReturn) {
			focusesModule.isReturn = false;
			if (isSuccess(focusesModule)) {
				List<FocuseImage> list = focusesModule.list;
				//save focuse
				SharePrefenceUtil.getInstance().saveFocuseImages(
						JSON.toJSONString(list));
				initViewPager(list);

			} else {
				// A failed cover response starts a new request, so every failure leads to another
				// request.
				getFocuse();
			}

		}

		super.showOnPost();
	}

	/**
	 * The handler is made on the thread running onCreate, so its messages act on views there: what
	 * 0 shows the tips view, 1 hides it, and any other value is ignored.
	 */
	void setTipsHandler() {
		Handler h = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					MainActivity.this.findViewById(R.id.tips).setVisibility(
							View.VISIBLE);
				} else if (msg.what == 1) {
					MainActivity.this.findViewById(R.id.tips).setVisibility(
							View.GONE);
				}
			};
		};
		AppContext.getInstance().setNewTipsHometHandler(h);
	}

	// 启动获取信息
	private void StartUp(String userid, String logintoken) throws Exception {
		StartUpAction startupaction = new StartUpAction(getVersionName(),
				userid, logintoken);
		Presistence presistence = new Presistence(this);
		startNoDialogThread(startupaction, startUpModule, presistence);
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 * @throws Exception
	 */
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	@Override
	protected void onResume() {
		if (isRefresh) {
			isRefresh = false;
			reFresh();
		}

		if (!hasShutWindow) {
			if (isLogin()) {
				rl_yellow_window.setVisibility(View.GONE);
			} else {
				rl_yellow_window.setVisibility(View.VISIBLE);
			}
		}

		// 同辛
		getArticleList(formatStrings.gettime(), "1", "1");

		// 会员积分查询
		SharePrefenceUtil sp = new SharePrefenceUtil(this, "score");
		// The score is fetched only for a logged-in user with no cached score, so once a score is
		// saved it is not requested again here.
		if (getUserInfo() != null && sp.getString("score").equals("")) {
			getUserScore();
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The timer started in init runs on its own thread: it goes with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 更新主页
	 */
	private void reFresh() {
		for (int i = 0; i < bannerViews.length; i++) {
			View view = bannerViews[i];
			// 添加图片本身
			TextView tv_afterday = (TextView) view.findViewById(R.id.firstday);

			LinearLayout ll_banner = (LinearLayout) view
					.findViewById(R.id.banner);

			ll_banner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (theafterday > 0) {
						Intent aftersurgeryintent = new Intent(instance,
								AfterSurgeryActivity.class);
						aftersurgeryintent.putExtra("day", surgeryday);
						aftersurgeryintent.putExtra("filename", filename);
						startActivity(aftersurgeryintent);
					}

				}
			});

			TextView tv_content = new TextView(this);
			// 设置头部的文字提示
			bannerTitle(tv_afterday, tv_content, ll_banner);

		}
	}

	// 同辛列表
	private void getArticleList(String refreshtime, String page, String pagesize) {

		GetArticleListAction getarticlelistaction = new GetArticleListAction(
				refreshtime, page, pagesize, "1", "DESC", AppContext
						.getInstance().getVersionStr());

		Presistence presistence = new Presistence(this);

		startNoDialogThread(getarticlelistaction, getarciclelistmodule,
				presistence);
	}

	/**
	 * Overridden with an empty body, so the base class's back button action does nothing on the
	 * home screen.
	 */
	@Override
	public void onBackClick(View view) {

	}

	/**
	 * The back key is consumed and shows the exit prompt instead of closing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	/**
	 * Shows the confirm dialog; OK leads to handleOkClick and dismiss to handleDismissClick.
	 */
	private void exit() {
		MyAlertDialog.creatAlertDialog(this, "退出提示", "确定退出?");
		MyAlertDialog.setOnAlertDialogOklistener(this);
	}

	/**
	 * Reports the shutdown to analytics, logs out of the chat service and then ends the whole
	 * process, not just this screen.
	 */
	@Override
	public void handleOkClick() {
		UMeng.OnKillProcess(this);
		AppCommonService.getInstance().logoutXGXMPP();
		System.exit(0);

		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Override
	public void handleDismissClick() {
	}

	/**
	 * Logged-in users send their id and token, and guests send empty strings. A fresh module is
	 * made each time, so showOnPost only reads the latest request's result.
	 */
	private void getFocuse() {
		GetFocusesAction action = null;
		if (isLogin()) {
			LoginInfo info = getUserInfo();
			action = new GetFocusesAction(info.getUserID(),
					info.getLoginToken(), IConstants.getCurrentTime(),
					AppContext.getInstance().getVersionStr());
		} else {
			action = new GetFocusesAction("", "", IConstants.getCurrentTime(),
					AppContext.getInstance().getVersionStr());
		}
		focusesModule = new GetFocusesModule();
		Presistence presistence = new Presistence(this);
		startNoDialogThread(action, focusesModule, presistence);
	}

	/**
	 * Without covers, one banner is placed straight into the layout and the pager is not used.
	 * With covers, the banner comes first and the covers follow, and each cover fills the pager
	 * area.
	 */
	private void initViewPager(List<FocuseImage> list) {
		defaultImg.setVisibility(View.GONE);
		if (list.size() == 0) {
			initBannerView(1);
			viewPagerLineLayout.removeAllViews();
			viewPagerLineLayout.addView(bannerViews[0]);
			return;
		}

		// This local lp hides the field of the same name; images match the parent, whose height
		// the field already set.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		advPics = new ArrayList<View>();
		initBannerView(4);
		// With fewer than four covers, the banner-plus-covers sequence is repeated four times with
		// a different banner and new images each time: two covers give 4*(1+2) = 12 pages but only
		// 3 dots.
		if (list.size() < 4) {
			for (int k = 0; k < 4; k++) {
				advPics.add(bannerViews[k]);
				for (int i = 0; i < list.size(); i++) {
					FocuseImage focuseImage = list.get(i);
					String coverUrl = focuseImage.getCover();
					ImageView img = new ImageView(this);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					img.setLayoutParams(lp);
					img.setTag(i + 1);
					imageLoader.displayImage(coverUrl, img,
							ImageLoaderUtil.options);
					setFoucseClick(img, focuseImage);
					advPics.add(img);
				}
			}

		} else {
			// With four or more covers there is one banner plus each cover: five covers give 6
			// pages and 6 dots.
			advPics.add(bannerViews[0]);
			for (int i = 0; i < list.size(); i++) {
				FocuseImage focuseImage = list.get(i);
				String coverUrl = focuseImage.getCover();
				ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setLayoutParams(lp);
				img.setTag(i + 1);

				imageLoader.displayImage(coverUrl, img,
						ImageLoaderUtil.options);
				setFoucseClick(img, focuseImage);
				advPics.add(img);

			}
		}

		pointCount = list.size() + 1;
		imageViews = new ImageView[pointCount];
		initPoints(pointCount);// 根据知识小贴士条目来生成点阵 广告条目和知识小贴士的整合初始化
		viewPager.setmListViews(advPics);
		viewPager.setImageViews(imageViews);

		HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(advPics);
		viewPager.setAdapter(adapter);
		// Starts without animation at pointCount*30, for example item 90 with three dots, a
		// multiple of the dot count; looping begins right after.
		viewPager.setCurrentItem(pointCount * 30, false);
		viewPager.startLooping();// 设置自动轮询！

	}

	/**
	 * 生成点阵
	 */
	private void initPoints(int count) {
		group.removeAllViews();
		for (int i = 0; i < count; i++) {
			// 设置小圆点的样式并将设置好的小圆点添加到小圆点布局
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(5, 5, 10, 5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 10, 10, 10);
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.banner_dian_focus);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.banner_dian_blur);
			}
			group.addView(imageViews[i]);
		}
	}

	/**
	 * Sets height to screen width * fenzi / proportion, multiplying first to keep precision: width
	 * 1080, fenzi 9 and proportion 16 give 607.
	 */
	private void setParams(View view, int proportion, int fenzi) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int fenzivalue = width * fenzi;
		lp.height = fenzivalue / proportion;
		view.setLayoutParams(lp);
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	/**
	 * The flag takes effect on the next onResume, which clears it after one rebuild.
	 */
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	// 积分查询
	private void getUserScore() {
		GetUserScoreAction gsa = new GetUserScoreAction(getUserInfo()
				.getUserID(), getUserInfo().getLoginToken());
		Presistence presistence = new Presistence(this);
		startNoDialogThread(gsa, gsm, presistence);
	}

	/**
	 * Once the user closes the yellow window, onResume leaves its visibility alone for the life of
	 * this activity.
	 */
	boolean hasShutWindow = false;

	/**
	 * Started only from init for a valid logged-in patient; onDestroy cancels it through the timer
	 * field.
	 */
	void startTimer() {
		timer = new Timer();
		// The first run comes 2 s after scheduling and then every 15 s, on the Timer's own thread,
		// not the UI thread. An offline or failed chat login triggers setupChatService again.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (ChatManager.getInstance().getLoginState() == ChatManager.STATE_OFFLINE
						|| ChatManager.getInstance().getLoginState() == ChatManager.STATE_FAILED) {
					AppCommonService.getInstance().setupChatService();
				}

				// The patient is read again on every tick, so a login change during the session is
				// picked up.
				Patient patient = AppContext.getApplication().getPatient();
				if (patient != null) {
					PatientManager.getInstance().getRelationChangeHistory(
							MainActivity.this, patient.getPatientId());
				}
			}
		}, 2 * 1000, 15 * 1000);
	}

	/*
	 * 非法的账号
	 */
	public boolean isRegexAccount() {
		Patient patient = AppContext.getAppContext().getPatient();
		String patientid = patient == null ? null : patient.getPatientId();
		if (patientid == null || patientid.isEmpty()) {
			return true;
		}
		return patientid.matches("^\\d{11}-\\d{1}$") ? true
				: false;
	}

}
